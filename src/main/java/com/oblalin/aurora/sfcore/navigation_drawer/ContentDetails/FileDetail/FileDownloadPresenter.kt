package com.oblalin.aurora.sfcore.navigation_drawer.ContentDetails.FileDetail

import android.widget.ProgressBar
import network.FileDownload
import java.io.File

/** A file detail's download, its progress delivered through SharedHandlerCallback kind 4. */
class FileDownloadPresenter(progressBar: ProgressBar, target: File) : FileDownload(progressBar, target, 4)
