/*
 * Binds each campaign to a row with its title and, for facebook, twitter and linkedin, a share
 * count and a share button. The buttons do not share anything themselves: each publishes a
 * ShareEvent with the campaign id and network name on the shared event bus subject for subscribers
 * to act on.
 */
package app.social

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblalin.aurora.commons.model.common_models.feed.campaign.Campaign
import com.simpplr.cb.mattel.R
import events.ShareEvent
import events.ShareEventBus

/** A row per campaign: its title, and per network the share count and a share button. */
class SocialCampaignAdapter(
    fragment: SocialCampaignFragment, private val campaigns: ArrayList<Campaign>?, activity: FragmentActivity?,
    owner: LifecycleOwner, layoutManager: LinearLayoutManager?, transparentView: View?
) : RecyclerView.Adapter<SocialCampaignAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.campaign_title)!!
        /**
         * counts and shareButtons keep the same network order as the list in onBindViewHolder, so
         * index i pairs them.
         */
        val counts = listOf(R.id.campaign_facebook_count, R.id.campaign_twitter_count, R.id.campaign_linkedin_count).map { view.findViewById<TextView>(it)!! }
        val shareButtons = listOf(R.id.campaign_facebook_share, R.id.campaign_twitter_share, R.id.campaign_linkedin_share).map { view.findViewById<View>(it)!! }
    }

    /**
     * A null list shows no rows.
     */
    override fun getItemCount() = campaigns?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.social_campaign_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Reached only when getItemCount is above zero, which needs a non-null list.
        val campaign = campaigns!![position]
        val networks = campaign.networks
        holder.title.text = campaign.title
        listOf("facebook" to networks.facebook, "twitter" to networks.twitter, "linkedin" to networks.linkedin).forEachIndexed { i, (network, share) ->
            holder.counts[i].text = holder.itemView.context.getString(R.string.social_campaign_count, network, share.shareCount)
            // A listener is set on each bind, replacing the one left from the row's previous
            // campaign.
            holder.shareButtons[i].setOnClickListener { ShareEventBus.getInstance().subject.onNext(ShareEvent(campaign.campaignId, network)) }
        }
    }
}
