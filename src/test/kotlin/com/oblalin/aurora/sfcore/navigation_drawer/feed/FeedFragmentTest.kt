/*
 * Checks the feed screen's two lists, carousel slides and notifications, against the local back
 * end, and checks that each kind of failure reaches the user as a toast.
 */
package com.oblalin.aurora.sfcore.navigation_drawer.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import support.*

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class FeedFragmentTest {
    private fun feed(change: (JSONObject) -> Unit = {}): List<RecyclerView> {
        startBackEnd(change)
        // The root's first two children are the carousel list and the notifications list, in that
        // order.
        val view = home<FeedFragment>("feed").view as ViewGroup
        return listOf(view.getChildAt(0) as RecyclerView, view.getChildAt(1) as RecyclerView)
    }

    @Test
    fun listsSlidesWithImagesAndNotifications() {
        // The second slide gets the image URL files/none, so the helper sees one image and then
        // one placeholder.
        val (links, notifications) = feed { it.getJSONObject("carousel").getJSONArray("result").getJSONObject(1).put("imageUrl", "files/none") }
        waitLoaded { notifications.childCount == 2 && links.childCount == 2 }
        assertEquals(listOf("Your campaign share was counted", "New event: Careers fair"), shownTexts(notifications))
        assertEquals(listOf("Spring product launch", "Community awards"), shownTexts(links))
        waitImageThenPlaceholder(links)
    }

    @Test
    fun errorsShowAsMessages() {
        // An error body shows its errorMessage or message field. A service marked down shows
        // ERROR_SERVICE_NOT_AVAILABLE for 503 and the bare code for 401.
        for ((key, json, message) in listOf(
            Triple("carousel", """{"status":"error","errorMessage":"no slides"}""", "no slides"),
            Triple("down", """{"carousel":503}""", "ERROR_SERVICE_NOT_AVAILABLE"),
            Triple("notifications", """{"status":"error","message":"signed out"}""", "signed out"),
            Triple("down", """{"notifications":401}""", "401"),
        )) {
            // Each case starts a fresh back end and feed screen.
            feed { it.put(key, JSONObject(json)) }
            waitUntil { getTextOfLatestToast() == message }
        }
    }
}
