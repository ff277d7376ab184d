/*
 * One Parcelable.Creator instance serves many parcelable types: the constructor value kind picks a
 * branch in createFromParcel and the matching element type in newArray, so each numbered type must
 * use the same number in both methods. Most branches read a field-tagged layout, where readHeader
 * gives the position at which the object ends and each field begins with an int header that
 * selects the field, followed by a reader call that consumes that field's payload. Fields with ids
 * a branch does not know are skipped, so any field that is absent keeps the value its local
 * started with. The other branches read values in a fixed order with plain Parcel calls, which
 * works only while the writer uses exactly the same order. The companion method writes a
 * ServiceRequest in the field-tagged layout that branch 18 reads back.
 */
package com.google.android.material.datepicker

import android.accounts.Account
import android.app.PendingIntent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import badgemodels.BadgeParameters
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.util.Timer
import com.oblalin.aurora.chat_sdk.fragment.ParcelReader
import com.oblalin.aurora.chat_sdk.fragment.ParcelWriter
import com.oblalin.aurora.commons.database.common.entity.SurveyAlert
import com.oblalin.aurora.commons.database.common.entity.SurveyAlertPopup
import com.oblalin.aurora.commons.utils.spans.SharedPost
import com.oblalin.aurora.commons.views.SavedViewState
import com.oblalin.aurora.sfcore.views.cropper.CropImageView
import com.oblalin.aurora.sfcore.views.cropper.CropOptions
import connectionmodels.ClientSettings
import connectionmodels.ConnectionConfig
import connectionmodels.ConnectionResult
import connectionmodels.ConnectionStatus
import connectionmodels.ParcelableList
import connectionmodels.ResponseHolder
import connectionmodels.ServiceRequest
import cropmodels.CropResult
import featuremodels.ConnectionInfo
import featuremodels.FeatureInfo
import featuremodels.IntentResult
import featuremodels.ServiceBinding
import featuremodels.ServiceCallbacks
import holdermodels.BoolIntHolder
import holdermodels.BoolIntPair
import holdermodels.LongPair
import holdermodels.PendingIntentHolder
import parcelmodels.GenericParcelable
import valuemodels.ValueContainer
import java.util.Locale

/**
 * Parcelable creator for several types; [kind] selects which type is read and which array is made.
 */
class ParcelCreator(@JvmField val kind: Int) : Parcelable.Creator<Any?> {

    /**
     * Reads one object of the type chosen by a, starting at the parcel's current position. Each
     * branch must consume exactly the bytes its writer produced, because a branch that reads too
     * much or too little shifts every later read in the same parcel. Any value of kind outside 0 to
     * 28 falls to the last branch, which passes the whole parcel to GenericParcelable.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): Any? {
        // kind is fixed at construction, so a given creator instance always yields the same type from
        // every call.
        when (kind) {
            0 -> {
                // Consumes a single long and passes it unchanged to DateValidatorPoint.
                return DateValidatorPoint(parcel.readLong())
            }
            1 -> {
                // Kotlin evaluates arguments left to right, so the first int in the stream becomes
                // the first argument of Month.create. If the writer swapped its two writes, the
                // two values would swap silently with no error.
                return Month.create(parcel.readInt(), parcel.readInt())
            }
            2 -> {
                // The loop compares dataPosition directly against headerLength, so the value acts
                // as an absolute end position in the parcel rather than a byte count measured from
                // here.
                val headerLength = ParcelReader.readHeader(parcel)
                var bundle: Bundle? = null
                // Every branch of the inner when, including the skip, must move the position past
                // the field's payload. Otherwise the next header would be read from inside the
                // payload.
                while (parcel.dataPosition() < headerLength) {
                    // The field id is held in the low 16 bits of each field header.
                    val headerSize = parcel.readInt()
                    // Only field 2 is kept, and it holds the message Bundle. If that field never
                    // appears, bundle stays null and RemoteMessage is built with null.
                    when (headerSize.toChar()) {
                        '\u0002' -> bundle = ParcelReader.readBundle(parcel, headerSize)
                        else -> ParcelReader.skipUnknownField(parcel, headerSize)
                    }
                }
                // Called once with the same end position, after the loop has consumed every field.
                ParcelReader.finishReading(parcel, headerLength)
                return RemoteMessage(bundle)
            }
            3 -> {
                // Reads two longs in stream order and passes them to Timer in that same order.
                return Timer(parcel.readLong(), parcel.readLong())
            }
            4 -> {
                // The constructor receives the parcel first and reads its own part of it. The
                // state int is read only afterwards, so in the stream it must come after the
                // constructor's data.
                return SavedViewState(parcel).apply {
                    state = parcel.readInt()
                }
            }
            5 -> {
                // Starting values are assigned here before anything is read from the parcel. The
                // reads that follow run in a fixed order, and that order is the layout.
                return BadgeParameters(0).apply {
                    alpha = 255
                    maxCharacterCount = -2
                    maxNumber = -2
                    paddingHorizontal = -2
                    visible = true
                    // topOffset is a plain int, while the offsets and margins that follow go
                    // through readSerializable, so each of them may come back null.
                    topOffset = parcel.readInt()
                    rightOffset = parcel.readSerializable() as Int?
                    bottomOffset = parcel.readSerializable() as Int?
                    leftOffset = parcel.readSerializable() as Int?
                    margin = parcel.readSerializable() as Int?
                    horizontalMargin = parcel.readSerializable() as Int?
                    verticalMargin = parcel.readSerializable() as Int?
                    minNumberWidth = parcel.readSerializable() as Int?
                    alpha = parcel.readInt()
                    // number is a string and may be null, like prefix and suffix below it.
                    number = parcel.readString()
                    // maxCharacterCount, maxNumber and paddingHorizontal are plain ints, so unlike
                    // the serialized fields they can never be null.
                    maxCharacterCount = parcel.readInt()
                    maxNumber = parcel.readInt()
                    paddingHorizontal = parcel.readInt()
                    prefix = parcel.readString()
                    suffix = parcel.readString()
                    // badgeGravity is the last plain int; every read after it returns to
                    // readSerializable.
                    badgeGravity = parcel.readInt()
                    // If the stream holds a different type at this slot, the cast to Int? throws
                    // ClassCastException. That happens as soon as the writer's order drifts from
                    // this list.
                    mutateTextAppearance = parcel.readSerializable() as Int?
                    horizontalOffsetWithText = parcel.readSerializable() as Int?
                    verticalOffsetWithText = parcel.readSerializable() as Int?
                    horizontalOffsetWithoutText = parcel.readSerializable() as Int?
                    verticalOffsetWithoutText = parcel.readSerializable() as Int?
                    backgroundColor = parcel.readSerializable() as Int?
                    badgeTextColor = parcel.readSerializable() as Int?
                    additionalOffset = parcel.readSerializable() as Int?
                    badgeShapeAppearance = parcel.readSerializable() as Int?
                    badgeWithTextShapeAppearance = parcel.readSerializable() as Int?
                    visible = parcel.readSerializable() as Boolean?
                    numberLocale = parcel.readSerializable() as Locale?
                    isAutoAdjustToWithinGrandparentBounds =
                        parcel.readSerializable() as Boolean?
                    customBadgeParent = parcel.readSerializable() as Int?
                }
            }
            // Rebuilds a GoogleSignInAccount from field ids 1 to 12. When their fields are absent,
            // versionCode and expirationTime stay 0 and every other value stays null.
            6 -> {
                val headerLength = ParcelReader.readHeader(parcel)
                var emailAddress: String? = null
                var idToken: String? = null
                var displayName: String? = null
                var photoUrl: String? = null
                var requestedIconUri: Uri? = null
                var accountName: String? = null
                var obfuscatedIdentifier: String? = null
                // grantedScopes stays null, not an empty list, when field 10 is missing.
                var grantedScopes: ArrayList<Scope>? = null
                var givenName: String? = null
                var familyName: String? = null
                var expirationTime = 0L
                var versionCode = 0
                while (parcel.dataPosition() < headerLength) {
                    val headerSize = parcel.readInt()
                    when (headerSize.toChar()) {
                        '\u0001' -> versionCode = ParcelReader.readInt(parcel, headerSize)
                        '\u0002' -> idToken = ParcelReader.readString(parcel, headerSize)
                        '\u0003' -> emailAddress = ParcelReader.readString(parcel, headerSize)
                        '\u0004' -> displayName = ParcelReader.readString(parcel, headerSize)
                        '\u0005' -> photoUrl = ParcelReader.readString(parcel, headerSize)
                        '\u0006' -> requestedIconUri =
                            ParcelReader.readParcelable(parcel, headerSize, Uri.CREATOR) as Uri?
                        '\u0007' -> accountName = ParcelReader.readString(parcel, headerSize)
                        '\b' -> expirationTime = ParcelReader.readLong(parcel, headerSize)
                        '\t' -> obfuscatedIdentifier = ParcelReader.readString(parcel, headerSize)
                        '\n' -> grantedScopes =
                            ParcelReader.readTypedList(parcel, headerSize, Scope.CREATOR) as ArrayList<Scope>?
                        '\u000b' -> givenName = ParcelReader.readString(parcel, headerSize)
                        '\u000c' -> familyName = ParcelReader.readString(parcel, headerSize)
                        else -> ParcelReader.skipUnknownField(parcel, headerSize)
                    }
                }
                // Closes the object at the end position taken from readHeader.
                ParcelReader.finishReading(parcel, headerLength)
                // The arguments are passed in field-id order, 1 through 12.
                return GoogleSignInAccount(
                    versionCode,
                    idToken,
                    emailAddress,
                    displayName,
                    photoUrl,
                    requestedIconUri,
                    accountName,
                    expirationTime,
                    obfuscatedIdentifier,
                    grantedScopes,
                    givenName,
                    familyName
                )
            }
            // Rebuilds an IntentResult. statusCode and resolutionRequired default to 0, and
            // resolution and errorMessage default to null.
            7 -> {
                val headerLength = ParcelReader.readHeader(parcel)
                var statusCode = 0
                var resolutionRequired = 0
                var resolution: PendingIntent? = null
                var errorMessage: String? = null
                while (parcel.dataPosition() < headerLength) {
                    val headerSize = parcel.readInt()
                    when (headerSize.toChar()) {
                        '\u0001' -> statusCode = ParcelReader.readInt(parcel, headerSize)
                        '\u0002' -> resolutionRequired = ParcelReader.readInt(parcel, headerSize)
                        '\u0003' -> resolution = ParcelReader.readParcelable(
                            parcel, headerSize, PendingIntent.CREATOR
                        ) as PendingIntent?
                        '\u0004' -> errorMessage = ParcelReader.readString(parcel, headerSize)
                        else -> ParcelReader.skipUnknownField(parcel, headerSize)
                    }
                }
                // Closes the object after fields 1 to 4, or after whichever of them were present.
                ParcelReader.finishReading(parcel, headerLength)
                // The constructor takes the four values in field-id order.
                return IntentResult(
                    statusCode,
                    resolutionRequired,
                    resolution,
                    errorMessage
                )
            }
            // minVersion starts at -1 instead of 0. A FeatureInfo whose field 3 is missing
            // therefore carries -1, while a missing field 2 leaves featureName at 0.
            8 -> {
                val headerLength = ParcelReader.readHeader(parcel)
                var featureId: String? = null
                var featureName = 0
                var minVersion = -1L
                while (parcel.dataPosition() < headerLength) {
                    val headerSize = parcel.readInt()
                    when (headerSize.toChar()) {
                        '\u0001' -> featureId = ParcelReader.readString(parcel, headerSize)
                        '\u0002' -> featureName = ParcelReader.readInt(parcel, headerSize)
                        '\u0003' -> minVersion = ParcelReader.readLong(parcel, headerSize)
                        else -> ParcelReader.skipUnknownField(parcel, headerSize)
                    }
                }
                ParcelReader.finishReading(parcel, headerLength)
                return FeatureInfo(featureId, featureName, minVersion)
            }
            // This branch reads ids 1 to 6 and 8. Id 7, and any id above 8, falls to
            // skipUnknownField, so its payload is passed over.
            9 -> {
                val headerLength = ParcelReader.readHeader(parcel)
                var serviceId: String? = null
                var hasConnectionInfo = false
                var hasServiceInfo = false
                // The binder is read as a raw IBinder, and nothing here wraps it in an interface.
                var connectCallback: IBinder? = null
                var hasClientSettings = false
                var hasServerFeatures = false
                var hasSubscription = false
                while (parcel.dataPosition() < headerLength) {
                    val headerSize = parcel.readInt()
                    when (headerSize.toChar()) {
                        '\u0001' -> serviceId = ParcelReader.readString(parcel, headerSize)
                        '\u0002' -> hasConnectionInfo = ParcelReader.readBoolean(parcel, headerSize)
                        '\u0003' -> hasServiceInfo = ParcelReader.readBoolean(parcel, headerSize)
                        '\u0004' -> connectCallback = ParcelReader.readIBinder(parcel, headerSize)
                        '\u0005' -> hasClientSettings = ParcelReader.readBoolean(parcel, headerSize)
                        '\u0006' -> hasServerFeatures = ParcelReader.readBoolean(parcel, headerSize)
                        '\b' -> hasSubscription = ParcelReader.readBoolean(parcel, headerSize)
                        else -> ParcelReader.skipUnknownField(parcel, headerSize)
                    }
                }
                ParcelReader.finishReading(parcel, headerLength)
                // The constructor order follows the ids 1 to 6 and then 8.
                return ServiceCallbacks(
                    serviceId,
                    hasConnectionInfo,
                    hasServiceInfo,
                    connectCallback,
                    hasClientSettings,
                    hasServerFeatures,
                    hasSubscription
                )
            }
            // The constructor receives connectionId, featureId, clientName, hasRetryInfo and
            // statusCode, which is field-id order 1 to 5 even though the locals are declared in a
            // different order. statusCode defaults to -1.
            10 -> {
                val headerLength = ParcelReader.readHeader(parcel)
                var statusCode = -1L
                var clientName = 0
                var featureId: String? = null
                var connectionId = false
                var hasRetryInfo = 0
                while (parcel.dataPosition() < headerLength) {
                    val headerSize = parcel.readInt()
                    when (headerSize.toChar()) {
                        '\u0001' -> connectionId = ParcelReader.readBoolean(parcel, headerSize)
                        '\u0002' -> featureId = ParcelReader.readString(parcel, headerSize)
                        '\u0003' -> clientName = ParcelReader.readInt(parcel, headerSize)
                        '\u0004' -> hasRetryInfo = ParcelReader.readInt(parcel, headerSize)
                        '\u0005' -> statusCode = ParcelReader.readLong(parcel, headerSize)
                        else -> ParcelReader.skipUnknownField(parcel, headerSize)
                    }
                }
                ParcelReader.finishReading(parcel, headerLength)
                return ConnectionInfo(
                    connectionId,
                    featureId,
                    clientName,
                    hasRetryInfo,
                    statusCode
                )
            }
            // Rebuilds a ServiceBinding from ids 1 to 4. The two booleans default to false, and
            // the string and binder default to null.
            11 -> {
                val headerLength = ParcelReader.readHeader(parcel)
                var connectCallback: IBinder? = null
                var serviceAlreadyBound = false
                var serviceId: String? = null
                var hasBoundService = false
                while (parcel.dataPosition() < headerLength) {
                    val headerSize = parcel.readInt()
                    when (headerSize.toChar()) {
                        '\u0001' -> serviceId = ParcelReader.readString(parcel, headerSize)
                        '\u0002' -> connectCallback = ParcelReader.readIBinder(parcel, headerSize)
                        '\u0003' -> serviceAlreadyBound = ParcelReader.readBoolean(parcel, headerSize)
                        '\u0004' -> hasBoundService = ParcelReader.readBoolean(parcel, headerSize)
                        else -> ParcelReader.skipUnknownField(parcel, headerSize)
                    }
                }
                ParcelReader.finishReading(parcel, headerLength)
                // The arguments are in field-id order: serviceId, connectCallback,
                // serviceAlreadyBound, hasBoundService.
                return ServiceBinding(
                    serviceId,
                    connectCallback,
                    serviceAlreadyBound,
                    hasBoundService
                )
            }
            // Each element of field 2 is built through ConnectionStatus.CREATOR. A missing field 2
            // leaves types null rather than an empty list, and totalResults defaults to 0.
            12 -> {
                val headerLength = ParcelReader.readHeader(parcel)
                var types: ArrayList<ConnectionStatus>? = null
                var totalResults = 0
                while (parcel.dataPosition() < headerLength) {
                    val headerSize = parcel.readInt()
                    when (headerSize.toChar()) {
                        '\u0001' -> totalResults = ParcelReader.readInt(parcel, headerSize)
                        '\u0002' -> types = ParcelReader.readTypedList(
                            parcel, headerSize, ConnectionStatus.CREATOR
                        ) as ArrayList<ConnectionStatus>?
                        else -> ParcelReader.skipUnknownField(parcel, headerSize)
                    }
                }
                ParcelReader.finishReading(parcel, headerLength)
                return ParcelableList(totalResults, types)
            }
            // scale defaults to -1, while every other int and long defaults to 0. For example, an
            // object written without field 9 comes back with scale -1.
            13 -> {
                val headerLength = ParcelReader.readHeader(parcel)
                var scale = -1
                var friendlyName = 0
                var shortName = 0
                var registrationIntent = 0
                var deactivationStatus = 0
                var partnerName: String? = null
                var clientVersion: String? = null
                var configIntent = 0L
                var estimatedUpdateAvailability = 0L
                while (parcel.dataPosition() < headerLength) {
                    val headerSize = parcel.readInt()
                    // Id 13 never appears in this branch. Ids 8 and 9 appear as '\b' and '\t'.
                    when (headerSize.toChar()) {
                        '\u0001' -> friendlyName = ParcelReader.readInt(parcel, headerSize)
                        '\u0002' -> shortName = ParcelReader.readInt(parcel, headerSize)
                        '\u0003' -> registrationIntent = ParcelReader.readInt(parcel, headerSize)
                        '\u0004' -> configIntent = ParcelReader.readLong(parcel, headerSize)
                        '\u0005' -> estimatedUpdateAvailability =
                            ParcelReader.readLong(parcel, headerSize)
                        '\u0006' -> partnerName = ParcelReader.readString(parcel, headerSize)
                        '\u0007' -> clientVersion = ParcelReader.readString(parcel, headerSize)
                        '\b' -> deactivationStatus = ParcelReader.readInt(parcel, headerSize)
                        '\t' -> scale = ParcelReader.readInt(parcel, headerSize)
                        else -> ParcelReader.skipUnknownField(parcel, headerSize)
                    }
                }
                ParcelReader.finishReading(parcel, headerLength)
                // The constructor order matches field ids 1 through 9.
                return ConnectionStatus(
                    friendlyName,
                    shortName,
                    registrationIntent,
                    configIntent,
                    estimatedUpdateAvailability,
                    partnerName,
                    clientVersion,
                    deactivationStatus,
                    scale
                )
            }
            // Field 3 is a nested IntentResult decoded through IntentResult.CREATOR. When the
            // field is absent, feature stays null.
            14 -> {
                val headerLength = ParcelReader.readHeader(parcel)
                var authority = 0
                var isCachedToken = false
                var pendingIntent = false
                var features: IBinder? = null
                var feature: IntentResult? = null
                while (parcel.dataPosition() < headerLength) {
                    val headerSize = parcel.readInt()
                    when (headerSize.toChar()) {
                        '\u0001' -> authority = ParcelReader.readInt(parcel, headerSize)
                        '\u0002' -> features = ParcelReader.readIBinder(parcel, headerSize)
                        '\u0003' -> feature = ParcelReader.readParcelable(
                            parcel, headerSize, IntentResult.CREATOR
                        ) as IntentResult?
                        '\u0004' -> isCachedToken = ParcelReader.readBoolean(parcel, headerSize)
                        '\u0005' -> pendingIntent = ParcelReader.readBoolean(parcel, headerSize)
                        else -> ParcelReader.skipUnknownField(parcel, headerSize)
                    }
                }
                ParcelReader.finishReading(parcel, headerLength)
                // The arguments follow field ids 1 to 5: authority, features, feature,
                // isCachedToken, pendingIntent.
                return ConnectionResult(
                    authority,
                    features,
                    feature,
                    isCachedToken,
                    pendingIntent
                )
            }
            // Rebuilds ClientSettings from five fields. Its two booleans default to false and its
            // three ints default to 0.
            15 -> {
                val headerLength = ParcelReader.readHeader(parcel)
                var accessToken = 0
                var hasGoogleSignInAccount = false
                var hasGoogleSignInOptions = false
                var versionCode = 0
                var codes = 0
                while (parcel.dataPosition() < headerLength) {
                    val headerSize = parcel.readInt()
                    when (headerSize.toChar()) {
                        '\u0001' -> accessToken = ParcelReader.readInt(parcel, headerSize)
                        '\u0002' -> hasGoogleSignInAccount =
                            ParcelReader.readBoolean(parcel, headerSize)
                        '\u0003' -> hasGoogleSignInOptions =
                            ParcelReader.readBoolean(parcel, headerSize)
                        '\u0004' -> versionCode = ParcelReader.readInt(parcel, headerSize)
                        '\u0005' -> codes = ParcelReader.readInt(parcel, headerSize)
                        else -> ParcelReader.skipUnknownField(parcel, headerSize)
                    }
                }
                ParcelReader.finishReading(parcel, headerLength)
                // The arguments are passed in field-id order 1 to 5.
                return ClientSettings(
                    accessToken,
                    hasGoogleSignInAccount,
                    hasGoogleSignInOptions,
                    versionCode,
                    codes
                )
            }
            // Unlike the other tagged branches, this one creates the object empty and assigns its
            // four properties after the loop. The values read into the locals are copied over one
            // to one.
            16 -> {
                val headerLength = ParcelReader.readHeader(parcel)
                var status: Bundle? = null
                var extras: Array<FeatureInfo>? = null
                var callbacks = 0
                var result: ConnectionConfig? = null
                while (parcel.dataPosition() < headerLength) {
                    val headerSize = parcel.readInt()
                    when (headerSize.toChar()) {
                        '\u0001' -> status = ParcelReader.readBundle(parcel, headerSize)
                        '\u0002' -> extras = ParcelReader.readTypedArray(
                            parcel, headerSize, FeatureInfo.CREATOR
                        ) as Array<FeatureInfo>?
                        '\u0003' -> callbacks = ParcelReader.readInt(parcel, headerSize)
                        '\u0004' -> result = ParcelReader.readParcelable(
                            parcel, headerSize, ConnectionConfig.CREATOR
                        ) as ConnectionConfig?
                        else -> ParcelReader.skipUnknownField(parcel, headerSize)
                    }
                }
                ParcelReader.finishReading(parcel, headerLength)
                // bundle, features and config remain null if their fields never appeared, and
                // value remains 0.
                return ResponseHolder().apply {
                    bundle = status
                    features = extras
                    value = callbacks
                    config = result
                }
            }
            // Fields 4 and 6 are int arrays read inline, while field 1 is a nested ClientSettings
            // read through its own CREATOR.
            17 -> {
                val headerLength = ParcelReader.readHeader(parcel)
                var clientSettings: ClientSettings? = null
                var result = false
                var missingPermissions = false
                var result_clientSettings: IntArray? = null
                var timeoutMs = 0
                var requestFeatures: IntArray? = null
                while (parcel.dataPosition() < headerLength) {
                    val headerSize = parcel.readInt()
                    when (headerSize.toChar()) {
                        '\u0001' -> clientSettings = ParcelReader.readParcelable(
                            parcel, headerSize, ClientSettings.CREATOR
                        ) as ClientSettings?
                        '\u0002' -> result = ParcelReader.readBoolean(parcel, headerSize)
                        '\u0003' -> missingPermissions = ParcelReader.readBoolean(parcel, headerSize)
                        '\u0004' -> {
                            // readSize gives the payload length for this field, and blockPos
                            // records where that payload starts.
                            val nestedBlockLength = ParcelReader.readSize(parcel, headerSize)
                            val blockPos = parcel.dataPosition()
                            // A zero length means the writer stored no array here, so the field
                            // maps to null rather than to an empty array.
                            result_clientSettings = if (nestedBlockLength != 0) {
                                parcel.createIntArray().also {
                                    // Jumping to blockPos plus nestedBlockLength places the
                                    // position exactly at the next header, whatever createIntArray
                                    // consumed. For example, a two-element array is a count int
                                    // plus two ints, which is 12 bytes, so a payload starting at
                                    // 200 leaves the next header at 212.
                                    parcel.setDataPosition(blockPos + nestedBlockLength)
                                }
                            } else {
                                null
                            }
                        }
                        '\u0005' -> timeoutMs = ParcelReader.readInt(parcel, headerSize)
                        '\u0006' -> {
                            // Field 6 uses the same length-then-jump pattern as field 4, and a
                            // zero length again yields null.
                            val nestedBlockLength = ParcelReader.readSize(parcel, headerSize)
                            val blockPos = parcel.dataPosition()
                            requestFeatures = if (nestedBlockLength != 0) {
                                parcel.createIntArray().also {
                                    parcel.setDataPosition(blockPos + nestedBlockLength)
                                }
                            } else {
                                null
                            }
                        }
                        else -> ParcelReader.skipUnknownField(parcel, headerSize)
                    }
                }
                ParcelReader.finishReading(parcel, headerLength)
                // The constructor takes the values in field-id order 1 to 6.
                return ConnectionConfig(
                    clientSettings,
                    result,
                    missingPermissions,
                    result_clientSettings,
                    timeoutMs,
                    requestFeatures
                )
            }
            // Unlike most branches, the absent bundle and array fields fall back to non-null
            // defaults here: an empty Bundle, ServiceRequest.DEFAULT_SCOPES and
            // ServiceRequest.DEFAULT_FEATURES.
            18 -> {
                val headerLength = ParcelReader.readHeader(parcel)
                var connectionParams: Bundle? = Bundle()
                var scopes: Array<Scope>? = ServiceRequest.DEFAULT_SCOPES
                var hideServiceNotice: Array<FeatureInfo>? = ServiceRequest.DEFAULT_FEATURES
                var webSessionId: String? = null
                var connectionConfig: IBinder? = null
                var account: Account? = null
                var webHost: String? = null
                var version = 0
                var clientVersion = 0
                var sessionId = 0
                var expectSignedInUser = false
                var deviceBitflags = 0
                var deviceIsTablet = false
                // serviceSettings starts from the same array reference as hideServiceNotice.
                // Without fields 10 and 11, both constructor arguments are therefore the same
                // default array object.
                var serviceSettings: Array<FeatureInfo>? = hideServiceNotice
                while (parcel.dataPosition() < headerLength) {
                    val headerSize = parcel.readInt()
                    when (headerSize.toChar()) {
                        '\u0001' -> version = ParcelReader.readInt(parcel, headerSize)
                        '\u0002' -> clientVersion = ParcelReader.readInt(parcel, headerSize)
                        '\u0003' -> sessionId = ParcelReader.readInt(parcel, headerSize)
                        '\u0004' -> webSessionId = ParcelReader.readString(parcel, headerSize)
                        '\u0005' -> connectionConfig = ParcelReader.readIBinder(parcel, headerSize)
                        '\u0006' -> scopes = ParcelReader.readTypedArray(
                            parcel, headerSize, Scope.CREATOR
                        ) as Array<Scope>?
                        '\u0007' -> connectionParams = ParcelReader.readBundle(parcel, headerSize)
                        '\b' -> account = ParcelReader.readParcelable(
                            parcel, headerSize, Account.CREATOR
                        ) as Account?
                        '\n' -> hideServiceNotice = ParcelReader.readTypedArray(
                            parcel, headerSize, FeatureInfo.CREATOR
                        ) as Array<FeatureInfo>?
                        '\u000b' -> serviceSettings = ParcelReader.readTypedArray(
                            parcel, headerSize, FeatureInfo.CREATOR
                        ) as Array<FeatureInfo>?
                        '\u000c' -> expectSignedInUser = ParcelReader.readBoolean(parcel, headerSize)
                        '\r' -> deviceBitflags = ParcelReader.readInt(parcel, headerSize)
                        '\u000e' -> deviceIsTablet = ParcelReader.readBoolean(parcel, headerSize)
                        '\u000f' -> webHost = ParcelReader.readString(parcel, headerSize)
                        else -> ParcelReader.skipUnknownField(parcel, headerSize)
                    }
                }
                // Closes the request at the end position taken from readHeader.
                ParcelReader.finishReading(parcel, headerLength)
                // The arguments run in ascending field-id order, skipping 9. The companion writer
                // uses the same ids, so a value written by it lands in the same slot here.
                return ServiceRequest(
                    version,
                    clientVersion,
                    sessionId,
                    webSessionId,
                    connectionConfig,
                    scopes,
                    connectionParams,
                    account,
                    hideServiceNotice,
                    serviceSettings,
                    expectSignedInUser,
                    deviceBitflags,
                    deviceIsTablet,
                    webHost
                )
            }
            // The values come in fixed order: two Uris read with Uri's class loader, a serialized
            // Exception that may be null, a float array, a Rect, and two ints.
            19 -> return CropResult(
                parcel.readParcelable(Uri::class.java.classLoader),
                parcel.readParcelable(Uri::class.java.classLoader),
                parcel.readSerializable() as Exception?,
                parcel.createFloatArray(),
                parcel.readParcelable(Rect::class.java.classLoader),
                parcel.readInt(),
                parcel.readInt()
            )
            // The long fixed sequence below must match the writer field for field. Inserting or
            // removing one read shifts every value after it.
            20 -> return CropOptions(0).apply {
                // Enums travel as ordinals, and values()[n] picks the constant. An ordinal at or
                // beyond the enum's size throws ArrayIndexOutOfBoundsException, and reordering the
                // enum constants changes which values are decoded.
                cropShape = CropImageView.CropShape.values()[parcel.readInt()]
                snapRadius = parcel.readFloat()
                touchRadius = parcel.readFloat()
                guidelines = CropImageView.Guidelines.values()[parcel.readInt()]
                scaleType = CropImageView.ScaleType.values()[parcel.readInt()]
                // Each boolean is one byte, and any nonzero byte reads as true.
                showCropOverlay = parcel.readByte().toInt() != 0
                showProgressBar = parcel.readByte().toInt() != 0
                autoZoomEnabled = parcel.readByte().toInt() != 0
                multiTouchEnabled = parcel.readByte().toInt() != 0
                // maxZoom is a plain int placed between the boolean bytes and the padding ratio
                // float.
                maxZoom = parcel.readInt()
                initialCropWindowPaddingRatio = parcel.readFloat()
                fixAspectRatio = parcel.readByte().toInt() != 0
                // The aspect ratio travels as two ints, X and then Y.
                aspectRatioX = parcel.readInt()
                aspectRatioY = parcel.readInt()
                borderLineThickness = parcel.readFloat()
                borderLineColor = parcel.readInt()
                borderCornerThickness = parcel.readFloat()
                borderCornerOffset = parcel.readFloat()
                borderCornerLength = parcel.readFloat()
                borderCornerColor = parcel.readInt()
                guidelinesThickness = parcel.readFloat()
                guidelinesColor = parcel.readInt()
                backgroundColor = parcel.readInt()
                // The minimum and maximum sizes are six consecutive ints, in width and height
                // pairs.
                minCropWindowWidth = parcel.readInt()
                minCropWindowHeight = parcel.readInt()
                minCropResultWidth = parcel.readInt()
                minCropResultHeight = parcel.readInt()
                maxCropResultWidth = parcel.readInt()
                maxCropResultHeight = parcel.readInt()
                // activityTitle may be null.
                activityTitle = parcel.readString()
                activityMenuIconColor = parcel.readInt()
                // outputUri is read with Uri's class loader and may be null.
                outputUri = parcel.readParcelable(Uri::class.java.classLoader)
                // The compress format travels as its enum name. A null string fails the !! with
                // NullPointerException, and an unknown name makes valueOf throw
                // IllegalArgumentException.
                outputCompressFormat = Bitmap.CompressFormat.valueOf(parcel.readString()!!)
                outputCompressQuality = parcel.readInt()
                outputRequestWidth = parcel.readInt()
                outputRequestHeight = parcel.readInt()
                // This value is an ordinal again, with the same index limits as the other enum
                // reads.
                outputRequestSizeOptions = CropImageView.RequestSizeOptions.values()[parcel.readInt()]
                noOutputImage = parcel.readByte().toInt() != 0
                // The starting rectangle may be null when none was written.
                initialCropWindowRectangle = parcel.readParcelable(Rect::class.java.classLoader)
                initialRotation = parcel.readInt()
                allowRotation = parcel.readByte().toInt() != 0
                allowFlipping = parcel.readByte().toInt() != 0
                allowCounterRotation = parcel.readByte().toInt() != 0
                // rotationDegrees is read as a plain int after the three rotation and flip flags.
                rotationDegrees = parcel.readInt()
                flipHorizontally = parcel.readByte().toInt() != 0
                // The final two flag bytes end this object's data.
                flipVertically = parcel.readByte().toInt() != 0
            }
            // The constructor reads its part of the parcel first. readValue then returns whatever
            // type was stored, and the cast to Int? throws ClassCastException if it is not an
            // Integer or null.
            21 -> return ValueContainer(parcel).apply {
                value = parcel.readValue(ValueContainer::class.java.classLoader) as Int?
            }
            // A two-field object: a boolean with id 1 and an int with id 2, defaulting to false
            // and 0.
            22 -> {
                val headerLength = ParcelReader.readHeader(parcel)
                var hasPendingIntent = false
                var intentResultCode = 0
                while (parcel.dataPosition() < headerLength) {
                    val headerSize = parcel.readInt()
                    when (headerSize.toChar()) {
                        '\u0001' -> hasPendingIntent = ParcelReader.readBoolean(parcel, headerSize)
                        '\u0002' -> intentResultCode = ParcelReader.readInt(parcel, headerSize)
                        else -> ParcelReader.skipUnknownField(parcel, headerSize)
                    }
                }
                ParcelReader.finishReading(parcel, headerLength)
                return BoolIntHolder(hasPendingIntent, intentResultCode)
            }
            // Holds a single optional PendingIntent in field 1. It stays null when the field is
            // absent.
            23 -> {
                val headerLength = ParcelReader.readHeader(parcel)
                var creator: PendingIntent? = null
                while (parcel.dataPosition() < headerLength) {
                    val headerSize = parcel.readInt()
                    when (headerSize.toChar()) {
                        '\u0001' -> creator =
                            ParcelReader.readParcelable(parcel, headerSize, PendingIntent.CREATOR) as PendingIntent?
                        else -> ParcelReader.skipUnknownField(parcel, headerSize)
                    }
                }
                ParcelReader.finishReading(parcel, headerLength)
                return PendingIntentHolder(creator)
            }
            // The int comes first and the boolean second, both in the stream and in the
            // BoolIntPair constructor.
            24 -> {
                val headerLength = ParcelReader.readHeader(parcel)
                var value = 0
                var enabled = false
                while (parcel.dataPosition() < headerLength) {
                    val headerSize = parcel.readInt()
                    when (headerSize.toChar()) {
                        '\u0001' -> value = ParcelReader.readInt(parcel, headerSize)
                        '\u0002' -> enabled = ParcelReader.readBoolean(parcel, headerSize)
                        else -> ParcelReader.skipUnknownField(parcel, headerSize)
                    }
                }
                ParcelReader.finishReading(parcel, headerLength)
                return BoolIntPair(value, enabled)
            }
            // startValue and endValue use readLongObject and stay null when absent, whereas the
            // three ints default to 0.
            25 -> {
                val headerLength = ParcelReader.readHeader(parcel)
                var primaryValue = 0
                var secondaryValue = 0
                var extraValue = 0
                var startValue: Long? = null
                var endValue: Long? = null
                while (parcel.dataPosition() < headerLength) {
                    val headerSize = parcel.readInt()
                    when (headerSize.toChar()) {
                        '\u0001' -> primaryValue = ParcelReader.readInt(parcel, headerSize)
                        '\u0002' -> secondaryValue = ParcelReader.readInt(parcel, headerSize)
                        '\u0003' -> startValue = ParcelReader.readLongObject(parcel, headerSize)
                        '\u0004' -> endValue = ParcelReader.readLongObject(parcel, headerSize)
                        '\u0005' -> extraValue = ParcelReader.readInt(parcel, headerSize)
                        else -> ParcelReader.skipUnknownField(parcel, headerSize)
                    }
                }
                ParcelReader.finishReading(parcel, headerLength)
                // extraValue is field 5, so it is passed last, after the two longs.
                return LongPair(primaryValue, secondaryValue, startValue, endValue, extraValue)
            }
            // The third argument is a nullable Boolean stored as up to two ints. A first int of 0
            // yields null and nothing more is read for it; otherwise a second int gives the value,
            // with nonzero meaning true. For example, the ints 1, 0 decode to false, while a
            // single 0 decodes to null.
            26 -> return SurveyAlert(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString()
            )
            // Reads three ints in the same order as the constructor parameters.
            27 -> return SurveyAlertPopup(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
            // Reads nine strings in constructor order. Each of them may be null.
            28 -> return SharedPost(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
            else -> return GenericParcelable(parcel)
        }
    }

    /**
     * Builds an empty array for the same type that createFromParcel yields for kind. Parcel code
     * fills that array with decoded elements, so the two methods must agree on the type for every
     * value of kind.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        // Each branch makes a null-filled array of the concrete type. The unchecked cast to
        // Array<Any?> succeeds because every reference array is an Object array on the JVM, but
        // the runtime element type stays concrete, so storing a different type in it throws
        // ArrayStoreException.
        return when (kind) {
            // size is passed straight through. Zero gives an empty array, and a negative size
            // throws NegativeArraySizeException.
            0 -> arrayOfNulls<DateValidatorPoint>(size)
            1 -> arrayOfNulls<Month>(size)
            2 -> arrayOfNulls<RemoteMessage>(size)
            3 -> arrayOfNulls<Timer>(size)
            4 -> arrayOfNulls<SavedViewState>(size)
            5 -> arrayOfNulls<BadgeParameters>(size)
            6 -> arrayOfNulls<GoogleSignInAccount>(size)
            7 -> arrayOfNulls<IntentResult>(size)
            8 -> arrayOfNulls<FeatureInfo>(size)
            9 -> arrayOfNulls<ServiceCallbacks>(size)
            10 -> arrayOfNulls<ConnectionInfo>(size)
            11 -> arrayOfNulls<ServiceBinding>(size)
            12 -> arrayOfNulls<ParcelableList>(size)
            13 -> arrayOfNulls<ConnectionStatus>(size)
            14 -> arrayOfNulls<ConnectionResult>(size)
            15 -> arrayOfNulls<ClientSettings>(size)
            16 -> arrayOfNulls<ResponseHolder>(size)
            17 -> arrayOfNulls<ConnectionConfig>(size)
            18 -> arrayOfNulls<ServiceRequest>(size)
            19 -> arrayOfNulls<CropResult>(size)
            20 -> arrayOfNulls<CropOptions>(size)
            21 -> arrayOfNulls<ValueContainer>(size)
            22 -> arrayOfNulls<BoolIntHolder>(size)
            23 -> arrayOfNulls<PendingIntentHolder>(size)
            24 -> arrayOfNulls<BoolIntPair>(size)
            25 -> arrayOfNulls<LongPair>(size)
            26 -> arrayOfNulls<SurveyAlert>(size)
            27 -> arrayOfNulls<SurveyAlertPopup>(size)
            28 -> arrayOfNulls<SharedPost>(size)
            else -> arrayOfNulls<GenericParcelable>(size)
        } as Array<Any?>
    }

    /**
     * Holds the writer that produces the layout branch 18 reads.
     */
    companion object {
        /** Writes [cm] as a safe-parcelable object; int and boolean fields take a 4-byte header. */
        @JvmStatic
        fun writeServiceRequest(
            cm: ServiceRequest,
            parcel: Parcel,
            i: Int
        ) {
            // beginHeader returns a token for the start of the object. endHeader needs that same
            // token once every field has been written, so all field writes must happen between the
            // two calls.
            val tokenStart = ParcelWriter.beginHeader(parcel, 20293)
            // Each int or boolean field is a header declaring 4 bytes followed by one raw int.
            // This is what branch 18 reads with readInt and readBoolean for ids 1 to 3 and 12 to
            // 14.
            ParcelWriter.writeFieldHeader(parcel, 1, 4)
            parcel.writeInt(cm.version)
            ParcelWriter.writeFieldHeader(parcel, 2, 4)
            parcel.writeInt(cm.clientVersion)
            ParcelWriter.writeFieldHeader(parcel, 3, 4)
            parcel.writeInt(cm.sessionId)
            // The string, binder, array, bundle and parcelable writes take their field id as an
            // argument instead of a separate writeFieldHeader call.
            ParcelWriter.writeString(parcel, 4, cm.webSessionId)
            ParcelWriter.writeBinder(parcel, 5, cm.connectionConfig)
            // i is forwarded as the flags value for nested parcelable writes.
            ParcelWriter.writeTypedArray(parcel, 6, cm.userDebugInfo, i)
            ParcelWriter.writeBundle(parcel, 7, cm.connectionParams)
            ParcelWriter.writeParcelable(parcel, 8, cm.featureVersions, i)
            // Id 9 is never written, which matches the reader having no case for it.
            ParcelWriter.writeTypedArray(parcel, 10, cm.hideServiceNotice, i)
            ParcelWriter.writeTypedArray(parcel, 11, cm.serviceSettings, i)
            ParcelWriter.writeFieldHeader(parcel, 12, 4)
            // The boolean is stored as the int 1 or 0, so any nonzero int read back counts as
            // true.
            parcel.writeInt(if (cm.expectSignedInUser) 1 else 0)
            ParcelWriter.writeFieldHeader(parcel, 13, 4)
            parcel.writeInt(cm.deviceBitflags)
            ParcelWriter.writeFieldHeader(parcel, 14, 4)
            parcel.writeInt(if (cm.deviceIsTablet) 1 else 0)
            ParcelWriter.writeString(parcel, 15, cm.webHost)
            // Closes the object using the token from beginHeader, after the final field, webHost.
            ParcelWriter.endHeader(parcel, tokenStart)
        }
    }
}
