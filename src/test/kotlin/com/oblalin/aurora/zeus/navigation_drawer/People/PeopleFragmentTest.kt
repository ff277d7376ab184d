/*
 * Tests the people screen's filter buttons built from its "filters" argument: one button per
 * filter plus a trailing "Clear filter". Pressing a filter removes only that filter, and pressing
 * "Clear filter" removes every button. press() finds the one visible button with the given text
 * (single throws on none or on two) and waits until the shown texts match the expected list.
 */
package com.oblalin.aurora.zeus.navigation_drawer.People

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.home
import support.shownTexts
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class PeopleFragmentTest {
    @Test
    fun filterRowsRemoveTheirFilterOrAll() {
        val list = home<PeopleFragment>("people", "filters" to arrayListOf("Sales", "London", "Design")).view as RecyclerView
        fun press(text: String, left: List<String>) {
            (0 until list.childCount).map { (list.getChildViewHolder(list.getChildAt(it)) as FilterButtonViewHolder).filterButton }
                .single { it.text == text }.performClick()
            waitUntil { shownTexts(list) == left }
        }
        assertEquals(listOf("Sales", "London", "Design", "Clear filter"), shownTexts(list))
        press("London", listOf("Sales", "Design", "Clear filter"))
        press("Clear filter", emptyList())
    }
}
