#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar onto the class path, makes R with Debian's aapt,
# and tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
t=${1:-$top/target}
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res_dirs=()
packages=()
for aar in "$t"/aar/*.aar; do
  d=$t/aar-unpacked/$(basename "$aar" .aar)
  rm -rf "$d"
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # Stand-ins in stubs/ replace Material's app bar and calendar.
    unzip -q -o "$jar" -d "$t/classes" -x 'com/google/android/material/appbar/AppBarLayout*' \
      'com/google/android/material/datepicker/MaterialCalendar*' || [ $? -eq 11 ]
  done
  if [ -d "$d/res" ]; then
    for f in "$d"/res/values*/*.xml; do
      [ -f "$f" ] || continue
      sed -i -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' "$f"
    done
    res_dirs+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res \
  "${res_dirs[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.simpplr.cb.mattel
EOF
