/*
 * Static helpers that show a view or hide it, freeing its layout space.
 */
package com.oblalin.aurora.commons.extensions

import android.view.View

object ViewExtensions {
    @JvmStatic
    fun hide(v: View) {
        v.visibility = View.GONE
    }

    @JvmStatic
    fun show(v: View) {
        v.visibility = View.VISIBLE
    }
}
