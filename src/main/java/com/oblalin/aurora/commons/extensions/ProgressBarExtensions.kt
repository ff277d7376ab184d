package com.oblalin.aurora.commons.extensions

import android.view.View
import android.widget.ProgressBar

/** Shows the bar as a running download. */
fun prepareProgressBar(progressBar: ProgressBar) {
    progressBar.isIndeterminate = true
    progressBar.visibility = View.VISIBLE
}
