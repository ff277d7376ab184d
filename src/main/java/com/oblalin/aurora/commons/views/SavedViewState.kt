/*
 * Saved view state that carries one int after the base state. One constructor reads it back from a
 * parcel, and the other wraps the parent's state when saving.
 */
package com.oblalin.aurora.commons.views

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.google.android.material.datepicker.ParcelCreator

/** A view's saved state holding one int. */
class SavedViewState : View.BaseSavedState {
    var state = 0

    constructor(parcel: Parcel) : super(parcel)
    constructor(superState: Parcelable?) : super(superState)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        // Written after the base state, so the int must be read after it too.
        out.writeInt(state)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(4)
    }
}
