package com.oblalin.aurora.commons.callback

/** What an attachment chooser reports: the chosen option, and the permission answer for its request code. */
interface IAttachmentDialogCallback {
    fun afterPermissionGrantedStartIntent(what: Int)
    fun afterPermissionDenied(requestCode: Int)
    fun onClickOfAttachmentOptionItem(type: Int)
}
