package support

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackEnd
import com.oblalin.aurora.sfcore.navigation_drawer.A_Home.Home_BaseActivity
import com.simpplr.cb.mattel.R
import com.squareup.picasso.PicassoProvider
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit.MILLISECONDS
import network.ApiClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

/** Starts the back-end stand-in on its data file (the setting "backend.data"), changed as given, and points the app at it. */
fun startBackEnd(change: (JSONObject) -> Unit = {}) {
    val given = System.getProperty("backend.data")
    val data = JSONObject(File(given ?: "stubs/backend/data.json").readText()).also(change)
    val file = File.createTempFile("data", ".json").apply { writeText(data.toString()); deleteOnExit() }
    System.setProperty("backend.data", file.path)
    ApiClient.baseUrl = BackEnd.start()
    if (given == null) System.clearProperty("backend.data") else System.setProperty("backend.data", given)
}

/** Opens the home activity on the screen of that name, with the extras as its arguments; gives the screen. */
@Suppress("UNCHECKED_CAST")
fun <T : Fragment> home(screen: String, vararg extras: Pair<String, Any?>): T {
    startProviders()
    return Robolectric.buildActivity(Home_BaseActivity::class.java, Intent().putExtras(bundleOf("screen" to screen, *extras)))
        .setup().get().supportFragmentManager.fragments.single() as T
}

/** Creates the manifest's content providers, as a device does when the app starts; Robolectric does not. */
fun startProviders() {
    Robolectric.setupContentProvider(PicassoProvider::class.java)
}

/** Runs the main looper until the condition holds, while the back end answers on its own threads. */
fun waitUntil(condition: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("condition not met in time")
}

/** The texts of the shown text views under a view, in layout order. */
fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** As waitUntil, for Picasso, which hands its results over in batches after a delay. */
fun waitLoaded(condition: () -> Boolean) = waitUntil { idleMainLooper(50, MILLISECONDS); condition() }

/** Waits until the first two rows of a link list show, in turn, the link's image and the placeholder. */
fun waitImageThenPlaceholder(links: RecyclerView) {
    val (image, placeholder) = listOf(R.id.linkImage, R.id.linkPlaceholder).map { id -> (0..1).map { links.getChildAt(it).findViewById<View>(id)!! } }
    waitLoaded { image.map { it.visibility } == listOf(VISIBLE, GONE) && placeholder.map { it.visibility } == listOf(GONE, VISIBLE) }
}

/** Starts a download and checks its bar: full while shown, then hidden half a second later with the finished message. */
fun assertDownloaded(bar: ProgressBar, start: () -> Unit) {
    start()
    waitUntil { bar.progress == 100 }
    assertEquals(VISIBLE, bar.visibility)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    assertEquals(listOf(GONE, bar.context.getString(R.string.download_finished)), listOf(bar.visibility, getTextOfLatestToast()))
}
