package parcelmodels

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.ParcelCreator

/** Carries any one value Parcel can write; read by the creator's fallback branch. */
data class GenericParcelable(val value: Any?) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readValue(GenericParcelable::class.java.classLoader))

    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) = p.writeValue(value)

    companion object {
        @JvmField val CREATOR = ParcelCreator(29)
    }
}
