/*
 * Writes each event name and its params to the info log; null params print as empty.
 */
package analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

object AnalyticsUtils {
    @JvmStatic
    fun logEvent(context: Context?, name: String, params: Bundle?) {
        Log.i("Analytics", "$name ${params ?: ""}")
    }
}
