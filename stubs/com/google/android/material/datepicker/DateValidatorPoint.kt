// Stand-in for material's date validator that keeps one point in time (not served under this name).
package com.google.android.material.datepicker

import android.os.Parcel
import android.os.Parcelable

data class DateValidatorPoint(@JvmField val point: Long) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) = p.writeLong(point)

    companion object {
        @JvmField val CREATOR = ParcelCreator(0)
    }
}
