/*
 * Robolectric tests for library pieces: font request results posted to the main thread, an app bar
 * fling, type checks in DeviceData, and a cloud messaging exchange with a fake host service.
 */
package androidx.core.provider

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import com.bugfender.sdk.DeviceData
import com.bumptech.glide.manager.SharedCallback
import com.google.android.gms.cloudmessaging.MessageReceiver
import com.google.android.gms.cloudmessaging.Rpc
import com.google.android.material.appbar.AppBarLayout
import java.time.Duration
import java.util.concurrent.Callable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBroadcastPendingResult
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class LibraryJobsTest {
    @Test
    fun fontRequestFailurePostsNull() {
        val got = ArrayList<Any?>()
        // Records each result and checks that it arrives on the main looper, whichever thread ran
        // the callable.
        val onMain = ReplyCallback { got += it; assertTrue(Looper.myLooper() == Looper.getMainLooper()) }
        val worker = java.util.concurrent.Executor { Thread(it).start() }
        FontRequestExecutor.execute(worker, Callable { "font" }, onMain)
        waitUntil { got.size == 1 }
        // A callable that throws must still produce a reply, with null as its value.
        FontRequestExecutor.execute(worker, Callable { error("no font") }, onMain)
        waitUntil { got.size == 2 }
        assertEquals(listOf("font", null), got)
    }

    @Test
    fun flingReachesEndAndLifts() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = AppBarLayout(activity).apply {
            isLiftOnScroll = true
            // Two children of 150 pixels each give the bar a height of 300 pixels, which is the
            // offset expected after the fling.
            repeat(2) { addView(View(activity), -1, 150) }
        }
        val list = NestedScrollView(activity).apply { addView(View(activity).apply { minimumHeight = 3000 }) }
        val parent = CoordinatorLayout(activity).apply {
            addView(bar, CoordinatorLayout.LayoutParams(-1, 300))
            addView(list, CoordinatorLayout.LayoutParams(-1, -1))
        }
        activity.setContentView(parent)
        shadowOf(Looper.getMainLooper()).idle()
        // Scrolls the content away from its top before the fling.
        list.scrollTo(0, 100)
        val behavior = (bar.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior
        behavior.fling(parent, bar, -8000f)
        // A negative velocity flings the bar upward, and idling the looper for five seconds lets
        // the fling finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(-300, behavior.topOffset)
        assertEquals(-300, bar.top)
        assertTrue(bar.lifted)
    }

    @Test
    fun deviceDataRejectsOtherTypes() {
        // An Int value is accepted and stored; a Double is refused and leaves no entry.
        assertTrue(DeviceData.set("n", 3))
        assertEquals(3, DeviceData.store.values["n"])
        assertFalse(DeviceData.set("d", 2.0))
        assertFalse(DeviceData.store.values.containsKey("d"))
    }

    @Test
    fun cloudMessagingAcknowledgesAndResends() {
        val app = RuntimeEnvironment.getApplication()
        val got = ArrayList<Message>()
        val host = Messenger(Handler(Looper.getMainLooper()) { m ->
            got += Message.obtain(m)
            // The second message the host receives gets a reply with the google.messenger key, and
            // every other message gets ok = 1. In the Rpc part, that second message is the first
            // send, so this reply makes Rpc send again.
            val data = if (got.size == 2) bundleOf("google.messenger" to "") else bundleOf("ok" to 1)
            // Only what = 1 messages are answered, with what 0 and the caller's arg1 echoed back.
            if (m.what == 1) m.replyTo.send(Message.obtain(null, 0, m.arg1, 0).also { it.data = data })
            true
        })
        // Binding to the Host component returns this messenger's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName("com.google.android.gms", "Host"), host.binder)
        val receiver = MessageReceiver()
        app.registerReceiver(receiver, IntentFilter("RECEIVE"))
        val start = System.nanoTime()
        // Both the empty broadcast and the one with a message id must finish their pending result.
        for (extra in listOf(Bundle(), bundleOf("message_id" to "m1", "google.product_id" to 7))) {
            app.sendBroadcast(Intent("RECEIVE").putExtras(extra))
            shadowOf(Looper.getMainLooper()).idle()
            val done = Shadow.extract<ShadowBroadcastPendingResult>(shadowOf(receiver).originalPendingResult).future
            waitUntil { done.isDone }
        }
        // Both broadcasts together must finish in under five seconds.
        assertTrue(System.nanoTime() - start < 5e9)
        // Only the broadcast with a message id reaches the host, as a what 2 message carrying that
        // id and the product id.
        waitUntil { got.size == 1 }
        assertEquals("m1", got[0].data.getString("google.message_id"))
        assertEquals(7, got[0].data.getInt("google.product_id"))
        assertEquals(2, got[0].what)

        val task = Rpc(app).send(bundleOf("k" to "v"))
        waitUntil { task.isComplete }
        // Two sends carry the same data: the first is answered with the google.messenger reply and
        // the second with ok = 1, which becomes the task's result.
        assertEquals(listOf("v", "v"), got.drop(1).map { it.data.getString("k") })
        assertEquals(1, (task.result as Bundle).getInt("ok"))
        // Building a SharedCallback from a plain Binder throws a RemoteException.
        assertThrows(RemoteException::class.java) { SharedCallback(Binder()) }
    }
}
