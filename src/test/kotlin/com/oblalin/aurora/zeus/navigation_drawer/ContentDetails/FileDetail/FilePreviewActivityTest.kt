/*
 * Tests FilePreview_Activity, which is opened with a file name in its "file" extra and reads from
 * the back end started by startBackEnd. preview() builds the activity and waits until its loading
 * view is gone, so each check runs on a finished load, whether it succeeded or failed. shown()
 * reports which of the image, document and error panes are visible. The first test serves its own
 * temporary folder holding an image and a text file; the second uses the default data and
 * exercises the download button.
 */
package com.oblalin.aurora.zeus.navigation_drawer.ContentDetails.FileDetail

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.simpplr.cb.mattel.R
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import support.assertDownloaded
import support.startBackEnd
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class FilePreviewActivityTest {
    private fun preview(file: String): FilePreview_Activity {
        val a = Robolectric.buildActivity(FilePreview_Activity::class.java, Intent().putExtra("file", file)).setup().get()
        // GONE is reached on success and on error alike, so callers must still check which pane
        // appeared.
        waitUntil { a.loadingView!!.visibility == View.GONE }
        return a
    }

    /**
     * filter keeps the listed order, so a result with one element means exactly one pane is
     * visible.
     */
    private fun shown(a: FilePreview_Activity) = listOf(R.id.previewImage, R.id.previewContainer, R.id.previewError)
        .filter { a.findViewById<View>(it)!!.visibility == View.VISIBLE }

    @Test
    fun showsImageDocumentAndMissingFileError() {
        val dir = Files.createTempDirectory("files").toFile()
        // A 3×2 bitmap, so the width check below shows that the served image itself was decoded.
        File(dir, "photo.png").outputStream().use { Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(dir, "notes.txt").writeText("Agenda: launch")
        // The property is set only while startBackEnd runs, then cleared so that later tests do
        // not inherit it.
        System.setProperty("backend.files", dir.path)
        startBackEnd()
        System.clearProperty("backend.files")
        val image = preview("photo.png")
        assertEquals(listOf(R.id.previewImage), shown(image))
        assertEquals(3, (image.previewImage.drawable as BitmapDrawable).bitmap.width)
        val doc = preview("notes.txt")
        assertEquals(listOf(R.id.previewContainer), shown(doc))
        assertEquals("Agenda: launch", doc.findViewById<TextView>(R.id.documentText)!!.text.toString())
        // gone.pdf is not in the served folder, so only the error pane may show.
        assertEquals(listOf(R.id.previewError), shown(preview("gone.pdf")))
    }

    @Test
    fun downloadControlDownloadsIntoFilesFolder() {
        // No backend.files property is set here; the comparison below reads agenda.txt from
        // stubs/backend/files relative to the working directory.
        startBackEnd()
        val a = preview("agenda.txt")
        val bar = a.findViewById<ProgressBar>(R.id.downloadProgress)!!
        assertDownloaded(bar) { a.findViewById<View>(R.id.downloadButton)!!.performClick() }
        assertEquals(File("stubs/backend/files/agenda.txt").readText(), File(a.filesDir, "agenda.txt").readText())
        // A second activity for a file that is not served; the failure toast is looked up through
        // the first activity, which shares the same application strings.
        val gone = preview("gone.pdf")
        gone.findViewById<View>(R.id.downloadButton)!!.performClick()
        waitUntil { getTextOfLatestToast() == a.getString(R.string.download_failed) }
    }
}
