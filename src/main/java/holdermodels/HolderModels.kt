/*
 * Declares four small parcelable holders. Each writes its fields inside ParcelWriter.writeObject
 * under ids counted from 1 in declaration order, and exposes a CREATOR, a ParcelCreator built with
 * a kind from 22 to 25.
 */
package holdermodels

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.ParcelCreator
import com.oblalin.aurora.chat_sdk.fragment.ParcelWriter as W

data class BoolIntHolder(val hasPendingIntent: Boolean, val intentResultCode: Int) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) = W.writeObject(p) {
        W.writeBoolean(p, 1, hasPendingIntent)
        W.writeInt(p, 2, intentResultCode)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(22)
    }
}

data class PendingIntentHolder(val creator: PendingIntent?) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) = W.writeObject(p) { W.writeParcelable(p, 1, creator, flags) }

    companion object {
        @JvmField val CREATOR = ParcelCreator(23)
    }
}

/**
 * Holds the same two types as BoolIntHolder in the opposite order: here the Int goes under id 1
 * and the Boolean under id 2.
 */
data class BoolIntPair(val value: Int, val enabled: Boolean) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) = W.writeObject(p) {
        W.writeInt(p, 1, value)
        W.writeBoolean(p, 2, enabled)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(24)
    }
}

data class LongPair(
    val primaryValue: Int,
    val secondaryValue: Int,
    val startValue: Long?,
    val endValue: Long?,
    val extraValue: Int
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) = W.writeObject(p) {
        W.writeInt(p, 1, primaryValue)
        W.writeInt(p, 2, secondaryValue)
        // startValue and endValue are nullable Longs and are passed to writeLong as they are, null
        // included.
        W.writeLong(p, 3, startValue)
        W.writeLong(p, 4, endValue)
        W.writeInt(p, 5, extraValue)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(25)
    }
}
