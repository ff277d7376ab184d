package com.oblalin.aurora.sfcore.navigation_drawer.sites.sites_dashboard.files

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.manager.SharedCallback
import com.oblalin.aurora.commons.extensions.ViewExtensions
import com.oblalin.aurora.sfcore.navigation_drawer.sites.sites_dashboard.files.model.ListOfItems
import com.simpplr.cb.mattel.R
import com.squareup.picasso.Picasso
import network.ApiClient

/** The views of a file row (layout file_item). */
class FileItemBinding(val root: View) {
    val imageFilePreview: ImageView = root.findViewById(R.id.imageFilePreview)!!
    val imageFilePreviewFile: View = root.findViewById(R.id.imageFilePreviewFile)!!
    val fileExtension: TextView = root.findViewById(R.id.fileExtension)!!
    val fileName: TextView = root.findViewById(R.id.fileName)!!

    /** Shows the thumbnail view and loads the thumbnail into it with callback. */
    fun load(name: String?, thumbnailUrl: String?, callback: com.squareup.picasso.Callback) {
        fileName.text = name
        ViewExtensions.show(imageFilePreview)
        ViewExtensions.hide(imageFilePreviewFile)
        ViewExtensions.hide(fileExtension)
        Picasso.get().load(ApiClient.url(thumbnailUrl)).into(imageFilePreview, callback)
    }

    companion object {
        @JvmStatic
        fun inflate(parent: ViewGroup) = FileItemBinding(LayoutInflater.from(parent.context).inflate(R.layout.file_item, parent, false))
    }
}

/** A file row; a thumbnail that fails to load gives way to the file icon and extension (SharedCallback kind 18). */
class FileViewHolder(val binding: FileItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: ListOfItems) = binding.load(item.name, item.thumbnailUrl, SharedCallback(18, this, item))
}
