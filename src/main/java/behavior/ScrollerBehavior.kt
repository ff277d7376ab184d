/*
 * Drags move the child by the finger's change in Y, clamped through applyOffset. Lifting the
 * finger measures the velocity and hands it to fling. topOffset is the shared state: onLayoutChild
 * reapplies it after each layout, and fling starts from it. The VelocityTracker lives from
 * ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
 */
package behavior

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.OverScroller
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.provider.SharedRunnable

/**
 * Moves a header child by a top offset between minus its height and 0, following drags and
 * flinging with an OverScroller one animation frame at a time (SharedRunnable kind 1).
 */
open class ScrollerBehavior : CoordinatorLayout.Behavior<View>() {
    /**
     * The scroller is created lazily by fling and then reused. ACTION_DOWN aborts it, so a new
     * touch stops a running fling.
     */
    var scroller: OverScroller? = null
    var topOffset = 0
        private set
    private var tracker: VelocityTracker? = null
    private var lastY = 0

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        child.offsetTopAndBottom(topOffset)
        return true
    }

    open fun applyOffset(parent: CoordinatorLayout?, child: View, offset: Int): Int {
        // The result is relative to the current offset. With a height of 200, a topOffset of -50
        // and a request of -300, the clamp gives -200, the delta is -150 and topOffset becomes
        // -200.
        val delta = offset.coerceIn(-child.height, 0) - topOffset
        child.offsetTopAndBottom(delta)
        topOffset += delta
        return delta
    }

    fun fling(parent: CoordinatorLayout?, child: View, velocityY: Float) {
        val overScroller = scroller ?: OverScroller(child.context).also { scroller = it }
        // The Y limits of -height and 0 match the clamp in applyOffset.
        overScroller.fling(0, topOffset, 0, velocityY.toInt(), 0, 0, -child.height, 0)
        child.postOnAnimation(SharedRunnable(1, parent, child, this, false))
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
        val y = ev.y.toInt()
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A touch that starts outside the child is declined, so no tracker is created and
                // lastY is not updated.
                if (!parent.isPointInChildBounds(child, ev.x.toInt(), y)) return false
                scroller?.abortAnimation()
                tracker = VelocityTracker.obtain()
            }
            // lastY is updated after every handled event, including DOWN, so each move applies
            // only the change since the previous event.
            MotionEvent.ACTION_MOVE -> applyOffset(parent, child, topOffset + y - lastY)
            MotionEvent.ACTION_UP -> tracker?.let {
                it.addMovement(ev)
                // A unit of 1000 gives the velocity in pixels per second.
                it.computeCurrentVelocity(1000)
                fling(parent, child, it.yVelocity)
            }
        }
        lastY = y
        // The tracker is recycled on UP or CANCEL, and every other event is added to it.
        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            tracker?.recycle()
            tracker = null
        } else {
            tracker?.addMovement(ev)
        }
        return true
    }
}
