package com.oblalin.aurora.zeus.utils

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import attachments.AttachmentOptions
import com.bumptech.glide.manager.SharedCallback

class DialogUtil {
    /** The photo and video attachment actions of the screen that owns the attachments. */
    interface CallBackDialogUtil {
        fun startCameraIntent()
        fun startCameraVideoIntent()
        fun selectFromPhotos()
        fun selectPhotosVideo()
    }
}

/** The attachment popup without audio; its choices run through SharedCallback kind 28. */
class AttachmentPopupHandler(private val activity: AppCompatActivity, private val callback: DialogUtil.CallBackDialogUtil) {
    fun attachmentCallback() = callback

    fun show(anchor: View) = AttachmentOptions.popup(activity, anchor, AttachmentOptions.NO_AUDIO) { SharedCallback(28, it, this) }
}

/** The attachment dialog without audio; its choices run through SharedCallback's other kind (27). */
class AttachmentDialogHandler(private val activity: AppCompatActivity, val callback: DialogUtil.CallBackDialogUtil) {
    fun show() = AttachmentOptions.dialog(activity, AttachmentOptions.NO_AUDIO) { SharedCallback(27, it, this) }
}
