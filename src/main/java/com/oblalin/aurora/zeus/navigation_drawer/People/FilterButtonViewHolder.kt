/*
 * Caches a RecyclerView row's filter button, looked up once when the holder is created, so
 * rebinding the row needs no further view searches.
 */
package com.oblalin.aurora.zeus.navigation_drawer.People

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.simpplr.cb.mattel.R

/**
 * The given view must contain one of the two button ids, or construction fails when assigning the
 * non-null field.
 */
class FilterButtonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    // Falls back to the filter button view when the layout has no clear-filter button
    val filterButton: TextView = view.findViewById<TextView>(R.id.clearFilterButton) ?: view.findViewById(R.id.filterButtonView)!!

}
