/*
 * Scroll listener whose field kind selects one of several behaviors. Mode 0 keeps a calendar's month
 * title and current month in step with scrolling. Mode 1 asks an event detail screen for the next
 * page near the end of its list. Modes 2 and 3 (the else branch) tie a pull-to-refresh control to
 * the list position. Fields b and c hold the screen object and the layout manager or calendar for
 * the chosen mode, and each callback casts them back.
 */
package com.google.android.material.datepicker

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnScrollListener

import com.oblalin.aurora.sfcore.contentdetail.event.EventDetailFragment
import com.oblalin.aurora.sfcore.search.fragments.SearchFragment

import java.util.Calendar
import java.util.Date
import java.util.Locale

class SharedScrollListener : OnScrollListener {
    val kind: Int
    val b: Any
    val c: Any

    /**
     * The mode is given by the caller; b takes the screen object and c the layout manager.
     */
    constructor(type: Int, layoutManager: LinearLayoutManager, feedFragment: Any) {
        kind = type
        b = feedFragment
        c = layoutManager
    }

    /**
     * Fixes mode 0, and the roles swap: c holds the calendar and b the month list adapter.
     */
    constructor(calendar: MaterialCalendar<*>, adapter: MonthListAdapter) {
        kind = 0
        c = calendar
        b = adapter
    }

    /**
     * In modes 2 and 3, any scroll state change sets refreshing to false; other modes ignore it.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when(kind){
            2-> {
                val swipeRefreshLayout = (b as SearchFragment).mPullRefreshLayout
                swipeRefreshLayout.isRefreshing = false
            }
            3->{
                val swipeRefreshLayout = b as com.oblalin.aurora.commons.views.PullRefreshLayout
                swipeRefreshLayout.setRefreshing(false)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, x: Int, y: Int) {
         when(kind){
             0->{
                 val adapter = b as MonthListAdapter
                 val constraints = adapter.range
                 val month: Int
                 val calendar = c as MaterialCalendar<*>
                 // Negative x takes findFirstVisibleItemPosition() from the calendar list's layout manager, any other x
                 // takes findLastVisibleItemPosition(). The result is used as a month offset from the start month.
                 month = if((x)<0){
                     (calendar.recyclerView.layoutManager as LinearLayoutManager)
                         .findFirstVisibleItemPosition()
                 }else{
                     (calendar.recyclerView.layoutManager as LinearLayoutManager)
                         .findLastVisibleItemPosition()
                 }
                 // For example, a start month of January with offset 2 yields March; current is
                 // built from that and stored on the calendar.
                 val start = UtcCalendars.dayCopy(constraints.start.firstDay)
                 start.add(Calendar.MONTH, month)
                 val current = CalendarMonth(start)
                 calendar.current = current
                 val titleView: TextView = calendar.monthTitle
                 val firstDay = UtcCalendars.dayCopy(constraints.start.firstDay)
                 firstDay.add(Calendar.MONTH, month)
                 firstDay.set(Calendar.DAY_OF_MONTH, 1)
                 val monthStart = UtcCalendars.dayCopy(firstDay)
                 val timeInMillis = monthStart.timeInMillis
                 // The title shows the first day of that month formatted with the default locale's
                 // yMMMM pattern.
                 titleView.text = UtcCalendars.format("yMMMM", Locale.getDefault()).format(Date(timeInMillis))

                 calendar.updateNavigation(constraints.start.monthsUntil(current))
             }
             1->{
                 val detailFragment = b as EventDetailFragment
                 if (detailFragment.viewModel.nextPage == RecyclerView.NO_POSITION) // Stop If load complete
                 {
                     // Removes this listener from the list, so no further page checks run.
                     recyclerView.removeOnScrollListener(this)
                     return
                 }
                 if (!detailFragment.viewModel.isLoading) {
                     val linearLayoutManager: LinearLayoutManager = c as LinearLayoutManager
                     val pastVisiblesItems = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                     // With 20 items, findLastCompletelyVisibleItemPosition() returning 19 triggers fetchData(true, false). The
                     // isLoading check above keeps a second fetch from starting while one is
                     // running.
                     val endReached = pastVisiblesItems == detailFragment.viewModel.items.size - 1
                     if (endReached) {
                         detailFragment.fetchData(true, false)
                     }
                 }
             }
             2->{
                 val swipeRefreshLayout = (b as SearchFragment).mPullRefreshLayout
                 val linearLayoutManager: LinearLayoutManager = c as LinearLayoutManager
                 // Refresh is enabled only while findFirstCompletelyVisibleItemPosition() returns 0, and disabled at any other value.
                 swipeRefreshLayout.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0)
             }
             else->{
                 val swipeRefreshLayout = b as com.oblalin.aurora.commons.views.PullRefreshLayout
                 val linearLayoutManager: LinearLayoutManager = c as LinearLayoutManager
                 swipeRefreshLayout.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0)
             }

        }
    }
}
