/*
 * Link rows for a post's reply view. ReplyLinkAdapter inflates the same layout for both holder
 * kinds and chooses between them with its detail flag; binding then dispatches on the holder's
 * type. Each row shows the link's title, falling back to its url, and loads the preview image with
 * Picasso. That load reports to a SharedCallback built from the row's objects and a kind number.
 */
package com.oblalin.aurora.sfcore.navigation_drawer.ContentDetails.Feed.Reply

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

/**
 * Caches the three views of feed_link_item; each id must exist in the layout.
 */
class LinkReplyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val linkImage: ImageView = view.findViewById(R.id.linkImage)!!
    val linkPlaceholder: View = view.findViewById(R.id.linkPlaceholder)!!
    val linkTitle: TextView = view.findViewById(R.id.linkTitle)!!
}

object LinkReplyBinder {
    /** Binds the link and loads its image; SharedCallback kind 15 shows the image or the placeholder when it ends. */
    fun bind(adapter: RecyclerView.Adapter<*>, holder: LinkReplyViewHolder, link: ExternalLink) {
        // The title is set before the image load starts, so the row has text even if the load
        // fails.
        bindLink(link, holder)
        Picasso.get().load(ApiClient.url(link.imageUrl)).into(holder.linkImage, SharedCallback(adapter, holder, link, 15))
    }

    fun bindLink(link: ExternalLink, holder: LinkReplyViewHolder) {
        // A null title shows the url; if both are null, the text is empty.
        holder.linkTitle.text = link.title ?: link.url
    }
}

class ReplyDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val linkImage: ImageView = view.findViewById(R.id.linkImage)!!
    val linkPlaceholder: View = view.findViewById(R.id.linkPlaceholder)!!
    val linkTitle: TextView = view.findViewById(R.id.linkTitle)!!

    /** Binds the link and loads its image; SharedCallback kind 16 shows the image or the placeholder when it ends. */
    fun bind(link: ExternalLink) {
        // Passes false, which clears any image description left on a recycled row.
        bindLink(link, false)
        Picasso.get().load(ApiClient.url(link.imageUrl)).into(linkImage, SharedCallback(this, 16, link, true))
    }

    fun bindLink(link: ExternalLink, hasImage: Boolean) {
        linkTitle.text = link.title ?: link.url
        // The title becomes the image's description only when hasImage is true.
        linkImage.contentDescription = if (hasImage) link.title else null
    }
}

/** A reply's links; detail selects the reply detail holder. */
class ReplyLinkAdapter(private val links: List<ExternalLink>, private val detail: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = links.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.feed_link_item, parent, false)
        // Both holders read the same ids from the same layout, so either one can take this view.
        return if (detail) ReplyDetailViewHolder(view) else LinkReplyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's type, not on detail; any other holder type fails the cast.
        if (holder is ReplyDetailViewHolder) holder.bind(links[position])
        else LinkReplyBinder.bind(this, holder as LinkReplyViewHolder, links[position])
    }
}
