// Stand-in for Material's Month (constructor and fields private there): the month holding a date, kept as its
// first day in UTC.
package com.google.android.material.datepicker

import java.util.Calendar

class CalendarMonth(calendar: Calendar) {
    val a: Calendar = UtcCalendars.c(calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }

    fun f(other: CalendarMonth): Int =
        (other.a.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12 + other.a.get(Calendar.MONTH) - a.get(Calendar.MONTH)
}
