/*
 * Feed link rows. The holder caches the views of feed_link_item, FeedLinkBinder sets the text and
 * starts the Picasso image load, and FeedLinkAdapter binds each link through it. The adapter
 * passes itself so the load's SharedCallback is built with it.
 */
package com.oblalin.aurora.sfcore.navigation_drawer.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.manager.SharedCallback
import com.oblalin.aurora.commons.model.common_models.feed.ExternalLink
import com.simpplr.cb.mattel.R
import com.squareup.picasso.Picasso
import network.ApiClient

class FeedItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val linkImage: ImageView = view.findViewById(R.id.linkImage)!!
    val linkPlaceholder: View = view.findViewById(R.id.linkPlaceholder)!!
    val linkTitle: TextView = view.findViewById(R.id.linkTitle)!!
}

object FeedLinkBinder {
    /** Binds the link and loads its image; SharedCallback kind 17 shows the image or the placeholder when it ends. */
    fun bind(adapter: RecyclerView.Adapter<*>, holder: FeedItemViewHolder, link: ExternalLink) {
        // Binds with hasImage false first, which clears any description left on a recycled row;
        // the title falls back to the url.
        bindLink(link, holder, false)
        Picasso.get().load(ApiClient.url(link.imageUrl)).into(holder.linkImage, SharedCallback(adapter, holder, link, 17))
    }

    fun bindLink(link: ExternalLink, holder: FeedItemViewHolder, hasImage: Boolean) {
        holder.linkTitle.text = link.title ?: link.url
        // The title becomes the image's description only when hasImage is true.
        holder.linkImage.contentDescription = if (hasImage) link.title else null
    }
}

/** The links of the feed. */
class FeedLinkAdapter(private val links: List<ExternalLink>) : RecyclerView.Adapter<FeedItemViewHolder>() {
    override fun getItemCount() = links.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FeedItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.feed_link_item, parent, false))

    /**
     * All per-row work is delegated; the adapter keeps only the list.
     */
    override fun onBindViewHolder(holder: FeedItemViewHolder, position: Int) = FeedLinkBinder.bind(this, holder, links[position])
}
