// Stand-in for Material's UtcDates (members not public there): UTC day calendars and formats.
package com.google.android.material.datepicker

import android.icu.text.DateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object UtcCalendars {
    @JvmStatic
    fun dayCopy(calendar: Calendar): Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        clear()
        set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }

    @JvmStatic
    fun format(skeleton: String, locale: Locale): DateFormat = DateFormat.getInstanceForSkeleton(skeleton, locale).apply {
        timeZone = android.icu.util.TimeZone.getTimeZone("UTC")
    }
}
