/*
 * Keeps the current refresh listener readable through a property while still registering it with
 * SwipeRefreshLayout.
 */
package com.oblalin.aurora.sfcore.views.pullrefreshlayout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class PullRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {
    @set:JvmName("setRefreshListener")
    var onRefreshListener: OnRefreshListener? = null
        set(value) {
            field = value
            super.setOnRefreshListener(value)
        }

    /**
     * The framework setter goes through the property, whose setter calls super, so both stay in
     * step without recursion.
     */
    override fun setOnRefreshListener(listener: OnRefreshListener?) {
        onRefreshListener = listener
    }
}
