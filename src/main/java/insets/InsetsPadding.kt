package insets

import android.view.View
import androidx.core.view.ViewCompat
import com.bumptech.glide.manager.f_2
import com.google.android.material.internal.ViewUtils

/** Hands a view's insets listener a fresh copy of the view's initial padding on each dispatch. */
object InsetsPadding {
    @JvmStatic
    fun doOnApplyWindowInsets(view: View, listener: ViewUtils.OnApplyWindowInsetsListener) {
        val padding = ViewUtils.RelativePadding(view.paddingStart, view.paddingTop, view.paddingEnd, view.paddingBottom)
        ViewCompat.setOnApplyWindowInsetsListener(view, f_2(8, listener, padding))
        ViewCompat.requestApplyInsets(view)
    }
}
