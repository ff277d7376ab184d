package com.oblalin.aurora.zeus.navigation_drawer.ContentDetails.FileDetail

import android.widget.ProgressBar
import network.FileDownload
import java.io.File

/** A file detail's download, its progress delivered through SharedHandlerCallback kind 3. */
class FileDownloadController(progressBar: ProgressBar, target: File) : FileDownload(progressBar, target, 3)

/** Kind 1: the step after a finished download. */
class FileDownloadRunnable(private val owner: Any?, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) (owner as FileDownloadController).onDownloadFinished()
    }
}
