package reports

import androidx.core.provider.SharedRunnable
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.CrashReport
import java.io.File
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Sends crash reports one at a time on its own worker, each followed by a backoff pause that grows
 * with the reports still waiting. There is no crash service here: sending a report moves its file
 * into [sentDir].
 */
class ReportSendQueue(val ratePerMinute: Double, val base: Double, private val sentDir: File) {
    /** Counts the reports accepted since the last send. */
    class Tracker {
        val counter = AtomicInteger()
    }

    val tracker = Tracker()
    private val worker = ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue())

    fun enqueue(report: CrashReport): Task<Any?> {
        val source = TaskCompletionSource<Any?>()
        tracker.counter.incrementAndGet()
        worker.execute(SharedRunnable(5, report, source, this, false))
        return source.task
    }

    fun send(report: CrashReport?, source: TaskCompletionSource<Any?>?) {
        sentDir.mkdirs()
        if (report!!.file.renameTo(File(sentDir, report.file.name))) {
            source?.trySetResult(report)
        } else {
            source?.trySetException(IOException("Could not send report ${report.b}"))
        }
    }

    fun backoffExponent(): Int = worker.queue.size
}
