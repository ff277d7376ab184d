// Stand-in for camera-core's chained future (not served): forwards to the future it wraps.
package androidx.camera.core.impl.utils.futures

import androidx.concurrent.futures.j_2
import java.util.concurrent.Executor
import java.util.concurrent.Future

class a_2<V>(@JvmField val a: j_2<V>) : Future<V> by a {
    fun addListener(listener: Runnable, executor: Executor) = a.addListener(listener, executor)
}
