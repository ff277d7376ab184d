// Stand-in for Material's app bar (the served one is left out): a vertical bar whose attached
// behavior drags, flings and settles it, and whose lifted state can follow the scrolling child.
package com.google.android.material.appbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ScrollingView
import behavior.ScrollerBehavior

open class AppBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), CoordinatorLayout.AttachedBehavior {
    /** Lift on scroll: after a fling the lifted state follows the scrolling child. */
    var isLiftOnScroll = false
    var lifted = false
        private set

    init {
        orientation = VERTICAL
    }

    fun setLiftedState(lifted: Boolean): Boolean {
        if (this.lifted == lifted) return false
        this.lifted = lifted
        refreshDrawableState()
        return true
    }

    fun shouldLift(target: View?): Boolean = target?.canScrollVertically(-1) == true

    override fun getBehavior(): CoordinatorLayout.Behavior<*> = Behavior()

    open class BaseBehavior<T : AppBarLayout> : ScrollerBehavior() {
        /** Settles the bar on the nearer edge of the child it stopped in. */
        fun snapToChildIfNeeded(parent: CoordinatorLayout?, layout: T) {
            val scrolled = -topOffset
            for (i in 0 until layout.childCount) {
                val c = layout.getChildAt(i)
                if (scrolled > c.top && scrolled < c.bottom) {
                    applyOffset(parent, layout, -(if (scrolled - c.top < c.bottom - scrolled) c.top else c.bottom))
                    return
                }
            }
        }

        companion object {
            @JvmStatic
            fun findFirstScrollingChild(parent: CoordinatorLayout?): View? {
                for (i in 0 until (parent?.childCount ?: 0)) {
                    val child = parent!!.getChildAt(i)
                    if (child is ScrollingView) return child
                }
                return null
            }
        }
    }

    open class Behavior : BaseBehavior<AppBarLayout>()
}
