package support

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackEnd
import network.ApiClient
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Starts the back-end stand-in (with the data file given, if any) and points the app at it. */
fun startBackEnd(dataFile: String? = null) {
    if (dataFile == null) System.clearProperty("backend.data") else System.setProperty("backend.data", dataFile)
    ApiClient.baseUrl = BackEnd.start()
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
