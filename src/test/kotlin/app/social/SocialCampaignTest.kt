/*
 * Exercises the social campaigns list on the home screen against the local back end, whose
 * campaign data each case can change before start. Campaigns load newest first in pages of 12, the
 * next page is fetched on scrolling to the end, and pull to refresh reloads from the first page.
 * Share results arriving on ShareResultEventBus raise the shown per-network counts. The share
 * button goes through ShareCampaignActivity and back, and a recreated view still answers one
 * ShareEvent with one started activity.
 */
package app.social

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import backend.BackEnd
import com.oblalin.aurora.sfcore.navigation_drawer.A_Home.Home_BaseActivity
import events.ShareEvent
import events.ShareEventBus
import events.ShareResultEventBus
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import support.shownTexts
import support.startBackEnd
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class SocialCampaignTest {
    private lateinit var home: ActivityController<Home_BaseActivity>
    private lateinit var f: SocialCampaignFragment

    private fun open(change: (JSONObject) -> Unit = {}) {
        startBackEnd(change)
        home = Robolectric.buildActivity(Home_BaseActivity::class.java).setup()
        f = home.get().supportFragmentManager.fragments.single() as SocialCampaignFragment
        // Returns only once the first page is in and no first-page load is running.
        waitUntil { f.hasLoaded && !f.loadingFirstPage }
    }

    @After
    fun close() { home.destroy() }

    private fun ids() = f.campaigns!!.map { it.campaignId }

    /**
     * Campaign ids from the back end, sorted with the newest createdAt first, which is the order
     * the list is expected to show.
     */
    private fun newest() = BackEnd.data.getJSONArray("campaigns").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
        .sortedByDescending { it.getString("createdAt") }.map { it.getString("campaignId") }

    private fun row(i: Int) = shownTexts(f.recyclerView!!.findViewHolderForAdapterPosition(i)!!.itemView)

    @Test
    fun scrollLoadsNextPagesUntilLast() {
        open()
        assertEquals(newest().take(12), ids())
        f.recyclerView!!.scrollBy(0, 100000)
        // The second page adds 3 to the first 12, for 15, which is every campaign the back end
        // holds.
        waitUntil { f.hasLoaded && ids().size == 15 }
        assertEquals(newest(), ids())
        f.recyclerView!!.scrollBy(0, 100000)
        assertTrue(f.hasLoaded)
        // A further scroll sends nothing new: the last request is still the one with page token
        // 12.
        assertEquals("""{"size":12,"nextPageToken":"12","sortBy":"latest"}""", f.viewModel.request.body)
    }

    @Test
    fun refreshReloadsFromFirstPage() {
        open()
        // Dating the first stored campaign later than the rest moves it to the top once the
        // refresh reloads page one.
        BackEnd.data.getJSONArray("campaigns").getJSONObject(0).put("createdAt", "2027-01-01")
        f.refreshLayout!!.onRefreshListener!!.onRefresh()
        waitUntil { f.hasLoaded }
        assertEquals(newest().take(12), ids())
    }

    @Test
    fun noCampaignsShowsNoData() {
        open { it.put("campaigns", JSONArray()) }
        assertEquals(View.VISIBLE, f.noDataLayout!!.visibility)
        assertTrue("No campaigns" in shownTexts(home.get().window.decorView))
    }

    private fun result(key: String, vararg nets: String) {
        // Builds the intent a finished share delivers: the campaign key, success code 200 and one
        // shared_to_ flag per network. It then idles so the subscriber handles the intent before
        // anything is checked.
        val i = Intent().putExtra("key", key).putExtra("isSharedSuccessful", 200)
        nets.forEach { i.putExtra("shared_to_$it", true) }
        ShareResultEventBus.getInstance().subject.onNext(i)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun shareResultsRaiseFlaggedCounts() {
        open()
        result("c12", "facebook", "linkedin")
        val raised = listOf("Annual conference", "facebook: 6 shares", "Share", "twitter: 6 shares", "Share", "linkedin: 1 shares", "Share")
        assertEquals(raised, row(0))
        assertEquals("Campaign shared", ShadowToast.getTextOfLatestToast())
        // A second result for c12 that names no networks raises nothing and gets the
        // already-shared toast.
        result("c12")
        assertEquals("You have already shared this campaign", ShadowToast.getTextOfLatestToast())
        val toasts = ShadowToast.shownToastCount()
        // An unknown key changes no row and shows no toast.
        result("nope", "twitter")
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertEquals(raised, row(0))
    }

    @Test
    fun shareButtonSharesAndRaisesCount() {
        open()
        f.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.simpplr.cb.mattel.R.id.campaign_twitter_share)!!.performClick()
        val started = shadowOf(home.get()).nextStartedActivityForResult
        val share = Robolectric.buildActivity(ShareCampaignActivity::class.java, started.intent).setup().get()
        waitUntil { share.isFinishing }
        val s = shadowOf(share)
        assertEquals(Activity.RESULT_OK, s.resultCode)
        shadowOf(home.get()).receiveResult(started.intent, s.resultCode, s.resultIntent)
        idle()
        // Row 0 shows c12, which the back end stores at index 11, so both the shown text and the
        // stored count must read 7.
        assertEquals("twitter: 7 shares", row(0)[3])
        assertEquals(7, BackEnd.data.getJSONArray("campaigns").getJSONObject(11).getJSONObject("networks").getJSONObject("twitter").getInt("shareCount"))
    }

    @Test
    fun viewMadeAgainSharesOnce() {
        open()
        val fm = home.get().supportFragmentManager
        // Replacing the fragment and popping the back stack recreates its view. After that, one
        // ShareEvent must start exactly one activity.
        fm.beginTransaction().replace(f.id, Fragment()).addToBackStack(null).commit()
        idle()
        fm.popBackStack()
        idle()
        ShareEventBus.getInstance().subject.onNext(ShareEvent("c12", "twitter"))
        assertEquals("c12", shadowOf(home.get()).nextStartedActivityForResult.intent.getStringExtra("key"))
        assertNull(shadowOf(home.get()).nextStartedActivityForResult)
    }
}
