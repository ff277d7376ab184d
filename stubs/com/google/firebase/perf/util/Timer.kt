// Stand-in for firebase-perf's timer value (not served): two longs, written in order.
package com.google.firebase.perf.util

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.ParcelCreator

data class Timer(@JvmField val wallClockMicros: Long, @JvmField val highResTime: Long) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeLong(wallClockMicros)
        p.writeLong(highResTime)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(3)
    }
}
