/*
 * Completion listener that resumes a suspended coroutine once its future finishes. Cancellation
 * cancels the continuation, success resumes it with the value, and an ExecutionException resumes
 * it with the underlying cause.
 */
package androidx.concurrent.futures

import java.util.concurrent.ExecutionException

import androidx.camera.core.impl.utils.futures.a_2
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class m_2<V>(
    val a: a_2<V>,
    val b: CancellableContinuation<V>
): Runnable {
    override fun run() {
        val observed = a
        if (observed.a.isCancelled) {
            b.cancel(null)
        } else {
            try {
                b.resume(g.f(observed))
            } catch (failed: ExecutionException) {
                b.resumeWithException(checkNotNull(failed.cause))
            }
        }
    }
}
