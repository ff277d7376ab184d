// Stand-in for Material's Month (constructor and fields private there): the month holding a date, kept as its
// first day in UTC.
package com.google.android.material.datepicker

import java.util.Calendar

class CalendarMonth(calendar: Calendar) {
    val firstDay: Calendar = UtcCalendars.dayCopy(calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }

    fun monthsUntil(other: CalendarMonth): Int =
        (other.firstDay.get(Calendar.YEAR) - firstDay.get(Calendar.YEAR)) * 12 + other.firstDay.get(Calendar.MONTH) - firstDay.get(Calendar.MONTH)
}
