/*
 * Builds an attachment chooser from a list of option codes, either as a Balloon of TextViews or as
 * an AlertDialog list, and sends every pick through choose. The make lambda receives the built
 * Balloon or dialog and returns the callback, so that callback can close it. choose runs the
 * action at once when permission is held. Otherwise it stores the callback in pending and requests
 * the permission, and the screen must forward its permission result to onPermissionResult.
 */
package attachments

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.oblalin.aurora.commons.callback.IAttachmentDialogCallback
import com.simpplr.cb.mattel.R
import com.skydoves.balloon.Balloon

/**
 * The attachment options, keyed by their permission request code (11 camera, 12 video, 13 photos and
 * videos, 15 photos, 20 audio), shown in a popup or a dialog. A chosen option closes the chooser, then
 * its permission is asked for and the answer goes to the chooser's callback.
 */
object AttachmentOptions {
    @JvmField
    val ALL = listOf(11, 12, 15, 13, 20)
    @JvmField
    val NO_AUDIO = listOf(11, 12, 15, 13)
    /**
     * getValue throws NoSuchElementException for a code missing from this map.
     */
    private val labels = mapOf(11 to R.string.attach_camera, 12 to R.string.attach_video, 15 to R.string.attach_photos,
        13 to R.string.attach_photos_videos, 20 to R.string.attach_audio)
    /**
     * Only one callback waits at a time, so a second request made before an answer replaces the
     * first.
     */
    private var pending: IAttachmentDialogCallback? = null

    /**
     * Codes 11 and 12 need CAMERA. Below API 33 every other code needs READ_EXTERNAL_STORAGE. From
     * API 33, code 20 needs READ_MEDIA_AUDIO and any other code needs READ_MEDIA_IMAGES.
     */
    fun permission(code: Int) = when {
        code == 11 || code == 12 -> Manifest.permission.CAMERA
        Build.VERSION.SDK_INT < 33 -> Manifest.permission.READ_EXTERNAL_STORAGE
        code == 20 -> Manifest.permission.READ_MEDIA_AUDIO
        else -> Manifest.permission.READ_MEDIA_IMAGES
    }

    fun popup(activity: AppCompatActivity, anchor: View, codes: List<Int>, make: (Balloon) -> IAttachmentDialogCallback): Balloon {
        // This is lateinit because the click listeners are built before the callback exists. It is
        // assigned before the balloon is shown, so no click can reach it unset.
        lateinit var callback: IAttachmentDialogCallback
        val list = LinearLayout(activity)
        list.orientation = LinearLayout.VERTICAL
        for (code in codes) {
            val item = TextView(activity)
            item.setText(labels.getValue(code))
            item.setPadding(40, 24, 40, 24)
            item.setOnClickListener { choose(activity, code, callback) }
            list.addView(item)
        }
        val balloon = Balloon.Builder(activity).setLayout(list).setBackgroundColor(Color.WHITE).setLifecycleOwner(activity).build()
        callback = make(balloon)
        balloon.showAlignBottom(anchor)
        return balloon
    }

    fun dialog(activity: AppCompatActivity, codes: List<Int>, make: (AppCompatDialog) -> IAttachmentDialogCallback): AppCompatDialog {
        lateinit var callback: IAttachmentDialogCallback
        val items = codes.map { activity.getString(labels.getValue(it)) }.toTypedArray()
        // The index i maps back into codes because items was built in the same order.
        val dialog = AlertDialog.Builder(activity).setItems(items) { _, i -> choose(activity, codes[i], callback) }.create()
        callback = make(dialog)
        dialog.show()
        return dialog
    }

    private fun choose(activity: Activity, code: Int, callback: IAttachmentDialogCallback) {
        callback.onClickOfAttachmentOptionItem(code)
        val permission = permission(code)
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.afterPermissionGrantedStartIntent(code)
        } else {
            pending = callback
            // The option code doubles as the request code, so the answer comes back carrying it.
            ActivityCompat.requestPermissions(activity, arrayOf(permission), code)
        }
    }

    /** The screen's onRequestPermissionsResult hands the answer on to the chooser that asked. */
    fun onPermissionResult(code: Int, grants: IntArray) {
        // An answer with no stored callback is ignored. Clearing pending first means one answer
        // serves exactly one request.
        val callback = pending ?: return
        pending = null
        // An empty grants array, which a cancelled request gives, counts as a denial.
        if (grants.firstOrNull() == PackageManager.PERMISSION_GRANTED) callback.afterPermissionGrantedStartIntent(code)
        else callback.afterPermissionDenied(code)
    }
}
