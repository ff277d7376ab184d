/*
 * Four listeners run a paged campaign list through fields of one SocialCampaignFragment. Scrolling
 * near the end calls loadCampaigns, and the observer applies each ResponseState that the load
 * produces. Pull-to-refresh resets paging and reloads, while the event consumer starts a share or
 * feeds back its result. The listeners share the fragment's campaigns, adapter, pageToken,
 * canLoadMore, hasLoaded and loadingFirstPage.
 */
package app.social

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import events.ShareEvent
import io.reactivex.functions.Consumer
import socialcampaign.CampaignPage
import states.ErrorState
import states.ResponseState
import states.SuccessState

/** Loads the next page when the list is scrolled near its end. */
class SocialCampaignScrollListener(private val fragment: SocialCampaignFragment, private val layoutManager: LinearLayoutManager, kind: Int) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A load starts once the last visible position is within three of the end. With 20 items,
        // position 17 or later triggers it. hasLoaded stays false until the observer sees its
        // first state, so nothing loads from scrolling before then.
        if (fragment.canLoadMore && fragment.hasLoaded && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 3) {
            fragment.loadCampaigns()
        }
    }
}

/** Applies each page result to the screen. */
class SocialCampaignObserver(private val fragment: SocialCampaignFragment, kind: Int) : Observer<ResponseState?> {
    override fun onChanged(value: ResponseState?) {
        val state = value?.state
        if (state is SuccessState) {
            // A success state is expected to carry a response whose body is a CampaignPage.
            val page = state.response!!.body() as CampaignPage
            fragment.campaigns!!.addAll(page.campaigns.orEmpty())
            fragment.adapter!!.notifyDataSetChanged()
            // The token is parsed as an Int, so "2" sets pageToken to 2 and a non-numeric token
            // throws NumberFormatException. A missing token leaves pageToken as it was, and the
            // next line turns canLoadMore off.
            page.nextPageToken?.let { fragment.pageToken = it.toInt() }
            fragment.canLoadMore = page.nextPageToken != null
            fragment.loadingFirstPage = false
            // The empty views depend on the whole accumulated list, not just this page.
            val noData = if (fragment.campaigns!!.isEmpty()) View.VISIBLE else View.GONE
            fragment.noDataLayout!!.visibility = noData
            fragment.noResultsTitle!!.visibility = noData
        } else if (state is ErrorState) {
            // An error keeps the current items and paging fields and only shows the message.
            fragment.shareHelper!!.showMessage(fragment.activity, state.message)
        }
        // This runs for success, error, any other state and null alike.
        fragment.hasLoaded = true
        fragment.hideShimmer()
        fragment.refreshLayout!!.isRefreshing = false
    }
}

/** Pull to refresh: reloads from the first page. */
class SocialCampaignRefreshListener(private val fragment: SocialCampaignFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.pageToken = 0
        fragment.loadingFirstPage = true
        // Clearing before loadCampaigns means the next success appends to an empty list.
        fragment.campaigns!!.clear()
        fragment.adapter!!.notifyDataSetChanged()
        fragment.loadCampaigns()
    }
}

/** Kind 0: opens the share screen for a share event; kind 1: applies a share result Intent. */
class SocialCampaignEventConsumer(private val fragment: SocialCampaignFragment, private val kind: Int) : Consumer<Any> {
    override fun accept(event: Any) {
        // Kind 0 expects a ShareEvent and any other kind expects an Intent; any other event type
        // throws ClassCastException.
        if (kind == 0) {
            val share = event as ShareEvent
            val intent = Intent(fragment.activity, ShareCampaignActivity::class.java).putExtra("key", share.campaignId).putExtra("network", share.network)
            fragment.startActivityForResult(intent, fragment.shareRequestCode)
        } else {
            // The Intent is passed in as if the share screen had returned RESULT_OK under the
            // fragment's shareRequestCode.
            fragment.onActivityResult(fragment.shareRequestCode, Activity.RESULT_OK, event as Intent)
        }
    }
}
