// Stand-in for media3's listener set: queues events per listener and delivers them on its looper
// through SharedHandlerCallback kind 0.
package androidx.media3.common.util

import android.os.Handler
import android.os.Looper
import androidx.camera.camera2.internal.compat.workaround.EventAccumulator
import java.util.concurrent.CopyOnWriteArraySet

class ListenerSet(looper: Looper, @JvmField val d: (Any?, Any?) -> Unit) {
    @JvmField val c = Handler(looper, SharedHandlerCallback(this, 0))
    @JvmField val e = CopyOnWriteArraySet<ListenerHolder>()

    fun add(listener: Any?) {
        e.add(ListenerHolder(listener))
    }

    fun release(listener: Any?) {
        for (entry in e) if (entry.a == listener) {
            entry.d = true
            e.remove(entry)
        }
    }

    fun queueEvent(event: Any?) {
        for (entry in e) if (!entry.d) {
            entry.b.add(event)
            entry.c = true
        }
        c.sendEmptyMessage(1)
    }
}

/** One listener of a ListenerSet with the events queued for it. */
class ListenerHolder(@JvmField val a: Any?) {
    @JvmField var b = EventAccumulator(4)
    @JvmField var c = false
    @JvmField var d = false
}
