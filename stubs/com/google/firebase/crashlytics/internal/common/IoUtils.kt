// Stand-in for the crash reporter's I/O helper (not served).
package com.google.firebase.crashlytics.internal.common

import android.util.Log
import java.io.Closeable
import java.io.IOException

object IoUtils {
    @JvmStatic
    fun closeOrLog(c: Closeable?, message: String) {
        try {
            c?.close()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", message, e)
        }
    }
}
