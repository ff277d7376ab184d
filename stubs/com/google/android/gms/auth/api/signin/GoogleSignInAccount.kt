// Stand-in for Play services auth's GoogleSignInAccount (its artifact is not served): the account
// fields in the tagged layout.
package com.google.android.gms.auth.api.signin

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.api.Scope
import com.google.android.material.datepicker.ParcelCreator
import com.oblalin.aurora.chat_sdk.fragment.ParcelWriter as W

data class GoogleSignInAccount(
    val versionCode: Int,
    val idToken: String?,
    val email: String?,
    val displayName: String?,
    val photoUrl: String?,
    val requestedIconUri: Uri?,
    val accountName: String?,
    val expirationTime: Long,
    val obfuscatedIdentifier: String?,
    val grantedScopes: List<Scope>?,
    val givenName: String?,
    val familyName: String?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) = W.writeObject(p) {
        W.writeInt(p, 1, versionCode)
        W.writeString(p, 2, idToken)
        W.writeString(p, 3, email)
        W.writeString(p, 4, displayName)
        W.writeString(p, 5, photoUrl)
        W.writeParcelable(p, 6, requestedIconUri, flags)
        W.writeString(p, 7, accountName)
        W.writeLong(p, 8, expirationTime)
        W.writeString(p, 9, obfuscatedIdentifier)
        W.writeTypedList(p, 10, grantedScopes)
        W.writeString(p, 11, givenName)
        W.writeString(p, 12, familyName)
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(6)
    }
}
