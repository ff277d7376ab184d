package com.oblalin.aurora.commons.utils

import android.app.Activity
import android.content.Context
import android.view.View

/** Click handler acting on a context; kind 0 (close) closes the screen the context shows. */
class ContextClickListener(val context: Context, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            CLOSE -> (context as Activity).finish()
        }
    }

    companion object {
        private const val CLOSE = 0
    }
}
