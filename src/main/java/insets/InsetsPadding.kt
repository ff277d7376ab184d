package insets

import android.view.View
import androidx.core.view.ViewCompat
import com.bumptech.glide.manager.SharedCallback
import com.google.android.material.internal.ViewUtils

/** Hands a view's insets listener a fresh copy of the view's initial padding on each dispatch. */
object InsetsPadding {
    @JvmStatic
    fun doOnApplyWindowInsets(view: View, listener: ViewUtils.OnApplyWindowInsetsListener) {
        val padding = ViewUtils.RelativePadding(view.paddingStart, view.paddingTop, view.paddingEnd, view.paddingBottom)
        ViewCompat.setOnApplyWindowInsetsListener(view, SharedCallback(8, listener, padding))
        ViewCompat.requestApplyInsets(view)
    }
}
