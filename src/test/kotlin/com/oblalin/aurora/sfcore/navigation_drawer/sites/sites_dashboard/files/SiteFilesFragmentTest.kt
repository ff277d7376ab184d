/*
 * Tests the site files screen against a back end serving a temporary folder that holds one real
 * PNG and one PDF whose bytes are not an image. Each test instance builds the folder, sets the
 * backend.files property only while startBackEnd runs, then clears it again. files() opens the
 * screen through home, in grid or list mode, and waits until both rows are laid out. One test
 * checks what each row shows; the other checks that downloads succeed, or fail once the file is
 * gone.
 */
package com.oblalin.aurora.sfcore.navigation_drawer.sites.sites_dashboard.files

import android.graphics.Bitmap.*
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.oblalin.aurora.zeus.navigation_drawer.sites.sites_dashBoard.files.FileListViewHolder
import com.simpplr.cb.mattel.R
import java.io.File
import kotlin.io.path.createTempDirectory
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import support.*

@RunWith(RobolectricTestRunner::class)
class SiteFilesFragmentTest {
    // The PNG quality argument of 0 has no effect, because PNG is lossless; the file is a real 2×2
    // image, so a thumbnail can be made from it.
    private val dir = createTempDirectory().toFile().also {
        it.resolve("good.png").outputStream().use { createBitmap(2, 2, Config.RGB_565).compress(CompressFormat.PNG, 0, it) }
        it.resolve("plan.pdf").writeText("not a picture")
        ShadowBitmapFactory.setAllowInvalidImageData(false) // as on a device: no thumbnail from what is no picture
        System.setProperty("backend.files", it.path)
        startBackEnd()
        System.clearProperty("backend.files")
    }

    // The RecyclerView is taken as the second child of the fragment's root view, so reordering
    // that layout breaks every test here.
    private fun files(list: Boolean): Pair<ProgressBar, RecyclerView> {
        val f = home<SiteFilesFragment>("files", SiteFilesFragment.LIST to list)
        val rows = (f.view as ViewGroup).getChildAt(1) as RecyclerView
        // Exactly two children means one row for each served file; a third file in the folder
        // would make this time out.
        waitUntil { rows.childCount == 2 }
        return f.progressBar to rows
    }

    @Test
    fun thumbnailOrIconAndExtensionInBothRows() {
        // Each pair maps the LIST argument to the view holder class expected for it: false gives
        // FileViewHolder, true gives FileListViewHolder; each pass opens a new home activity.
        for ((list, holder) in listOf(false to FileViewHolder::class.java, true to FileListViewHolder::class.java)) {
            val rows = files(list).second
            assertTrue(holder.isInstance(rows.getChildViewHolder(rows.getChildAt(0))))
            assertEquals(listOf("good.png", "plan.pdf"), shownTexts(rows))
            // A 3×2 grid: for each of the preview, the file icon and the extension view, the view
            // in row 0 (good.png) and in row 1 (plan.pdf).
            val views = listOf(R.id.imageFilePreview, R.id.imageFilePreviewFile, R.id.fileExtension).map { id -> (0..1).map { rows.getChildAt(it).findViewById<View>(id)!! } }
            // Expected once loading settles: the PNG row shows its thumbnail and hides the icon
            // and extension, while the PDF row, with no thumbnail possible, shows the icon and
            // "PDF".
            waitLoaded { views.map { v -> v.map { it.visibility } } == listOf(listOf(VISIBLE, GONE), listOf(GONE, VISIBLE), listOf(GONE, VISIBLE)) }
            // shownTexts walks views in layout order, so the extension "PDF" now appears between
            // the two file names.
            assertEquals(listOf("good.png", "PDF", "plan.pdf"), shownTexts(rows))
        }
    }

    @Test
    fun tapDownloadsIntoFilesFolder() {
        val (bar, rows) = files(false)
        // After the bar's full-then-hidden cycle, the file saved under the app's filesDir must
        // match the served bytes exactly.
        assertDownloaded(bar) { rows.getChildAt(0).performClick() }
        assertArrayEquals(dir.resolve("good.png").readBytes(), File(getApplication().filesDir, "good.png").readBytes())
        // Removing the PDF from the served folder makes its download fail, which must show the
        // failure toast and leave the bar hidden.
        dir.resolve("plan.pdf").delete()
        rows.getChildAt(1).performClick()
        waitUntil { getTextOfLatestToast() == getApplication().getString(R.string.download_failed) }
        assertEquals(GONE, bar.visibility)
    }
}
