/*
 * Checks two main-looper helpers. ListenerSet hands each queued event once to every listener still
 * added when the looper runs, and MessageActions turns message codes into its four actions, in the
 * order they were sent.
 */
package androidx.media3.common.util

import android.os.Looper.getMainLooper
import android.os.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListenerSetTest {
    private fun idle() = shadowOf(getMainLooper()).idle()

    @Test
    fun eventDeliveredOnceAndNotToReleased() {
        val got = ArrayList<Any?>()
        val set = ListenerSet(getMainLooper()) { l, e -> got += "$l$e" }
        set.add("a")
        set.add("b")
        set.queueEvent(1)
        // "b" is released before idle, so it misses event 1 even though that event was queued
        // while "b" was still added.
        set.release("b")
        idle()
        set.queueEvent(2)
        idle()
        assertEquals(listOf("a[1]", "a[2]"), got)
    }

    @Test
    fun whatCodesMapToActions() {
        val got = ArrayList<Int>()
        val y = MessageActions(getMainLooper(), { got += 1 }, { got += 2 }, { got += 3 }, { got += 4 })
        for (w in 5 downTo 1) y.send(w)
        idle()
        assertEquals(listOf(4, 3, 2, 1), got)
        assertFalse(SharedHandlerCallback(y, 1).handleMessage(Message.obtain(null, 5)))
    }
}
