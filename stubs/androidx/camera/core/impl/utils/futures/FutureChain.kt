// Stand-in for camera-core's chained future (not served): forwards to the future it wraps.
package androidx.camera.core.impl.utils.futures

import androidx.concurrent.futures.SafeFuture
import java.util.concurrent.Executor
import java.util.concurrent.Future

class FutureChain<V>(@JvmField val delegate: SafeFuture<V>) : Future<V> by delegate {
    fun addListener(listener: Runnable, executor: Executor) = delegate.addListener(listener, executor)
}
