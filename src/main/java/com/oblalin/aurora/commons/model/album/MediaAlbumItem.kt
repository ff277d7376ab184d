package com.oblalin.aurora.commons.model.album

import java.io.Serializable

/** An album's media file; a positive downloadId marks a download the viewer tracks. */
data class MediaAlbumItem(val fileId: String, val name: String, val downloadId: Long = 0) : Serializable
