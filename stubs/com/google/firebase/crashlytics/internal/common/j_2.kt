// Stand-in for the crash reporter's continuation (not served) that sends the cached reports
// through the controller's send queue once the upload task succeeds.
package com.google.firebase.crashlytics.internal.common

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import crashstore.ReportFileStore

class j_2(private val owner: com.bumptech.glide.manager.f_2, kind: Int) : SuccessContinuation<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun then(result: Any?): Task<Any?> {
        val controller = owner.c as m_2
        val store = controller.m.b.fileStore
        val sends = listOf(store.priorityReportsDir, store.reportsDir, store.nativeReportsDir)
            .flatMap { ReportFileStore.safeFileList(it.listFiles()) }
            .map { controller.m.queue.enqueue(a_2(it.name, it)) }
        controller.q.trySetResult(null)
        return Tasks.whenAll(sends) as Task<Any?>
    }
}
