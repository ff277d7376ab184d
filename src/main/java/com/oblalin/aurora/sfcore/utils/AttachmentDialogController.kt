package com.oblalin.aurora.sfcore.utils

import androidx.appcompat.app.AppCompatActivity
import attachments.AttachmentOptions
import com.bumptech.glide.manager.f_2
import com.oblalin.aurora.commons.utils.CallBackDialogUtil

/** The attachment dialog with all five options; its choices run through f_2 kind 20. */
class AttachmentDialogController(private val activity: AppCompatActivity, val callback: CallBackDialogUtil) {
    fun show() = AttachmentOptions.dialog(activity, AttachmentOptions.ALL) { f_2(20, it, this) }
}
