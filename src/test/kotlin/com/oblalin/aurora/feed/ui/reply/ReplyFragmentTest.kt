package com.oblalin.aurora.feed.ui.reply

import android.content.DialogInterface.*
import android.os.Looper.getMainLooper
import androidx.appcompat.app.AlertDialog
import backend.BackEnd
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.home
import support.startBackEnd
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class ReplyFragmentTest {
    private fun reply(accept: Boolean): ReplyFragment {
        val fragment = home<ReplyFragment>("reply", "feedId" to "f1")
        fragment.binding.replyInput.setText("You idiot")
        fragment.binding.replyPost.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(if (accept) BUTTON_POSITIVE else BUTTON_NEGATIVE).performClick()
        shadowOf(getMainLooper()).idle()
        return fragment
    }

    @Test
    fun flaggedReplyConfirmation() {
        startBackEnd()
        assertNull(reply(false).replyViewModel().toxicityResult.value)
        val fragment = reply(true)
        waitUntil { fragment.binding.replyInput.text.isEmpty() }
        assertEquals("""["You idiot"]""", BackEnd.data.getJSONObject("feed").getJSONObject("f1").getJSONArray("replies").toString())
    }
}
