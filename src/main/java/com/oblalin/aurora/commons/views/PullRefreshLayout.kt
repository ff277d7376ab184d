/*
 * A swipe-to-refresh layout that can be built in code with null attributes, and can be subclassed.
 */
package com.oblalin.aurora.commons.views

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

open class PullRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs)
