// Stand-in for Bugfender's pair holder: a key and value entry, or a result completed once
// with a value or a failure.
package com.bugfender.sdk

import java.util.concurrent.CountDownLatch

class Holder<T>(var key: Any? = null, var value: Any? = null) {
    private val done = CountDownLatch(1)
    private var result: T? = null
    private var error: Throwable? = null

    fun set(value: T) {
        result = value
        done.countDown()
    }

    fun setException(error: Throwable) {
        this.error = error
        done.countDown()
    }

    /** Waits for the result; a failure is thrown. */
    fun get(): T? {
        done.await()
        error?.let { throw it }
        return result
    }
}
