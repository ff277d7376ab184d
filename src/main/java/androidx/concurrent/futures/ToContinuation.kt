/*
 * Completion listener that resumes a suspended coroutine once its future finishes. Cancellation
 * cancels the continuation, success resumes it with the value, and an ExecutionException resumes
 * it with the underlying cause.
 */
package androidx.concurrent.futures

import java.util.concurrent.ExecutionException

import androidx.camera.core.impl.utils.futures.FutureChain
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class ToContinuation<V>(
    val a: FutureChain<V>,
    val b: CancellableContinuation<V>
): Runnable {
    override fun run() {
        val observed = a
        if (observed.a.isCancelled) {
            b.cancel(null)
        } else {
            try {
                b.resume(AbstractResolvableFuture.f(observed))
            } catch (failed: ExecutionException) {
                b.resumeWithException(checkNotNull(failed.cause))
            }
        }
    }
}
