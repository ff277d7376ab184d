/*
 * Lets a fragment trigger its activity's back handling, and does nothing when detached.
 */
package com.oblalin.aurora.commons.extensions

import androidx.fragment.app.Fragment

fun Fragment.onBackPressed() {
    activity?.onBackPressedDispatcher?.onBackPressed()
}
