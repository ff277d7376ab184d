// Stand-in for Bugfender's logging entry point (not served): writes the error to the log.
package com.bugfender.sdk

import android.content.Context
import android.util.Log

object Bugfender {
    @JvmStatic
    fun logError(context: Context, error: Throwable) {
        Log.e("Bugfender", error.message, error)
    }
}
