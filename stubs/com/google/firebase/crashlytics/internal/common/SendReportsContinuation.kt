// Stand-in for the crash reporter's continuation (not served) that sends the cached reports
// through the controller's send queue once the upload task succeeds.
package com.google.firebase.crashlytics.internal.common

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import crashstore.ReportFileStore

class SendReportsContinuation(private val owner: com.bumptech.glide.manager.SharedCallback, kind: Int) : SuccessContinuation<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun then(result: Any?): Task<Any?> {
        val controller = owner.c as CrashlyticsController
        val store = controller.m.b.fileStore
        val sends = listOf(store.priorityReportsDir, store.reportsDir, store.nativeReportsDir)
            .flatMap { ReportFileStore.safeFileList(it.listFiles()) }
            .map { controller.m.queue.enqueue(CrashReport(it.name, it)) }
        controller.unsentReportsHandled.trySetResult(null)
        return Tasks.whenAll(sends) as Task<Any?>
    }
}
