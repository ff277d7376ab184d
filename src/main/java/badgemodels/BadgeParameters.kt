/*
 * Holds a badge's settings in a mutable data class and writes them to a Parcel in a fixed order.
 * Non-null fields go out as plain ints or strings. Each nullable value goes out through
 * writeSerializable, so an unset value is written as null rather than dropped. CREATOR is a
 * ParcelCreator built with 5 and must read the fields back in exactly this order.
 */
package badgemodels

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.ParcelCreator
import java.util.Locale

/** A badge's settings; the nullable values are unset until given. */
data class BadgeParameters(
    val id: Int,
    var alpha: Int = 255,
    var maxCharacterCount: Int = -2,
    var maxNumber: Int = -2,
    var paddingHorizontal: Int = -2,
    var visible: Boolean? = true,
    var topOffset: Int = 0,
    var rightOffset: Int? = null,
    var bottomOffset: Int? = null,
    var leftOffset: Int? = null,
    var margin: Int? = null,
    var horizontalMargin: Int? = null,
    var verticalMargin: Int? = null,
    var minNumberWidth: Int? = null,
    var number: String? = null,
    var prefix: String? = null,
    var suffix: String? = null,
    var badgeGravity: Int = 0,
    var mutateTextAppearance: Int? = null,
    var horizontalOffsetWithText: Int? = null,
    var verticalOffsetWithText: Int? = null,
    var horizontalOffsetWithoutText: Int? = null,
    var verticalOffsetWithoutText: Int? = null,
    var backgroundColor: Int? = null,
    var badgeTextColor: Int? = null,
    var additionalOffset: Int? = null,
    var badgeShapeAppearance: Int? = null,
    var badgeWithTextShapeAppearance: Int? = null,
    var numberLocale: Locale? = null,
    var isAutoAdjustToWithinGrandparentBounds: Boolean? = null,
    var customBadgeParent: Int? = null
) : Parcelable {
    /**
     * Returning 0 declares that no file descriptors are contained.
     */
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) {
        // topOffset comes first, followed by the seven nullable offsets and margins as one group.
        p.writeInt(topOffset)
        // writeSerializable also accepts null, so these may be boxed Ints or null.
        listOf(rightOffset, bottomOffset, leftOffset, margin, horizontalMargin, verticalMargin, minNumberWidth)
            .forEach(p::writeSerializable)
        p.writeInt(alpha)
        p.writeString(number)
        // These three ints are written as they are, including their -2 defaults.
        p.writeInt(maxCharacterCount)
        p.writeInt(maxNumber)
        p.writeInt(paddingHorizontal)
        p.writeString(prefix)
        p.writeString(suffix)
        p.writeInt(badgeGravity)
        // This group also carries visible and isAutoAdjustToWithinGrandparentBounds as Boolean and
        // numberLocale as a Locale, each of which may be null.
        listOf(
            mutateTextAppearance, horizontalOffsetWithText, verticalOffsetWithText, horizontalOffsetWithoutText,
            verticalOffsetWithoutText, backgroundColor, badgeTextColor, additionalOffset, badgeShapeAppearance,
            badgeWithTextShapeAppearance, visible, numberLocale, isAutoAdjustToWithinGrandparentBounds,
            customBadgeParent
        ).forEach(p::writeSerializable)
    }

    companion object {
        /**
         * Any change to the write order must be matched by the reader behind this creator.
         */
        @JvmField val CREATOR = ParcelCreator(5)
    }
}
