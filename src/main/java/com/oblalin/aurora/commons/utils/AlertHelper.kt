package com.oblalin.aurora.commons.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.simpplr.cb.mattel.R

object AlertHelper {
    interface AlertCallback {
        fun action(accept: Boolean, text: Any?)
    }

    /** Asks whether to go on with a flagged text; the answer goes to callback.action(accepted, text). */
    @JvmStatic
    fun confirm(context: Context, message: String?, text: Any?, callback: AlertCallback) {
        AlertDialog.Builder(context).setTitle(R.string.feed_toxic_title).setMessage(message)
            .setPositiveButton(R.string.feed_post_anyway) { _, _ -> callback.action(true, text) }
            .setNegativeButton(R.string.feed_edit) { _, _ -> callback.action(false, text) }
            .show()
    }
}
