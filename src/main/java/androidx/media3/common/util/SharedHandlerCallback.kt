/*
 * Handler callback whose handling is chosen by its kind code, with b cast to the object that
 * kind serves. handleMessage returns true in every case except unknown what codes in kind 1. Kind
 * 0 delivers pending entries of a listener set and stops early once another what-1 message is
 * queued. Kind 1 maps what codes 1 to 4 onto four members of its target. The remaining kinds turn
 * download progress messages into UI updates: arg1 carries the percent, and arg2 equal to 1 marks
 * failure. A follow-up step is scheduled 500 ms after progress reaches 100.
 */
package androidx.media3.common.util

import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ProgressBar

import com.simpplr.cb.mattel.R
import com.oblalin.aurora.commons.extensions.prepareProgressBar
import com.oblalin.aurora.commons.model.album.MediaAlbumItem
import com.oblalin.aurora.sfcore.navigation_drawer.ContentDetails.FileDetail.FileDownloadPresenter
import com.oblalin.aurora.utility.album_viewer.AlbumViewerDownloadActivity
import com.oblalin.aurora.utility.album_viewer.AlbumViewerRunnable
import com.oblalin.aurora.zeus.navigation_drawer.ContentDetails.FileDetail.FileDownloadController
import com.oblalin.aurora.zeus.navigation_drawer.ContentDetails.FileDetail.FileDownloadRunnable
import runnables.DelayedFileAction

import java.util.concurrent.CopyOnWriteArraySet

class SharedHandlerCallback(val b: Any?, val kind: Int) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            when(kind){
                (0) -> {
                    val self = b as ListenerSet
                    val listener = self.d
                    // Iterating a CopyOnWriteArraySet walks a snapshot, so entries added while the
                    // listener runs are not visited in this pass.
                    for (entry in self.e as CopyOnWriteArraySet<ListenerHolder>) {
                        // Only entries with c set and d clear are delivered. The event from
                        // entry.b is read before b is replaced with a fresh EventAccumulator(4) and c is
                        // cleared, so each pending event reaches the listener once.
                        if (!entry.d && entry.c) {
                            val event = entry.b.b()
                            entry.b = androidx.camera.camera2.internal.compat.workaround.EventAccumulator(4)
                            entry.c = false
                            listener.invoke(entry.a, event)
                        }
                        // When another what-1 message is already queued, the loop stops and the
                        // entries not yet visited wait for a later pass.
                        if (self.c.hasMessages(1)) {
                            break
                        }
                    }
                }
                (1) -> {
                    val target = b as MessageActions
                    // Returning false for other what codes lets the Handler fall back to its own
                    // handleMessage.
                    when (msg.what) {
                        1 -> target.g.a()
                        2 -> target.h.a()
                        3 -> target.i.a()
                        4 -> target.j.a()
                        else -> return false
                    }
                }
                (2) -> {
                    val activity = b as AlbumViewerDownloadActivity
                    // Messages with other what codes are ignored but still reported as handled by
                    // the final return true.
                    if (msg.what == activity.downloadMessageWhat) {
                        val progress = msg.arg1
                        // A failure flag in arg2 takes priority over any progress value.
                        if (msg.arg2 == 1) {
                            activity.onDownloadFailed()
                        } else if (progress == 100 ) {
                            // The bar is tinted and the item refreshed only when the current
                            // item's downloadId is positive. In that case AlbumViewerRunnable kind
                            // 1 also runs 500 ms later on the main looper; otherwise
                            // onDownloadFinished runs at once.
                            if ((activity.mediaItems[activity.currentPosition] as MediaAlbumItem).downloadId > 0) {
                                val progressBar: ProgressBar = activity.binding().fileDownloadProgressBar
                                prepareProgressBar(progressBar)
                                val color: ColorStateList =
                                    ColorStateList.valueOf(activity.getColor(R.color.warning1))
                                activity.binding().fileDownloadProgressBar.setProgressTintList(color)
                                activity.binding().fileDownloadProgressBar.setIndeterminateTintList(color)
                                activity.refreshItem(activity.currentPosition)
                                Handler(Looper.getMainLooper()).postDelayed(
                                    AlbumViewerRunnable(activity, 1),
                                    500
                                )
                            } else {
                                activity.onDownloadFinished()
                            }
                        } else {
                            // Below 100, the same tinting and refresh apply when downloadId is
                            // positive, but nothing is scheduled.
                            if ((activity.mediaItems[activity.currentPosition] as MediaAlbumItem).downloadId > 0) {
                                val progressBar: ProgressBar = activity.binding().fileDownloadProgressBar
                                prepareProgressBar(progressBar)
                                val color: ColorStateList =
                                    ColorStateList.valueOf(activity.getColor(R.color.warning1))
                                activity.binding().fileDownloadProgressBar.setProgressTintList(color)
                                activity.binding().fileDownloadProgressBar.setIndeterminateTintList(color)
                                activity.refreshItem(activity.currentPosition)
                            }
                        }
                    }
                }
                (3) -> {
                    val controller = b as FileDownloadController
                    if (msg.what == 1) {
                        val progress = msg.arg1
                        if (msg.arg2 == 1) {
                            controller.onDownloadFailed()
                        } else if (progress < 100) {
                            controller.onProgress(progress)
                        } else {
                            controller.onProgress(progress)
                            // At 100, the final progress is still reported first. Handler() binds
                            // to this thread's looper, which exists because handleMessage runs on
                            // a looper thread.
                            Handler().postDelayed(FileDownloadRunnable(controller, 1), 500)
                        }
                    }
                }
                else -> {
                    val presenter = b as FileDownloadPresenter
                    if (msg.what == 1) {
                        val progress = msg.arg1
                        if (msg.arg2 == 1) {
                            presenter.onDownloadFailed()
                        } else if (progress < 100) {
                            presenter.onProgress(progress)
                        } else {
                            presenter.onProgress(progress)
                            // Same flow as kind 3, with DelayedFileAction kind 0 as the delayed
                            // follow-up.
                            Handler().postDelayed(DelayedFileAction(presenter, 0), 500)
                        }
                    }
                }
            }
            // Every path except an unknown what code in kind 1 ends here, so such messages count
            // as handled.
            return true
        }
}
