// Stand-in for Bugfender's device-data store: keeps the latest value of each key; a setter reports
// whether the value was new.
package com.bugfender.sdk

import java.util.concurrent.ConcurrentHashMap

class DeviceDataStore {
    val values = ConcurrentHashMap<String, Any>()

    private fun put(key: String, value: Any) = values.put(key, value) != value

    fun set(key: String, value: Float) = put(key, value)
    fun set(key: String, value: Int) = put(key, value)
    fun set(key: String, value: String) = put(key, value)
    fun set(key: String, value: Boolean) = put(key, value)
}
