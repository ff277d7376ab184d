// Stand-in for Material's MaterialCalendar (left out of the build): a title with previous/next controls over a
// horizontal list of the range's months; SharedScrollListener keeps the title and current month in step with the
// list.
package com.google.android.material.datepicker

import android.content.Context
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.R
import java.util.Locale

class MaterialCalendar<S>(context: Context, range: MonthRange) : LinearLayout(context) {
    val recyclerView = RecyclerView(context)
    var current: CalendarMonth? = range.start
    val monthTitle = TextView(context)
    private val previous = ImageButton(context)
    private val next = ImageButton(context)

    init {
        orientation = VERTICAL
        previous.setImageResource(R.drawable.material_ic_keyboard_arrow_left_black_24dp)
        previous.contentDescription = context.getString(R.string.mtrl_picker_a11y_prev_month)
        next.setImageResource(R.drawable.material_ic_keyboard_arrow_right_black_24dp)
        next.contentDescription = context.getString(R.string.mtrl_picker_a11y_next_month)
        previous.setOnClickListener { recyclerView.scrollToPosition(range.start.monthsUntil(current!!) - 1) }
        next.setOnClickListener { recyclerView.scrollToPosition(range.start.monthsUntil(current!!) + 1) }
        monthTitle.gravity = Gravity.CENTER
        addView(LinearLayout(context).apply {
            addView(previous)
            addView(monthTitle, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(next)
        })
        val adapter = MonthListAdapter(range)
        // No snap helper is attached here, so a scroll can stop between two months, unlike
        // Material's MaterialCalendar, a Fragment whose month list snaps one month at a time.
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(SharedScrollListener(this, adapter))
        addView(recyclerView)
        monthTitle.text = UtcCalendars.format("yMMMM", Locale.getDefault()).format(range.start.firstDay.time)
        updateNavigation(0)
    }

    fun updateNavigation(position: Int) {
        previous.isEnabled = position - 1 >= 0
        next.isEnabled = position + 1 < recyclerView.adapter!!.itemCount
    }
}
