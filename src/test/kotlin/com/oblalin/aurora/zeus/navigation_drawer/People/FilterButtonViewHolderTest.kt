package com.oblalin.aurora.zeus.navigation_drawer.People

import android.view.LayoutInflater
import com.simpplr.cb.mattel.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

@RunWith(RobolectricTestRunner::class)
class FilterButtonViewHolderTest {
    @Test
    fun holderFindsButtonInEachRow() {
        for ((row, button) in listOf(R.layout.people_clear_filter_row to R.id.clearFilterButton, R.layout.people_filter_button_row to R.id.filterButtonView))
            assertEquals(button, FilterButtonViewHolder(LayoutInflater.from(getApplication()).inflate(row, null)).filterButton.id)
    }
}
