/*
 * Shows a short or long toast from a text or a string resource, and shows nothing when the
 * activity is null.
 */
package com.oblalin.aurora.sfcore.utils

import android.app.Activity
import android.widget.Toast
import androidx.annotation.StringRes

class CommonUtils {
    fun showMessage(activity: Activity?, message: String) {
        Toast.makeText(activity ?: return, message, Toast.LENGTH_SHORT).show()
    }

    fun showMessageRes(@StringRes resId: Int, activity: Activity?, long: Boolean) {
        Toast.makeText(activity ?: return, resId, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}
