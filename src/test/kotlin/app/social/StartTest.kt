package app.social

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.oblalin.aurora.sfcore.navigation_drawer.A_Home.Home_BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.shownTexts
import support.startBackEnd
import support.waitUntil

/** The start: the launcher shows the social campaigns screen. Run alone, it prints what the screen shows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class StartTest {
    @Test
    fun launcherShowsSocialCampaigns() {
        startBackEnd()
        val controller = Robolectric.buildActivity(Home_BaseActivity::class.java)
        var firstBody: String? = null
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) {
                firstBody = (f as SocialCampaignFragment).viewModel.request.body
            }
        }, false)
        val activity = controller.setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as SocialCampaignFragment
        assertNotNull(fragment.recyclerView!!.adapter)
        assertEquals("""{"size":12,"nextPageToken":"0","sortBy":"latest"}""", firstBody)
        waitUntil { fragment.hasLoaded && fragment.recyclerView!!.childCount > 0 }
        println(shownTexts(activity.window.decorView).joinToString("\n"))
        controller.pause().stop().destroy()
    }
}
