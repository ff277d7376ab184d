/*
 * Declares parcelable records for intent results, feature descriptions, service callbacks,
 * connection info and service bindings. Each one writes its fields inside ParcelWriter.writeObject
 * under numeric ids and exposes a CREATOR, a ParcelCreator built with a kind from 7 to 11.
 * IntentResult nests a PendingIntent, while ServiceCallbacks and ServiceBinding carry an IBinder,
 * which is written as a binder reference.
 */
package featuremodels

import android.app.PendingIntent
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.ParcelCreator
import com.oblalin.aurora.chat_sdk.fragment.ParcelWriter as W

data class IntentResult(
    val statusCode: Int,
    val resolutionRequired: Int,
    val resolution: PendingIntent?,
    val errorMessage: String?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) = W.writeObject(p) {
        W.writeInt(p, 1, statusCode)
        W.writeInt(p, 2, resolutionRequired)
        // resolution is a nested parcelable, written with the caller's flags.
        W.writeParcelable(p, 3, resolution, flags)
        W.writeString(p, 4, errorMessage)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(7)
    }
}

/**
 * Despite its name, featureName is an Int, and minVersion is a Long. They are written under ids 2
 * and 3 with writeInt and writeLong.
 */
data class FeatureInfo(val featureId: String?, val featureName: Int, val minVersion: Long) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) = W.writeObject(p) {
        W.writeString(p, 1, featureId)
        W.writeInt(p, 2, featureName)
        W.writeLong(p, 3, minVersion)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(8)
    }
}

data class ServiceCallbacks(
    val serviceId: String?,
    val hasConnectionInfo: Boolean,
    val hasServiceInfo: Boolean,
    val connectCallback: IBinder?,
    val hasClientSettings: Boolean,
    val hasServerFeatures: Boolean,
    val hasSubscription: Boolean
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) = W.writeObject(p) {
        W.writeString(p, 1, serviceId)
        W.writeBoolean(p, 2, hasConnectionInfo)
        W.writeBoolean(p, 3, hasServiceInfo)
        W.writeBinder(p, 4, connectCallback)
        W.writeBoolean(p, 5, hasClientSettings)
        W.writeBoolean(p, 6, hasServerFeatures)
        // Ids run from 1 to 6 and then jump to 8, so id 7 is not used. A reader looking up
        // hasSubscription must use id 8.
        W.writeBoolean(p, 8, hasSubscription)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(9)
    }
}

/**
 * connectionId is a Boolean and statusCode is a Long. The writer calls below follow these types,
 * not the names.
 */
data class ConnectionInfo(
    val connectionId: Boolean,
    val featureId: String?,
    val clientName: Int,
    val hasRetryInfo: Int,
    val statusCode: Long
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) = W.writeObject(p) {
        W.writeBoolean(p, 1, connectionId)
        W.writeString(p, 2, featureId)
        W.writeInt(p, 3, clientName)
        W.writeInt(p, 4, hasRetryInfo)
        W.writeLong(p, 5, statusCode)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(10)
    }
}

data class ServiceBinding(
    val serviceId: String?,
    val connectCallback: IBinder?,
    val serviceAlreadyBound: Boolean,
    val hasBoundService: Boolean
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) = W.writeObject(p) {
        W.writeString(p, 1, serviceId)
        W.writeBinder(p, 2, connectCallback)
        W.writeBoolean(p, 3, serviceAlreadyBound)
        W.writeBoolean(p, 4, hasBoundService)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(11)
    }
}
