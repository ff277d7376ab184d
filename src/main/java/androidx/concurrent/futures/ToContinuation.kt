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
    val futureToObserve: FutureChain<V>,
    val continuation: CancellableContinuation<V>
): Runnable {
    override fun run() {
        if (futureToObserve.delegate.isCancelled) {
            continuation.cancel(null)
        } else {
            try {
                continuation.resume(AbstractResolvableFuture.getUninterruptibly(futureToObserve))
            } catch (failed: ExecutionException) {
                continuation.resumeWithException(checkNotNull(failed.cause))
            }
        }
    }
}
