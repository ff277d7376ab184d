// Stand-in for the role of Material's CalendarConstraints (its start month is private there): the months from
// start to end.
package com.google.android.material.datepicker

class MonthRange(val start: CalendarMonth, val end: CalendarMonth)
