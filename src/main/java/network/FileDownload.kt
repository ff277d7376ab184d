/*
 * Downloads a back-end file by id on an I/O thread and reports progress to the main thread.
 * FileDownload.download shows the bar and schedules a DownloadWorker. The worker streams the
 * response into the target file and posts messages to a main-looper Handler, whose callback is
 * built from the FileDownload and its kind. onProgress, onDownloadFailed and onDownloadFinished
 * update the bar, and the last two also show a toast.
 */
package network

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.media3.common.util.SharedHandlerCallback
import com.simpplr.cb.mattel.R
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

interface DownloadApi {
    @Streaming
    @GET("files/{fileId}")
    fun download(@Path("fileId") fileId: String): Call<ResponseBody>
}

/**
 * Reads a back-end file into target and sends handler `what` messages: arg1 = percent of the
 * length read, or arg2 = 1 when the download fails.
 */
class DownloadWorker(private val fileId: String, private val target: File, private val handler: Handler, private val what: Int) : Runnable {
    override fun run() {
        try {
            // execute blocks until the response arrives, so run must stay off the main thread;
            // download schedules it on Schedulers.io().
            val response = ApiClient.create(DownloadApi::class.java).download(fileId).execute()
            // A response without a body, as with a non-2xx answer, becomes an IOException and so
            // leads to the failure message.
            val body = response.body() ?: throw IOException("HTTP " + response.code())
            val length = body.contentLength()
            var read = 0L
            var sent = -1
            body.byteStream().use { input ->
                FileOutputStream(target).use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        read += n
                        // For example, with length 20000, after the first 8192 bytes
                        // read*100/length gives 40. An unknown length of -1 keeps percent at 0.
                        val percent = if (length > 0) (read * 100 / length).toInt() else 0
                        // A message goes out only when the percent changes, so many small chunks
                        // do not flood the handler.
                        if (percent != sent) handler.sendMessage(handler.obtainMessage(what, percent, 0))
                        sent = percent
                    }
                }
            }
            // Guarantees a final 100: when the length was unknown, sent stays at 0, and when the
            // body was empty, sent stays at -1.
            if (sent != 100) handler.sendMessage(handler.obtainMessage(what, 100, 0))
        } catch (e: IOException) {
            // Only IOException is caught here; arg2 = 1 marks the failure.
            handler.sendMessage(handler.obtainMessage(what, 0, 1))
        }
    }
}

/** Downloads a back-end file into target, showing its percent on a bar; kind is its SharedHandlerCallback kind. */
open class FileDownload(private val progressBar: ProgressBar, val target: File, private val kind: Int) {
    fun download(fileId: String) {
        progressBar.progress = 0
        progressBar.visibility = View.VISIBLE
        // The Handler uses the main looper, so its callback runs on the UI thread while the worker
        // runs on Schedulers.io(). The message what is 1.
        Schedulers.io().scheduleDirect(DownloadWorker(fileId, target, Handler(Looper.getMainLooper(), SharedHandlerCallback(this, kind)), 1))
    }

    fun onProgress(progress: Int) {
        progressBar.progress = progress
    }

    fun onDownloadFailed() {
        progressBar.visibility = View.GONE
        Toast.makeText(progressBar.context, R.string.download_failed, Toast.LENGTH_SHORT).show()
    }

    fun onDownloadFinished() {
        progressBar.visibility = View.GONE
        Toast.makeText(progressBar.context, R.string.download_finished, Toast.LENGTH_SHORT).show()
    }
}
