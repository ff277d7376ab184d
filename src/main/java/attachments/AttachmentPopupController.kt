package attachments

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.manager.SharedCallback
import com.oblalin.aurora.commons.utils.CallBackDialogUtil

/** The attachment popup with all five options; its choices run through SharedCallback kind 19. */
class AttachmentPopupController(private val activity: AppCompatActivity, private val callback: CallBackDialogUtil) {
    fun attachmentCallback() = callback

    fun show(anchor: View) = AttachmentOptions.popup(activity, anchor, AttachmentOptions.ALL) { SharedCallback(19, it, this) }
}
