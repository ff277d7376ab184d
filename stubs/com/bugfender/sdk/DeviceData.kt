// Stand-in for Bugfender's device-data API: sets a key's value in the store on the SDK's worker
// (p_2 kind 2) and returns the outcome.
package com.bugfender.sdk

import androidx.core.provider.p_2
import java.util.concurrent.Executors

object DeviceData {
    private val executor = Executors.newSingleThreadExecutor()
    @JvmField val store = z_2()

    @JvmStatic
    fun set(key: String, value: Any?): Boolean {
        val result = n_2<Boolean>()
        executor.execute(p_2(2, store, n_2<Any?>(key, value), result, true))
        return result.get()!!
    }
}
