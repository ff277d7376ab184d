// Stand-in for the role of Material's CalendarConstraints (its start month is private there): the months from a to b.
package com.google.android.material.datepicker

class MonthRange(val a: CalendarMonth, val b: CalendarMonth)
