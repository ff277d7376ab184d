package com.oblalin.aurora.zeus.model.feed

/** A file attached to a post: the picked content URI and, once copied, its local path. */
class FeedAttachment {
    var attachmentUri: String? = null
    var localPath: String? = null
}
