// Stand-in for the crash reporter's workers (not served): a common and a network worker, one thread each.
package com.google.firebase.crashlytics.internal.concurrency

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CrashlyticsWorkers {
    @JvmField
    val common = Worker(Executors.newSingleThreadExecutor())
    @JvmField
    val network = Worker(Executors.newSingleThreadExecutor())
}

class Worker(@JvmField val executor: ExecutorService)
