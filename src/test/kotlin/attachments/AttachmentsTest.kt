/*
 * Checks that choosing the camera asks for the camera permission when it is missing, and starts
 * image capture when it is granted. The check runs for both the attachment popup and the
 * attachment dialog.
 */
package attachments

import android.Manifest.permission.CAMERA
import android.content.pm.PackageManager.*
import android.provider.MediaStore.ACTION_IMAGE_CAPTURE
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.oblalin.aurora.sfcore.utils.AttachmentDialogController
import com.simpplr.cb.mattel.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class AttachmentsTest {
    private fun start() = Robolectric.buildActivity(AttachmentsActivity::class.java).setup().get()

    // Picks the camera in the popup, then the dialog; an asked permission is denied.
    private fun pickCamera(started: String?) {
        // Each path gets a fresh activity, so the started-activity queue read in answer holds only
        // that path's intents.
        var a = start()
        val balloon = AttachmentPopupController(a, a).show(a.findViewById<View>(R.id.attachPopup)!!)
        waitUntil { balloon.isShowing }
        ArrayList<View>().also { balloon.getContentView().findViewsWithText(it, "Camera", View.FIND_VIEWS_WITH_TEXT) }[0].performClick()
        answer(a, started)
        assertFalse(balloon.isShowing)
        a = start()
        val dialog = AttachmentDialogController(a, a).show() as AlertDialog
        dialog.listView.performItemClick(null, 0, 0)
        answer(a, started)
        assertFalse(dialog.isShowing)
    }

    private fun answer(a: AttachmentsActivity, started: String?) {
        val s = shadowOf(a)
        if (started == null) {
            // Without permission, the pick must first start the permission request for CAMERA
            // alone. The denial is then fed back with request code 11.
            assertEquals(ACTION_REQUEST_PERMISSIONS, s.nextStartedActivity.action)
            assertEquals(CAMERA, s.lastRequestedPermission.requestedPermissions.single())
            a.onRequestPermissionsResult(11, arrayOf(CAMERA), intArrayOf(PERMISSION_DENIED))
        }
        // When started is null, the denial must lead to no further activity.
        assertEquals(started, s.nextStartedActivity?.action)
    }

    @Test
    fun cameraPermissionRouting() {
        pickCamera(null)
        // Granting the permission on the shared application lets the second run skip the request.
        shadowOf(start().application).grantPermissions(CAMERA)
        pickCamera(ACTION_IMAGE_CAPTURE)
    }
}
