/*
 * Shows four buttons, and each one opens a different attachment chooser with this activity as its
 * callback. Permission answers are forwarded to AttachmentOptions so that a chooser waiting on one
 * can continue. A granted choice comes back to one of the five start methods, which launch a
 * capture or picker intent.
 */
package attachments

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.oblalin.aurora.commons.utils.CallBackDialogUtil
import com.oblalin.aurora.sfcore.utils.AttachmentDialogController
import com.oblalin.aurora.zeus.utils.AttachmentDialogHandler
import com.oblalin.aurora.zeus.utils.AttachmentPopupHandler
import com.oblalin.aurora.zeus.utils.DialogUtil
import com.simpplr.cb.mattel.R

/** The screen that owns the attachments: it opens the four choosers and starts the chosen capture or picker. */
class AttachmentsActivity : AppCompatActivity(), CallBackDialogUtil, DialogUtil.CallBackDialogUtil {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.attachments_activity)
        // The clicked view becomes the anchor for the popup.
        findViewById<View>(R.id.attachPopup)!!.setOnClickListener { AttachmentPopupController(this, this).show(it) }
        findViewById<View>(R.id.attachDialog)!!.setOnClickListener { AttachmentDialogController(this, this).show() }
        findViewById<View>(R.id.attachMediaPopup)!!.setOnClickListener { AttachmentPopupHandler(this, this).show(it) }
        findViewById<View>(R.id.attachMediaDialog)!!.setOnClickListener { AttachmentDialogHandler(this, this).show() }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The answer is forwarded after the default handling, and requestCode is the chosen option
        // code.
        AttachmentOptions.onPermissionResult(requestCode, grantResults)
    }

    /**
     * startActivity is used, so no capture result comes back to this activity.
     */
    override fun startCameraIntent() = startActivity(Intent(MediaStore.ACTION_IMAGE_CAPTURE))

    override fun startCameraVideoIntent() = startActivity(Intent(MediaStore.ACTION_VIDEO_CAPTURE))

    override fun selectFromPhotos() = pick("image/*")

    override fun selectPhotosVideo() = startActivity(Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
        .putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*")))

    override fun addAudio() = pick("audio/*")

    private fun pick(type: String) = startActivity(Intent(Intent.ACTION_GET_CONTENT).setType(type))
}
