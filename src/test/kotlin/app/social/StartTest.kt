package app.social

import android.content.Intent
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
import org.robolectric.shadows.ShadowBitmapFactory
import support.shownTexts
import support.startBackEnd
import support.startProviders
import support.waitLoaded
import support.waitUntil

/**
 * The start: the launcher shows the social campaigns screen, or the screen that the "screen" setting names, with the
 * settings that screen reads as extras. Run alone, it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class StartTest {
    @Test
    fun launcherShowsSocialCampaigns() {
        startBackEnd()
        startProviders()
        ShadowBitmapFactory.setAllowInvalidImageData(false) // as on a device: no thumbnail from what is no picture
        val screen = System.getProperty("screen")
        val intent = Intent().putExtra("screen", screen)
        for (key in listOf("query", "eventId", "feedId")) System.getProperty(key)?.let { intent.putExtra(key, it) }
        for (key in listOf("list", "detail", "question")) System.getProperty(key)?.let { intent.putExtra(key, it.toBoolean()) }
        System.getProperty("filters")?.let { intent.putStringArrayListExtra("filters", ArrayList(it.split(','))) }
        val controller = Robolectric.buildActivity(Home_BaseActivity::class.java, intent)
        var firstBody: String? = null
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) {
                if (f is SocialCampaignFragment) firstBody = f.viewModel.request.body
            }
        }, false)
        val activity = controller.setup().get()
        if (screen == null) {
            val fragment = activity.supportFragmentManager.fragments.single() as SocialCampaignFragment
            assertNotNull(fragment.recyclerView!!.adapter)
            assertEquals("""{"size":12,"nextPageToken":"0","sortBy":"latest"}""", firstBody)
            waitUntil { fragment.hasLoaded && fragment.recyclerView!!.childCount > 0 }
        } else {
            // Until the screen has shown its answers and stays still for a while.
            var last = emptyList<String>()
            var still = 0
            waitLoaded { shownTexts(activity.window.decorView).let { still = if (it == last) still + 1 else 0; last = it }; still == 100 }
        }
        println(shownTexts(activity.window.decorView).joinToString("\n"))
        controller.pause().stop().destroy()
    }
}
