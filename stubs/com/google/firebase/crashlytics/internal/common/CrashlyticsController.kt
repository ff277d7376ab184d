// Stand-in for the crash reporter's controller (not served): on the data-collection decision it
// deletes the cached reports or, once the upload task succeeds, sends them through the send queue;
// it also writes marker files into the store's root.
package com.google.firebase.crashlytics.internal.common

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.internal.concurrency.Worker
import crashstore.ReportFileStore
import crashstore.ReportPersistence
import reports.ReportSendQueue
import java.io.FilenameFilter
import java.util.concurrent.Executors

class CrashlyticsController(@JvmField val g_2: ReportFileStore, queue: ReportSendQueue, collectionEnabled: Boolean) {
    class Reports(@JvmField val b: ReportPersistence, val queue: ReportSendQueue)

    class Arbiter(private val enabled: Boolean) {
        @JvmField
        val dataCollectionExplicitlyApproved = TaskCompletionSource<Any?>()

        fun dataCollectionTask(): Task<Any?> = Tasks.forResult(enabled)
    }

    @JvmField
    val m = Reports(ReportPersistence(g_2), queue)
    @JvmField
    val b = Arbiter(collectionEnabled)
    @JvmField
    val e = Worker(Executors.newSingleThreadExecutor())
    @JvmField
    val unsentReportsHandled = TaskCompletionSource<Any?>()

    fun submitAllReports(uploadTask: Task<Any?>): Task<Any?> =
        b.dataCollectionTask().onSuccessTask(e.executor, com.bumptech.glide.manager.SharedCallback(5, uploadTask, this))

    fun writeMarker(name: String) = com.bumptech.glide.manager.SharedCallback(7, name, g_2).createMarker()

    companion object {
        @JvmField
        val crashFileFilter = FilenameFilter { _, name -> name.endsWith(".crash") }
    }
}
