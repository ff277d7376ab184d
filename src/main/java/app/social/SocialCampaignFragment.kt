/*
 * Shows a paged list of social campaigns in a pull-to-refresh list and records shares that come
 * back from the share screen. onCreateView builds the views, the adapter over the campaigns list,
 * the view model and its observer, then calls loadCampaigns, which writes the page query into the
 * view model's request and emits it through requestData. onActivityResult updates the matching
 * campaign's per-network share state in place. onDestroyView ends the event bus subscriptions and
 * nulls the list and view fields, so members that use them must not run after it.
 */
package app.social

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.LinearLayoutManager

import analytics.AnalyticsUtils
import com.facebook.shimmer.ShimmerFrameLayout
import com.oblalin.aurora.commons.model.common_models.feed.campaign.Campaign
import com.oblalin.aurora.sfcore.Application.AppState
import com.oblalin.aurora.sfcore.navigation_drawer.A_Home.Home_BaseActivity
import com.oblalin.aurora.sfcore.utils.BaseFragment
import com.oblalin.aurora.sfcore.utils.CommonUtils
import com.oblalin.aurora.sfcore.views.CustomRecyclerView
import com.oblalin.aurora.sfcore.views.pullrefreshlayout.PullRefreshLayout
import com.oblalin.aurora.verifyEmail.ViewModelFactory
import events.ShareEventBus
import events.ShareResultEventBus

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import socialcampaign.CampaignRequestFunction
import socialcampaign.SocialCampaignViewModel
import theme.ThemeUtils

import java.lang.ref.WeakReference
import java.util.WeakHashMap

class SocialCampaignFragment : BaseFragment() {
    /**
     * Handed to the adapter in onCreateView; onActivityResult changes entries here and then calls
     * the adapter with the index. Null after onDestroyView.
     */
    var campaigns: ArrayList<Campaign>? = null
    var recyclerView: CustomRecyclerView? = null
    var adapter: SocialCampaignAdapter? = null
    var refreshLayout: PullRefreshLayout? = null
    var layoutManager: LinearLayoutManager? = null
    var scrollListener: SocialCampaignScrollListener? = null
    /**
     * Sent as a quoted string in the request body; starts at 0 for the first page.
     */
    var pageToken = 0
    var loadingFirstPage = true
    var campaignObserver: SocialCampaignObserver? = null
    var viewRef: WeakReference<View?>? = null
    var noDataLayout: RelativeLayout? = null
    var transparentView: View? = null
    var noResultsText: TextView? = null
    var noResultsTitle: TextView? = null
    var refreshImage: ImageView? = null
    var canLoadMore = false
    var hasLoaded = true
    val pageSize = 12
    /**
     * Request code matched in onActivityResult; results with any other request code are ignored.
     */
    val shareRequestCode = 331
    var shareHelper: CommonUtils? = null
    var shareSubscription: Disposable? = null
    var shareResultSubscription: Disposable? = null
    lateinit var viewModel: SocialCampaignViewModel
    var progressBar: ProgressBar? = null
    var shimmerLayout: ShimmerFrameLayout? = null

    /**
     * Applies a share result to the campaign whose id comes back under the "key" extra. Every
     * flagged network is marked shared and its count rises by one. For example, a facebook count
     * of 4 with the facebook and linkedin flags set becomes 5, linkedin also rises by one, and the
     * adapter is called twice with the same index. One shared message follows. Any exception,
     * including a null data intent, is printed and swallowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == shareRequestCode && resultCode == Activity.RESULT_OK) {
            try {
                val campaignId = data!!.getStringExtra("key")
                val campaignIndex = findCampaignIndex(campaignId)
                // Proceed only when the id was found; -1 means a null list, an empty list or no
                // match.
                if (campaignIndex != -1 && campaigns!![campaignIndex] != null && campaigns!![campaignIndex].campaignId.equals(campaignId, ignoreCase = true)) {
                    // 200 marks a successful share
                    if (data.getIntExtra("isSharedSuccessful", 0) == 200) {
                        // No network flag set means nothing new was shared, so the counts stay as
                        // they are and the method returns before the success message.
                        if(!data.getBooleanExtra("shared_to_facebook", false)
                            && !data.getBooleanExtra("shared_to_twitter", false)
                            && !data.getBooleanExtra("shared_to_linkedin", false)){
                            shareHelper!!.showMessage(activity, resources.getString(com.simpplr.cb.mattel.R.string.social_camapign_already_shared))
                            return
                        }
                        if (data.getBooleanExtra("shared_to_facebook", false)) {
                            campaigns!![campaignIndex].networks.facebook.hasShared = true;
                            campaigns!![campaignIndex].networks.facebook.shareCount += 1;
                            adapter!!.notifyItemChanged(campaignIndex)
                        }
                        if (data.getBooleanExtra("shared_to_twitter", false)) {
                            campaigns!![campaignIndex].networks.twitter.hasShared = true;
                            campaigns!![campaignIndex].networks.twitter.shareCount += 1;
                            adapter!!.notifyItemChanged(campaignIndex)
                        }
                        if (data.getBooleanExtra("shared_to_linkedin", false)) {
                            campaigns!![campaignIndex].networks.linkedin.hasShared = true;
                            campaigns!![campaignIndex].networks.linkedin.shareCount += 1;
                            adapter!!.notifyItemChanged(campaignIndex)
                        }
                        shareHelper!!.showMessageRes(com.simpplr.cb.mattel.R.string.social_camapign_shared_message, activity, false)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Order matters here: campaigns must exist before the adapter takes it. viewModel must be
     * assigned before loadCampaigns, which reads viewModel.request and viewModel.requestData. The
     * observer is registered with viewLifecycleOwner rather than the fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, arguments: Bundle?): View? {
        AppState.homeFeedActive = false;
        campaigns = ArrayList()
        shareHelper = CommonUtils()
        val view = inflater.inflate(com.simpplr.cb.mattel.R.layout.sf_fragment_common_listing_socialcampaign, container, false)
        // The view is held weakly and returned from this reference at the end; onDestroyView reads
        // it back.
        viewRef = WeakReference(view)
        shimmerLayout = view.findViewById<ShimmerFrameLayout>(com.simpplr.cb.mattel.R.id.skeletonLayout)
        recyclerView = view.findViewById<CustomRecyclerView>(com.simpplr.cb.mattel.R.id.recycler_view)
        layoutManager =
            LinearLayoutManager(context)
        recyclerView!!.setLayoutManager(layoutManager)
        noResultsText = view.findViewById(com.simpplr.cb.mattel.R.id.noresultstextviewText)
        noResultsTitle = view.findViewById(com.simpplr.cb.mattel.R.id.noresultstextview)
        transparentView = view.findViewById(com.simpplr.cb.mattel.R.id.transparent_view)
        noDataLayout = view.findViewById(com.simpplr.cb.mattel.R.id.rLayoutNodataAvailable)
        refreshImage = view.findViewById(com.simpplr.cb.mattel.R.id.imageViewRefresh)
        noDataLayout!!.visibility = View.GONE

        // Built after campaigns, layoutManager and transparentView are set, since all three are
        // passed in.
        adapter = SocialCampaignAdapter(this, campaigns, activity,viewLifecycleOwner, layoutManager, transparentView)
        recyclerView!!.adapter = adapter

        refreshLayout = view.findViewById(com.simpplr.cb.mattel.R.id.activity_main_swipe_refresh_layout)
        refreshLayout!!.setOnRefreshListener(SocialCampaignRefreshListener(this))

        // Created only when both recyclerView and layoutManager are non-null, and attached only if
        // it was created.
        scrollListener = recyclerView?.let { layoutManager?.let { it1 -> SocialCampaignScrollListener(this,it1, 0) } }
        scrollListener?.let { recyclerView!!.addOnScrollListener(it) }

        viewModel =
            ViewModelProvider(this, ViewModelFactory("socialCampaignRepository", 2)).get(SocialCampaignViewModel::class.java) as SocialCampaignViewModel

        campaignObserver = SocialCampaignObserver(this,1)
        Transformations.switchMap(viewModel.requestData, CampaignRequestFunction(viewModel, 2)).observe(viewLifecycleOwner,campaignObserver!!)

        // The loading skeleton is shown only while the fragment is added; hideShimmer reverses
        // this.
        if(shimmerLayout!=null && isAdded){
            shimmerLayout!!.visibility = View.VISIBLE
            shimmerLayout!!.startShimmer()
        }

        // Requests the first page, with pageToken still 0.
        loadCampaigns()

        noResultsTitle!!.visibility = View.GONE
        noDataLayout!!.visibility = View.GONE
        progressBar = view.findViewById<ProgressBar>(com.simpplr.cb.mattel.R.id.progress_bar_top_detail)

        // All three tint lists use the brand color so the indeterminate bar matches the theme.
        val tintList = ColorStateList.valueOf(ThemeUtils.getBrandColor())
        progressBar!!.progressTintList = tintList
        progressBar!!.backgroundTintList = tintList
        progressBar!!.indeterminateTintList = tintList
        progressBar!!.isIndeterminate = true
        // Both buses use the same consumer class, told apart only by the second argument, 0 for
        // share events and 1 for share result events. They stay subscribed until onDestroyView.
        shareSubscription = (ShareEventBus.getInstance().subject as PublishSubject<*>).subscribe(SocialCampaignEventConsumer(this, 0))
        shareResultSubscription = (ShareResultEventBus.getInstance().subject as PublishSubject<*>).subscribe(SocialCampaignEventConsumer(this, 1))
        AnalyticsUtils.logEvent(activity, "event_menu_socialcapmaign", null)

        // Only in the home activity: switch its toolbar to back navigation with a matching
        // accessibility label. onDestroy restores the hamburger label.
        if(activity is Home_BaseActivity){
           val activity = activity as Home_BaseActivity
            activity.showBackNavigation()
            activity.toolbar.setNavigationContentDescription(com.simpplr.cb.mattel.R.string.common_back)
        }
        return viewRef!!.get()
    }

    /**
     * Restores the home toolbar's hamburger label before the base class runs.
     */
    override fun onDestroy() {
        if(activity is Home_BaseActivity) {
           val activity = activity as Home_BaseActivity
            activity.toolbar.setNavigationContentDescription(com.simpplr.cb.mattel.R.string.accessibility_hamburger)
        }
        super.onDestroy()
    }

    /**
     * Ends both event bus subscriptions, drops listeners, adapters and child views and nulls each
     * field, so the fragment keeps no view objects once its view is gone. Members that touch
     * campaigns, recyclerView, adapter or refreshLayout find them null until onCreateView runs
     * again.
     */
    override fun onDestroyView() {
        if (shareResultSubscription != null) {
            shareResultSubscription!!.dispose()
        }
        if (shareSubscription != null) {
            shareSubscription!!.dispose()
        }
        if (refreshLayout != null) {
            refreshLayout!!.removeAllViews()
            refreshLayout!!.onRefreshListener = null
            refreshLayout = null
        }
        if (campaigns != null) {
            campaigns!!.clear()
            campaigns = null
        }
        if (recyclerView != null) {
            recyclerView!!.recycledViewPool.clear()
            recyclerView!!.clearOnScrollListeners()
            recyclerView!!.setOnFlingListener(null)
            recyclerView!!.removeAllViews()
            recyclerView!!.adapter = null
            recyclerView = null
        }
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
            adapter = null
        }
        if (noDataLayout != null) {
            noDataLayout!!.removeAllViews()
            noDataLayout = null
        }
        // Also clears the static ThemeUtils instance.
        ThemeUtils.instance = null
        noResultsText = null
        noResultsTitle = null
        if (refreshImage != null) {
            refreshImage!!.clearColorFilter()
            refreshImage!!.setImageDrawable(null)
            refreshImage = null
        }
        if (viewRef != null) {
            viewRef!!.get()!!.removeCallbacks(null)
            viewRef = null
        }
        super.onDestroyView()
    }

    override fun onResume() {
        adapter!!.notifyDataSetChanged()
        updateState(false)
        super.onResume()
    }

    // region Apis Methods
    fun loadCampaigns() {
        // Cleared before each page request.
        hasLoaded = false;
        // Fill the shared request with the page query and push it to the view model
        val params = WeakHashMap<String, String>()
        // With pageSize 12 and pageToken 0 the body is
        // {"size":12,"nextPageToken":"0","sortBy":"latest"}; the token is always written as a JSON
        // string.
        val body = "{\"size\":$pageSize,\"nextPageToken\":\"$pageToken\",\"sortBy\":\"latest\"}"
        // The view model's request object is reused, and its params and body are overwritten on
        // every call.
        val request = viewModel.request
        request.params = params
        request.body = body
        viewModel.requestData.setValue(request)
    }
    // endregion
    // region Helper Methods
    fun findCampaignIndex(campaignId: String?): Int {
        // Loop
        if (campaigns != null && campaigns!!.size > 0) {
            // Returns the first index whose campaignId equals the given id exactly,
            // case-sensitive. A null list, an empty list, a null id or no match gives -1.
            for (i in campaigns!!.indices) {
                if (campaigns!![i].campaignId != null && campaigns!![i].campaignId.equals(campaignId)) {
                    // if found
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Does nothing once the fragment is detached or the skeleton view is absent.
     */
    fun hideShimmer() {
        if(shimmerLayout!=null && isAdded) {
            shimmerLayout!!.setVisibility(View.GONE);
            shimmerLayout!!.stopShimmer();
        }
    }
    // endregion
}
