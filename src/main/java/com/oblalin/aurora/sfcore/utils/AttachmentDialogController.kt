package com.oblalin.aurora.sfcore.utils

import androidx.appcompat.app.AppCompatActivity
import attachments.AttachmentOptions
import com.bumptech.glide.manager.SharedCallback
import com.oblalin.aurora.commons.utils.CallBackDialogUtil

/** The attachment dialog with all five options; its choices run through SharedCallback kind 20. */
class AttachmentDialogController(private val activity: AppCompatActivity, val callback: CallBackDialogUtil) {
    fun show() = AttachmentOptions.dialog(activity, AttachmentOptions.ALL) { SharedCallback(20, it, this) }
}
