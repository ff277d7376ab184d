package support

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackEnd
import java.io.File
import network.ApiClient
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Starts the back-end stand-in on its data file, changed as given, and points the app at it. */
fun startBackEnd(change: (JSONObject) -> Unit = {}) {
    val data = JSONObject(File("stubs/backend/data.json").readText()).also(change)
    val file = File.createTempFile("data", ".json").apply { writeText(data.toString()); deleteOnExit() }
    System.setProperty("backend.data", file.path)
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
