package app.social

import com.oblalin.aurora.sfcore.navigation_drawer.A_Home.Home_BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import support.shownTexts
import support.startBackEnd
import support.waitUntil

/** The start: the launcher shows the social campaigns screen. Run alone, it prints what the screen shows. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherShowsSocialCampaigns() {
        startBackEnd()
        val activity = Robolectric.buildActivity(Home_BaseActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as SocialCampaignFragment
        assertNotNull(fragment.recyclerView!!.adapter)
        assertEquals("""{"size":12,"nextPageToken":"0","sortBy":"latest"}""", fragment.viewModel.request.body)
        waitUntil { fragment.campaigns!!.isNotEmpty() && fragment.recyclerView!!.childCount > 0 }
        println(shownTexts(activity.window.decorView).joinToString("\n"))
    }
}
