// Stand-in for Material's MonthsPagerAdapter: one page per month of the range, listing the month's days.
package com.google.android.material.datepicker

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar

class MonthListAdapter(val range: MonthRange) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = range.start.monthsUntil(range.end) + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }) {}

    /**
     * Each page is plain text of day numbers, unlike Material's pages, which show a month title
     * and a grid of days.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val month = UtcCalendars.dayCopy(range.start.firstDay)
        month.add(Calendar.MONTH, position)
        (holder.itemView as TextView).text = (1..month.getActualMaximum(Calendar.DAY_OF_MONTH)).joinToString(" ")
    }
}
