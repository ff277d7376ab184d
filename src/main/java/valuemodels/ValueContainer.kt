/*
 * A view's saved state that appends one nullable Int after its parent state.
 */
package valuemodels

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.google.android.material.datepicker.ParcelCreator

/** A view's saved state holding one optional value. */
class ValueContainer : View.BaseSavedState {
    var value: Int? = null

    constructor(parcel: Parcel) : super(parcel)
    constructor(superState: Parcelable?) : super(superState)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        // Written after the parent's state with writeValue, so a null value stays null, and a
        // reader must read it after the parent state.
        out.writeValue(value)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(21)
    }
}
