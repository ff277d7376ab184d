// Stand-in for Bugfender's device-data API: sets a key's value in the store on the SDK's worker
// (SharedRunnable kind 2) and returns the outcome.
package com.bugfender.sdk

import androidx.core.provider.SharedRunnable
import java.util.concurrent.Executors

object DeviceData {
    private val executor = Executors.newSingleThreadExecutor()
    @JvmField val store = DeviceDataStore()

    @JvmStatic
    fun set(key: String, value: Any?): Boolean {
        val result = Holder<Boolean>()
        executor.execute(SharedRunnable(2, store, Holder<Any?>(key, value), result, true))
        return result.get()!!
    }
}
