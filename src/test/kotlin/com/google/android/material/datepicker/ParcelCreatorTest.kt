/*
 * Checks the Parcelable models against Parcel. Several models must survive a write and read
 * unchanged, and ParcelCreator, chosen by a number, must build an object from a written field
 * list. It must give defaults for absent fields and ignore ids it does not use.
 */
package com.google.android.material.datepicker

import android.accounts.Account
import android.net.Uri
import android.os.*
import com.google.android.gms.common.api.Scope
import com.oblalin.aurora.chat_sdk.fragment.ParcelWriter as W
import com.oblalin.aurora.sfcore.views.cropper.CropOptions
import connectionmodels.*
import featuremodels.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelCreatorTest {
    // Through the CREATOR; the marker after the object shows the read took exactly the written bytes.
    private fun <T : Parcelable> rt(v: T): T = Parcel.obtain().run {
        writeParcelable(v, 0); writeInt(7); setDataPosition(0)
        readParcelable<T>(javaClass.classLoader)!!.also { assertEquals(7, readInt()) }
    }

    /**
     * Writes one object whose fields the block adds through ParcelWriter, rewinds, and reads it
     * back with the creator for a. Here 8 gives a FeatureInfo and 18 a ServiceRequest.
     */
    private fun read(a: Int, fields: Parcel.() -> Unit = {}) =
        Parcel.obtain().run { W.writeObject(this) { fields() }; setDataPosition(0); ParcelCreator(a).createFromParcel(this) }

    @Test
    fun roundTrips() {
        listOf(
            ConnectionStatus(1, 2, 3, 4L, 5L, "p", null, 8, 9),
            CropOptions(0, snapRadius = 2f, activityTitle = "t", outputUri = Uri.EMPTY, flipVertically = true),
            ConnectionResult(1, null, IntentResult(2, 3, null, "e"), true, false)
        ).forEach { assertEquals(it, rt(it)) }
        val s = ClientSettings(1, true, false, 2, 3)
        with(rt(ConnectionConfig(s, true, false, intArrayOf(4), 5, null))) {
            // Arrays have no value equality, so the int array is compared as a list.
            assertEquals(listOf(s, true, false, listOf(4), 5, null),
                listOf(clientSettings, result, missingPermissions, result_clientSettings!!.toList(), timeoutMs, requestFeatures))
        }
    }

    @Test
    fun serviceRequestWriter() {
        val f = listOf(FeatureInfo("a", 1, 2L))
        val a = Account("u", "t")
        with(rt(ServiceRequest(1, 2, 3, "w", null, arrayOf(Scope("s")), Bundle().apply { putInt("n", 6) },
            a, f.toTypedArray(), arrayOf(), true, 13, true, "h"))) {
            // For the same reason, array fields are compared as lists and the Bundle through the
            // one int stored in it.
            assertEquals(listOf(1, 2, 3, "w", listOf(Scope("s")), 6, a, f, listOf<Any>(), true, 13, true, "h"),
                listOf(version, clientVersion, sessionId, webSessionId, userDebugInfo!!.toList(), connectionParams!!.getInt("n"),
                    featureVersions, hideServiceNotice!!.toList(), serviceSettings!!.toList(), expectSignedInUser,
                    deviceBitflags, deviceIsTablet, webHost))
        }
    }

    @Test
    fun absentAndUnknownFields() {
        assertEquals(FeatureInfo(null, 0, -1L), read(8))
        with(read(18) as ServiceRequest) {
            assertTrue(connectionParams!!.isEmpty)
            // These defaults must be the shared instances, so sameness is checked rather than
            // equality.
            assertSame(ServiceRequest.DEFAULT_SCOPES, userDebugInfo)
            assertSame(ServiceRequest.DEFAULT_FEATURES, hideServiceNotice)
            assertSame(hideServiceNotice, serviceSettings)
        }
        assertEquals(FeatureInfo(null, 5, 7L), read(8) {
            // Ids 9 and 40 leave no trace, so the name stays null, while id 2 sets the int to 5
            // and id 3 sets the long to 7.
            W.writeString(this, 9, "x"); W.writeInt(this, 2, 5); W.writeInt(this, 40, 1); W.writeLong(this, 3, 7L)
        })
    }
}
