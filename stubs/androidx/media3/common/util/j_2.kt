// Stand-in for media3's listener set: queues events per listener and delivers them on its looper
// through h_2 kind 0.
package androidx.media3.common.util

import android.os.Handler
import android.os.Looper
import androidx.camera.camera2.internal.compat.workaround.f_2
import java.util.concurrent.CopyOnWriteArraySet

class j_2(looper: Looper, @JvmField val d: (Any?, Any?) -> Unit) {
    @JvmField val c = Handler(looper, h_2(this, 0))
    @JvmField val e = CopyOnWriteArraySet<i_2>()

    fun add(listener: Any?) {
        e.add(i_2(listener))
    }

    fun release(listener: Any?) {
        for (entry in e) if (entry.a == listener) {
            entry.d = true
            e.remove(entry)
        }
    }

    fun queueEvent(event: Any?) {
        for (entry in e) if (!entry.d) {
            entry.b.a(event)
            entry.c = true
        }
        c.sendEmptyMessage(1)
    }
}

/** One listener of a j_2 with the events queued for it. */
class i_2(@JvmField val a: Any?) {
    @JvmField var b = f_2(4)
    @JvmField var c = false
    @JvmField var d = false
}
