/*
 * A RecyclerView subclass that adds nothing beyond the constructor used from layouts.
 */
package com.oblalin.aurora.sfcore.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class CustomRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)
