// Stand-in for firebase-messaging's RemoteMessage (not served): a message bundle in the tagged layout.
package com.google.firebase.messaging

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.ParcelCreator
import com.oblalin.aurora.chat_sdk.fragment.ParcelWriter

class RemoteMessage(@JvmField val bundle: Bundle?) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) =
        ParcelWriter.writeObject(p) { ParcelWriter.writeBundle(p, 2, bundle) }

    companion object {
        @JvmField val CREATOR = ParcelCreator(2)
    }
}
