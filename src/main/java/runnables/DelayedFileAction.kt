package runnables

import com.oblalin.aurora.sfcore.navigation_drawer.ContentDetails.FileDetail.FileDownloadPresenter

/** Kind 0: the step after a presenter's finished download. */
class DelayedFileAction(private val owner: Any?, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) (owner as FileDownloadPresenter).onDownloadFinished()
    }
}
