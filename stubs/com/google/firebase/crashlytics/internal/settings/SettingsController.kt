// Stand-in for the crash reporter's settings controller (not served): fetches the settings JSON on
// the network worker, caches it to a file with its expiry and publishes the parsed settings.
package com.google.firebase.crashlytics.internal.settings

import android.content.Context
import android.util.Log
import com.bumptech.glide.manager.SharedCallback
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers
import org.json.JSONObject
import java.io.File
import java.util.concurrent.atomic.AtomicReference

class SettingsController(@JvmField val a: Context, instanceIdentifier: String, cacheFile: File) {
    class AppData(@JvmField val f: String)

    class Settings(@JvmField val c: Long, val json: JSONObject)

    class Parser {
        /**
         * Keeps the raw JSON and sets its expiry to now plus cache_duration seconds (3600 when
         * absent); no settings_version is read, unlike Crashlytics, whose parser picks a transform
         * by that version.
         */
        fun d(json: JSONObject) = Settings(System.currentTimeMillis() + json.optLong("cache_duration", 3600) * 1000, json)
    }

    class CacheFile(@JvmField val a: File)

    @JvmField
    val b = AppData(instanceIdentifier)
    @JvmField
    val c = Parser()
    @JvmField
    val e = CacheFile(cacheFile)
    @JvmField
    val h = AtomicReference<Settings>()
    @JvmField
    val settingsTask = AtomicReference(TaskCompletionSource<Any?>())

    fun loadSettings(workers: CrashlyticsWorkers): Task<Any?> =
        Tasks.forResult<Any?>(null).onSuccessTask(workers.common.executor, SharedCallback(6, workers, this))

    companion object {
        @JvmStatic
        fun logSettings(msg: String, json: JSONObject) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) Log.d("FirebaseCrashlytics", msg + json)
        }
    }
}
