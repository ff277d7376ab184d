// Stand-in for the role of Material's CalendarConstraints (its start month is private there): the months from a to b.
package com.google.android.material.datepicker

class MonthRange(val a: o_2, val b: o_2)
