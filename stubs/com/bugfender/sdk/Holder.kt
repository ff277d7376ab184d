// Stand-in for Bugfender's pair holder: a key (a) and value (b) entry, or a result completed once
// with a value or a failure.
package com.bugfender.sdk

import java.util.concurrent.CountDownLatch

class Holder<T>(var a: Any? = null, var b: Any? = null) {
    private val done = CountDownLatch(1)
    private var value: T? = null
    private var error: Throwable? = null

    fun a(value: T) {
        this.value = value
        done.countDown()
    }

    fun a(error: Throwable) {
        this.error = error
        done.countDown()
    }

    /** Waits for the result; a failure is thrown. */
    fun get(): T? {
        done.await()
        error?.let { throw it }
        return value
    }
}
