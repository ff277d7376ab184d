/*
 * Declares the parcelable records of a service connection: a list of statuses, a connection
 * result, client settings, a response holder, a connection config and a service request. Most
 * write themselves inside ParcelWriter.writeObject, giving each field a numeric id that follows
 * declaration order. ServiceRequest hands its writing to ParcelCreator.writeServiceRequest
 * instead. Nested records are written through their own writeToParcel: ParcelableList nests
 * ConnectionStatus, ResponseHolder nests FeatureInfo and ConnectionConfig, and ConnectionConfig
 * nests ClientSettings. Each class exposes a CREATOR, a ParcelCreator built with its own kind
 * number from 12 to 18.
 */
package connectionmodels

import android.accounts.Account
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.api.Scope
import com.google.android.material.datepicker.ParcelCreator
import com.oblalin.aurora.chat_sdk.fragment.ParcelWriter as W
import featuremodels.FeatureInfo
import featuremodels.IntentResult

/**
 * totalResults is written on its own, apart from the list, so nothing here makes it equal the size
 * of types, and a null types list is passed to writeTypedList as it is.
 */
data class ParcelableList(val totalResults: Int, val types: List<ConnectionStatus>?) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) = W.writeObject(p) {
        // Ids 1 and 2. A reader that looks fields up by id must use these same numbers, so
        // changing an id here means changing it there too.
        W.writeInt(p, 1, totalResults)
        W.writeTypedList(p, 2, types)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(12)
    }
}

/**
 * Nine fields are written under ids 1 to 9 in declaration order. The two Long fields go through
 * writeLong and the two nullable strings go through writeString.
 */
data class ConnectionStatus(
    val friendlyName: Int,
    val shortName: Int,
    val registrationIntent: Int,
    val configIntent: Long,
    val estimatedUpdateAvailability: Long,
    val partnerName: String?,
    val clientVersion: String?,
    val deactivationStatus: Int,
    val scale: Int
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) = W.writeObject(p) {
        W.writeInt(p, 1, friendlyName)
        W.writeInt(p, 2, shortName)
        W.writeInt(p, 3, registrationIntent)
        W.writeLong(p, 4, configIntent)
        W.writeLong(p, 5, estimatedUpdateAvailability)
        W.writeString(p, 6, partnerName)
        W.writeString(p, 7, clientVersion)
        W.writeInt(p, 8, deactivationStatus)
        W.writeInt(p, 9, scale)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(13)
    }
}

/**
 * features is an IBinder written with writeBinder, so it is passed as a binder reference rather
 * than as copied data. feature is a nested IntentResult written with the caller's flags.
 */
data class ConnectionResult(
    val authority: Int,
    val features: IBinder?,
    val feature: IntentResult?,
    val isCachedToken: Boolean,
    val pendingIntent: Boolean
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) = W.writeObject(p) {
        W.writeInt(p, 1, authority)
        W.writeBinder(p, 2, features)
        W.writeParcelable(p, 3, feature, flags)
        W.writeBoolean(p, 4, isCachedToken)
        W.writeBoolean(p, 5, pendingIntent)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(14)
    }
}

data class ClientSettings(
    val accessToken: Int,
    val hasGoogleSignInAccount: Boolean,
    val hasGoogleSignInOptions: Boolean,
    val versionCode: Int,
    val codes: Int
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) = W.writeObject(p) {
        W.writeInt(p, 1, accessToken)
        W.writeBoolean(p, 2, hasGoogleSignInAccount)
        W.writeBoolean(p, 3, hasGoogleSignInOptions)
        W.writeInt(p, 4, versionCode)
        W.writeInt(p, 5, codes)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(15)
    }
}

/**
 * Unlike the data classes, its fields are mutable and start as null or 0, so a holder can be
 * filled step by step before it is written. Any field still null is passed to the writer as null.
 */
class ResponseHolder : Parcelable {
    var bundle: Bundle? = null
    var features: Array<FeatureInfo>? = null
    var value = 0
    var config: ConnectionConfig? = null

    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) = W.writeObject(p) {
        W.writeBundle(p, 1, bundle)
        W.writeTypedArray(p, 2, features, flags)
        W.writeInt(p, 3, value)
        W.writeParcelable(p, 4, config, flags)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(16)
    }
}

/**
 * result_clientSettings and requestFeatures are int arrays written under ids 4 and 6, and
 * clientSettings nests a ClientSettings parcelable under id 1.
 */
class ConnectionConfig(
    val clientSettings: ClientSettings?,
    val result: Boolean,
    val missingPermissions: Boolean,
    val result_clientSettings: IntArray?,
    val timeoutMs: Int,
    val requestFeatures: IntArray?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) = W.writeObject(p) {
        W.writeParcelable(p, 1, clientSettings, flags)
        W.writeBoolean(p, 2, result)
        W.writeBoolean(p, 3, missingPermissions)
        W.writeIntArray(p, 4, result_clientSettings)
        W.writeInt(p, 5, timeoutMs)
        W.writeIntArray(p, 6, requestFeatures)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(17)
    }
}

class ServiceRequest(
    val version: Int,
    val clientVersion: Int,
    val sessionId: Int,
    val webSessionId: String?,
    val connectionConfig: IBinder?,
    val userDebugInfo: Array<Scope>?,
    val connectionParams: Bundle?,
    val featureVersions: Account?,
    val hideServiceNotice: Array<FeatureInfo>?,
    val serviceSettings: Array<FeatureInfo>?,
    val expectSignedInUser: Boolean,
    val deviceBitflags: Int,
    val deviceIsTablet: Boolean,
    val webHost: String?
) : Parcelable {
    override fun describeContents() = 0
    /**
     * All fourteen fields are written by ParcelCreator.writeServiceRequest, so a field added to
     * this class is written only if that method writes it.
     */
    override fun writeToParcel(p: Parcel, flags: Int) = ParcelCreator.writeServiceRequest(this, p, flags)

    companion object {
        @JvmField val CREATOR = ParcelCreator(18)
        // Shared zero-length arrays, usable for userDebugInfo and the two FeatureInfo arrays in
        // place of a new empty array each time.
        @JvmField val DEFAULT_SCOPES = arrayOf<Scope>()
        @JvmField val DEFAULT_FEATURES = arrayOf<FeatureInfo>()
    }
}
