/*
 * Before each test, serves a temporary folder holding f1 (65536 random bytes), with backend.files
 * set only while startBackEnd runs. album() opens AlbumViewerDownloadActivity on a two-item list
 * with the position extra set to 1, which points at the second item, the one with the given file
 * id and download id. The test follows the progress bar and toasts for download id 7, then
 * download id 0, then a file that is not served.
 */
package network

import android.content.Intent
import android.os.Looper.getMainLooper
import android.os.Message
import android.view.View
import com.oblalin.aurora.commons.model.album.MediaAlbumItem
import com.oblalin.aurora.utility.album_viewer.AlbumViewerDownloadActivity
import com.oblalin.aurora.utility.album_viewer.AlbumViewerRunnable
import com.simpplr.cb.mattel.R
import java.io.File
import java.nio.file.Files
import java.time.Duration
import kotlin.random.Random
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import org.robolectric.shadows.ShadowToast.reset
import org.robolectric.util.ReflectionHelpers.getField
import support.startBackEnd
import support.waitUntil

/** Album download progress through SharedHandlerCallback kind 2, from the back-end stand-in's files. */
@RunWith(RobolectricTestRunner::class)
class FileDownloadTest {
    private val bytes = Random.nextBytes(65536)

    @Before
    fun serve() {
        val dir = Files.createTempDirectory("files").toFile()
        File(dir, "f1").writeBytes(bytes)
        System.setProperty("backend.files", dir.path)
        startBackEnd()
        System.clearProperty("backend.files")
    }

    /**
     * Resets the recorded toasts after a match, so the next check cannot be satisfied by an
     * earlier message.
     */
    private fun toast(id: Int) = waitUntil { getTextOfLatestToast() == getApplication().getString(id) }.also { reset() }

    /**
     * Moves the main looper's clock forward 500 ms, running the delayed tasks that fall due in
     * that time.
     */
    private fun later() = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun album(fileId: String, downloadId: Long): AlbumViewerDownloadActivity {
        val items = arrayListOf(MediaAlbumItem("x", "a"), MediaAlbumItem(fileId, "b", downloadId))
        val intent = Intent().putExtra("media_items", items).putExtra("position", 1)
        return Robolectric.buildActivity(AlbumViewerDownloadActivity::class.java, intent).setup().get()
    }

    @Test
    fun albumViewer() {
        val bar = album("f1", 7).binding().fileDownloadProgressBar
        // Walks the main looper's pending messages through MessageQueue.mMessages and Message.next
        // until one carries an AlbumViewerRunnable; this relies on those Android field names.
        waitUntil { generateSequence(getField<Message?>(getMainLooper().queue, "mMessages")) { getField(it, "next") }.any { it.callback is AlbumViewerRunnable } }
        // While the download is in progress, the bar is tinted with warning1 and no toast has been
        // shown yet.
        assertEquals(getApplication().getColor(R.color.warning1), bar.progressTintList!!.defaultColor)
        assertNull(getTextOfLatestToast())
        later()
        toast(R.string.download_finished)
        assertEquals(View.GONE, bar.visibility)
        // A download id of 0 must also end with the finished toast, and a file id the back end
        // does not serve must end with the failure toast.
        album("f1", 0)
        toast(R.string.download_finished)
        album("none", 7)
        toast(R.string.download_failed)
    }
}
