/*
 * Checks scroll-driven behavior in three places. MaterialCalendar's month title and previous/next
 * buttons follow the scrolled month. The event detail list loads another page each time it is
 * scrolled to its last item, until no page is left. Both the search and event screens allow pull
 * to refresh only at the top of their lists.
 */
package com.google.android.material.datepicker

import android.os.Looper.getMainLooper
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblalin.aurora.sfcore.contentdetail.event.EventDetailFragment
import com.oblalin.aurora.sfcore.search.fragments.SearchFragment
import java.util.Calendar
import org.json.JSONArray
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.home
import support.startBackEnd
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class SharedScrollListenerTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * The fragment's list is the one RecyclerView among the direct children of its root view;
     * single fails if there is none or more than one.
     */
    private fun list(f: Fragment) = (f.view as ViewGroup).let { v -> (0 until v.childCount).map(v::getChildAt).filterIsInstance<RecyclerView>().single() }

    private fun RecyclerView.to(position: Int) {
        scrollToPosition(position)
        // Idling runs the scroll callbacks posted on the main looper before anything is checked.
        shadowOf(getMainLooper()).idle()
    }

    private fun event(): Pair<EventDetailFragment, RecyclerView> {
        startBackEnd()
        val f = home<EventDetailFragment>("event", EventDetailFragment.EVENT_ID to "e1")
        val list = list(f)
        // The first page holds 20 events.
        waitUntil { list.adapter!!.itemCount == 20 }
        return f to list
    }

    @Test
    fun calendarTitleFollowsMonths() {
        val start = CalendarMonth(Calendar.getInstance().apply { set(2026, 0, 15) })
        // January to June 2026 gives six months at positions 0 to 5; Calendar months count from 0.
        val c = MaterialCalendar<Any>(activity, MonthRange(start, CalendarMonth(Calendar.getInstance().apply { set(2026, 5, 1) })))
        activity.setContentView(c)
        val bar = c.getChildAt(0) as ViewGroup
        fun check(position: Int, title: String, previous: Boolean, next: Boolean) {
            c.recyclerView.to(position)
            assertEquals(title, c.monthTitle.text.toString())
            assertEquals(position, start.monthsUntil(c.current!!))
            // Children 0 and 2 of the bar are the previous and next buttons. Previous is off at
            // position 0, and next is off at position 5.
            assertEquals(listOf(previous, next), listOf(bar.getChildAt(0).isEnabled, bar.getChildAt(2).isEnabled))
        }
        check(2, "March 2026", true, true)
        check(5, "June 2026", true, false)
        check(0, "January 2026", false, true)
    }

    @Test
    fun eventListLoadsPagesAtItsEnd() {
        val (f, list) = event()
        list.to(19)
        waitUntil { list.adapter!!.itemCount == 40 }
        list.to(39)
        // The third page adds only 5 items and sets nextPage to -1, so scrolling to item 44 loads
        // nothing more.
        waitUntil { list.adapter!!.itemCount == 45 && f.viewModel.nextPage == -1 }
        list.to(44)
        // Reads RecyclerView's private listener list to check that paging left exactly one
        // listener, a SharedScrollListener of kind 3.
        val listeners = RecyclerView::class.java.getDeclaredField("mScrollListeners").apply { isAccessible = true }.get(list) as List<*>
        assertEquals(listOf(3), listeners.map { (it as SharedScrollListener).kind })
    }

    @Test
    fun searchRefreshOnlyAtTop() {
        // Thirty results, Policy 1 to Policy 30, make the search list long enough to scroll away
        // from the top.
        startBackEnd { it.put("searchIndex", JSONArray((1..30).map { "Policy $it" })) }
        val f = home<SearchFragment>("search", SearchFragment.QUERY to "policy")
        val list = list(f)
        waitUntil { list.adapter!!.itemCount == 30 }
        list.to(29)
        assertFalse(f.mPullRefreshLayout.isEnabled)
        list.to(0)
        assertTrue(f.mPullRefreshLayout.isEnabled)
    }

    @Test
    fun eventRefreshOnlyAtTop() {
        val (f, list) = event()
        list.to(10)
        assertFalse(f.requireView().isEnabled)
        list.to(0)
        assertTrue(f.requireView().isEnabled)
    }
}
