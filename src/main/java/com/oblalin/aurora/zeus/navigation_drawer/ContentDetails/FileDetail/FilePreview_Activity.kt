/*
 * Binds the preview views, wires the download button, and requests the named file, passing its
 * extension and the activity to SharedCallback kind 22. The companion helpers work on the activity
 * they are given: displayDocument shows either a PDF's rendered first page or decoded text in the
 * container, and showPreviewError hides both preview views and shows the error view. The lateinit
 * views must be bound in onCreate before either helper runs.
 */
package com.oblalin.aurora.zeus.navigation_drawer.ContentDetails.FileDetail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.manager.SharedCallback
import com.oblalin.aurora.feed.FeedApi
import com.simpplr.cb.mattel.R
import http.HttpBody
import network.ApiClient
import retrofit2.Call
import java.io.File

/**
 * Previews the back-end file named by the "file" extra: pictures as images, PDFs by their first page, text as text.
 * Its download control downloads the file into the app's files folder.
 */
class FilePreview_Activity : AppCompatActivity() {
    /**
     * Nullable and looked up without !!, unlike the other views.
     */
    var loadingView: View? = null
    lateinit var previewImage: ImageView
    lateinit var previewContainer: View
    private lateinit var documentPage: ImageView
    private lateinit var documentText: TextView
    private lateinit var previewError: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.file_preview_activity)
        loadingView = findViewById(R.id.loadingView)
        previewImage = findViewById(R.id.previewImage)!!
        previewContainer = findViewById(R.id.previewContainer)!!
        documentPage = findViewById(R.id.documentPage)!!
        documentText = findViewById(R.id.documentText)!!
        previewError = findViewById(R.id.previewError)!!
        // A missing extra throws, so the activity cannot start without a file name.
        val file = intent.getStringExtra("file")!!
        val downloadProgress: ProgressBar = findViewById(R.id.downloadProgress)!!
        // Each tap builds a new controller that saves to filesDir under the file's name.
        findViewById<View>(R.id.downloadButton)!!.setOnClickListener { FileDownloadController(downloadProgress, File(filesDir, file)).download(file) }
        // The extension is the text after the last dot: report.pdf gives pdf, and a name with no
        // dot, such as README, passes the whole name.
        @Suppress("UNCHECKED_CAST")
        (ApiClient.create(FeedApi::class.java).file(file) as Call<Any?>).enqueue(SharedCallback(22, file.substringAfterLast('.'), this))
    }

    companion object {
        @JvmStatic
        fun showPreviewError(a: FilePreview_Activity) {
            a.previewImage.visibility = View.GONE
            a.previewContainer.visibility = View.GONE
            a.previewError.visibility = View.VISIBLE
        }

        /** Shows a PDF's first page or a text document; false when the body is neither or cannot be read. */
        @JvmStatic
        fun displayDocument(a: FilePreview_Activity, body: HttpBody): Boolean {
            try {
                val bytes = body.bytes()
                val type = body.contentType()
                // PDFs are detected by their first four bytes, not by the content type. copyOf
                // pads a body shorter than four bytes with zeros, so the check simply fails for
                // it.
                if (String(bytes.copyOf(4)) == "%PDF") a.documentPage.setImageBitmap(firstPage(a, bytes))
                else if (type?.type() == "text") a.documentText.text = String(bytes, type.charset(Charsets.UTF_8)!!)
                else return false
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure to read, decode or render reports false and leaves the views
                // unchanged.
                return false
            }
            // Reached only after a page or a text was set, so the image is hidden and the document
            // container is shown.
            a.previewImage.visibility = View.GONE
            a.previewContainer.visibility = View.VISIBLE
            return true
        }

        private fun firstPage(context: Context, bytes: ByteArray): Bitmap {
            // The renderer needs a file descriptor, so the bytes go to one fixed cache file that
            // each preview overwrites.
            val file = File(context.cacheDir, "preview.pdf")
            file.writeBytes(bytes)
            // use closes the page and then the renderer, even though the bitmap is returned from
            // inside both blocks.
            PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
                renderer.openPage(0).use { page ->
                    val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                    // The page is drawn onto the existing pixels, so the bitmap is filled white
                    // first.
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    return bitmap
                }
            }
        }
    }
}
