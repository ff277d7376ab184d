package com.oblalin.aurora.zeus.navigation_drawer.sites.sites_dashBoard.files

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.manager.SharedCallback
import com.oblalin.aurora.sfcore.navigation_drawer.sites.sites_dashboard.files.FileItemBinding
import com.oblalin.aurora.zeus.navigation_drawer.sites.sites_dashBoard.files.model.ListOfItems

/** A file row; a thumbnail that fails to load gives way to the file icon and extension (SharedCallback's other kind, 27). */
class FileListViewHolder(val binding: FileItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: ListOfItems) = binding.load(item.name, item.thumbnailUrl, SharedCallback(27, this, item))
}
