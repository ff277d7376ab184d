/*
 * Tests that an attachment chosen through the system picker is copied into the app's external
 * files folder under the name the picker reports. PickerProvider, registered under the authority
 * "picker", answers every query with one row "photo.jpg" and opens the same random temporary file
 * for every URI. The test clicks attach, hands a content URI back as the picker's result, and
 * waits for the activity's attachment to be set.
 */
package com.oblalin.aurora.zeus.navigation_drawer.Feed

import android.app.Activity.RESULT_OK
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.View
import com.simpplr.cb.mattel.R
import java.io.File
import kotlin.random.Random
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.waitUntil

/**
 * At top level so the provider and the test read the same bytes; 9999 random bytes make a short or
 * wrong copy fail the byte comparison.
 */
private val picked = File.createTempFile("doc", null).apply { writeBytes(Random.nextBytes(9999)) }

class PickerProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * The cursor's columns are whatever projection was asked for, and the row has one value, so
     * only a one-column projection works; a row of another width makes MatrixCursor throw.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(p).apply { addRow(arrayOf("photo.jpg")) }
    override fun openFile(u: Uri, mode: String) = ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(u: Uri) = null
    override fun insert(u: Uri, v: ContentValues?) = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class WritePostActivityTest {
    @Test
    fun pickedAttachmentIsCopied() {
        // Registered before the activity starts, so the "picker" authority in the returned URI
        // resolves to this provider.
        Robolectric.setupContentProvider(PickerProvider::class.java, "picker")
        val activity = Robolectric.buildActivity(WritePostActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.write_post_attach)!!.performClick()
        // Delivers RESULT_OK, carrying the content URI, as the answer to the intent the attach
        // click started.
        shadowOf(activity).run { receiveResult(nextStartedActivity, RESULT_OK, Intent().setData(Uri.parse("content://picker/doc/7"))) }
        // The copy finishes after the result is handled, so the test polls until the attachment
        // exists.
        waitUntil { activity.attachment != null }
        val copy = File(activity.attachment!!.localPath!!)
        assertEquals(File(activity.getExternalFilesDir(null), "photo.jpg"), copy)
        assertArrayEquals(picked.readBytes(), copy.readBytes())
    }
}
