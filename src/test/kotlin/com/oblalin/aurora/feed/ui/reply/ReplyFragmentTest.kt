/*
 * Tests the reply screen against the local back end, opened on feed post f1 or q1. A flagged reply
 * needs confirming in a dialog before it is posted, and the post's reactions and links are listed
 * by label. A question offers only upvotes, link images fall back to a placeholder, and an
 * unreachable back end leaves the lists empty.
 */
package com.oblalin.aurora.feed.ui.reply

import android.content.DialogInterface.*
import android.os.Looper.getMainLooper
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import backend.BackEnd
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import support.*

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class ReplyFragmentTest {
    // Posts the text, waits for the confirmation dialog, and answers it with the positive or
    // negative button. It then idles so the choice is handled before anything is checked.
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
        // Declining leaves no toxicity result behind.
        assertNull(reply(false).replyViewModel().toxicityResult.value)
        val fragment = reply(true)
        waitUntil { fragment.binding.replyInput.text.isEmpty() }
        // Only the accepted reply reaches the back end; the declined one was never stored.
        assertEquals("""["You idiot"]""", BackEnd.data.getJSONObject("feed").getJSONObject("f1").getJSONArray("replies").toString())
    }

    private fun post(feedId: String, vararg extras: Pair<String, Any?>, change: (JSONObject) -> Unit = {}): ReplyBinding {
        // change edits only the chosen post's JSON, before the back end starts.
        startBackEnd { change(it.getJSONObject("feed").getJSONObject(feedId)) }
        return home<ReplyFragment>("reply", "feedId" to feedId, *extras).binding
    }

    private fun reactions(b: ReplyBinding) = shownTexts(b.postReactions)

    @Test
    fun showsPostReactionsByLabelAndReacts() {
        val b = post("f1") { it.getJSONArray("reactions").put("wow") }
        assertEquals(listOf("Like", "Love", "Haha", "Insightful", "Thankful", "Celebrate"), shownTexts(b.reactionButtons))
        waitUntil { b.postLinks.childCount == 2 }
        assertEquals(listOf("Launch recap", "Team handbook"), shownTexts(b.postLinks))
        // The click below is stored at index 5, so five entries, "wow" among them, were stored at
        // this point while only four labels show.
        assertEquals(listOf("Like", "Like", "Love", "Insightful"), reactions(b))
        (b.reactionButtons.getChildAt(5) as Button).performClick()
        waitUntil { reactions(b).size == 5 }
        assertEquals("Celebrate", reactions(b).last())
        assertEquals("emoji/1F44F", BackEnd.data.getJSONObject("feed").getJSONObject("f1").getJSONArray("reactions").getString(5))
    }

    @Test
    fun questionOffersUpvoteOnly() {
        val b = post("q1", "question" to true) { it.getJSONArray("reactions").put("like") }
        assertEquals(listOf("Upvote"), shownTexts(b.reactionButtons))
        waitUntil { b.postLinks.childCount == 1 }
        assertEquals(listOf("Upvote", "Upvote"), reactions(b))
    }

    @Test
    fun linkImageOrPlaceholderInBothRows() {
        for (detail in listOf(false, true)) {
            // The second link gets the image URL files/none. The helper then expects the first
            // link's image and this link's placeholder, in both the list and the detail layout.
            val links = post("f1", "detail" to detail) { it.getJSONArray("links").getJSONObject(1).put("imageUrl", "files/none") }.postLinks
            waitUntil { links.childCount == 2 }
            waitImageThenPlaceholder(links)
        }
    }

    @Test
    fun unreachableBackEndGivesEmptyPost() {
        startBackEnd()
        // With the back end stopped every load fails, yet both lists must still get adapters, each
        // with zero items.
        BackEnd.stop()
        val b = home<ReplyFragment>("reply", "feedId" to "f1").binding
        waitUntil { b.postLinks.adapter != null }
        assertEquals(listOf(0, 0), listOf(b.postLinks.adapter!!.itemCount, b.postReactions.adapter!!.itemCount))
    }
}
