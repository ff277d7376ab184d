// Stand-in for the crash reporter's workers (not served): a common and a network worker, one thread each.
package com.google.firebase.crashlytics.internal.concurrency

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CrashlyticsWorkers {
    @JvmField
    val a = Worker(Executors.newSingleThreadExecutor())
    @JvmField
    val c = Worker(Executors.newSingleThreadExecutor())
}

class Worker(@JvmField val a: ExecutorService)
