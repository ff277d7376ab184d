/*
 * Shows any list in a RecyclerView by turning each item into text with the given function. Each
 * row is a plain padded TextView built in code.
 */
package com.oblalin.aurora.commons.views

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Shows each item of a list as one line of text. */
class TextListAdapter<T>(private val items: List<T>, private val text: (T) -> CharSequence?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = items.size

    /**
     * Padding is in pixels, not dp.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 32, 32, 32) }) {}

    /**
     * A null from the function leaves the row empty.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = text(items[position])
    }
}
