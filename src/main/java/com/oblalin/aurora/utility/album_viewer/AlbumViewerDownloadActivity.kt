/*
 * Shows an album item's title and downloads that item into the app's external Downloads folder.
 * onCreate reads the items and the position, sets the title, then schedules a DownloadWorker on
 * the io scheduler with a Handler on the main looper. The worker's messages are therefore handled
 * on the UI thread. onDownloadFinished and onDownloadFailed both hide the progress bar before
 * showing their toast.
 */
package com.oblalin.aurora.utility.album_viewer

import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.util.SharedHandlerCallback
import com.oblalin.aurora.commons.model.album.MediaAlbumItem
import com.simpplr.cb.mattel.R
import io.reactivex.schedulers.Schedulers
import network.DownloadWorker
import java.io.File

/**
 * Shows an album's item (extras "media_items", "position") and downloads it, its progress
 * delivered through SharedHandlerCallback kind 2.
 */
class AlbumViewerDownloadActivity : AppCompatActivity() {
    /**
     * Passed to the worker as the message code it sends back through the handler.
     */
    val downloadMessageWhat = 1
    var mediaItems: List<MediaAlbumItem> = emptyList()
        private set
    var currentPosition = 0
        private set
    private lateinit var binding: AlbumViewerDownloadBinding

    fun binding() = binding

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AlbumViewerDownloadBinding(layoutInflater)
        setContentView(binding.root)
        // The cast is unchecked, and a missing extra throws here.
        mediaItems = intent.getSerializableExtra("media_items") as List<MediaAlbumItem>
        // Defaults to 0; a position outside the list throws in refreshItem.
        currentPosition = intent.getIntExtra("position", 0)
        refreshItem(currentPosition)
        val item = mediaItems[currentPosition]
        val target = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), item.name)
        Schedulers.io().scheduleDirect(DownloadWorker(item.fileId, target, Handler(mainLooper, SharedHandlerCallback(this, 2)), downloadMessageWhat))
    }

    fun refreshItem(position: Int) {
        // The shown position is 1-based: position 0 of 3 items fills the string with the name, 1
        // and 3.
        binding.albumItemTitle.text = getString(R.string.album_item_title, mediaItems[position].name, position + 1, mediaItems.size)
    }

    fun onDownloadFailed() {
        binding.fileDownloadProgressBar.visibility = View.GONE
        Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show()
    }

    fun onDownloadFinished() {
        binding.fileDownloadProgressBar.visibility = View.GONE
        Toast.makeText(this, R.string.download_finished, Toast.LENGTH_SHORT).show()
    }
}

class AlbumViewerDownloadBinding(inflater: LayoutInflater) {
    val root: View = inflater.inflate(R.layout.activity_album_viewer_download, null)
    val albumItemTitle: TextView = root.findViewById<TextView>(R.id.album_item_title)!!
    val fileDownloadProgressBar: ProgressBar = root.findViewById<ProgressBar>(R.id.file_download_progress_bar)!!
}

/** Kind 1: the step after the album item's tracked download reached 100 %. */
class AlbumViewerRunnable(private val owner: Any?, private val kind: Int) : Runnable {
    override fun run() {
        // Any other kind does nothing.
        if (kind == 1) (owner as AlbumViewerDownloadActivity).onDownloadFinished()
    }
}
