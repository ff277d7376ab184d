/*
 * Declares abstract operations that take a future with expected and replacement values, plus
 * writes on Waiter nodes. Its companion bridges futures to coroutines and callbacks. The suspend
 * helper returns at once when the wrapped future is already done; otherwise it parks the coroutine
 * until a completion listener resumes it. The factory links a completer and its result future to
 * each other before handing the completer to the resolver.
 */
package androidx.concurrent.futures

import java.util.concurrent.ExecutionException

import kotlinx.coroutines.suspendCancellableCoroutine

abstract class AtomicHelper {
    abstract fun putNext(node: Waiter, next: Waiter?)
    abstract fun putThread(node: Waiter, thread: Thread?)
    abstract fun casListeners(future: AbstractResolvableFuture, expect: Listener?, update: Listener?): Boolean
    abstract fun casWaiters(future: AbstractResolvableFuture, expect: Waiter?, update: Waiter?): Boolean
    abstract fun casValue(future: AbstractResolvableFuture, expect: Any?, update: Any?): Boolean

    companion object {
        /**
         * Suspends until [future] completes and returns its value; a failure rethrows its cause.
         */
        @JvmStatic
        suspend fun <T> await(future: androidx.camera.core.impl.utils.futures.FutureChain<T>): T =
            if (future.delegate.isDone) {
                // Fast path: no listener and no suspension when the future has already finished.
                // An ExecutionException is unwrapped so callers see the original failure.
                try {
                    AbstractResolvableFuture.getUninterruptibly(future)
                } catch (failed: ExecutionException) {
                    throw checkNotNull(failed.cause)
                }
            } else {
                suspendCancellableCoroutine { cont ->
                    future.addListener(ToContinuation(future, cont), DirectExecutor.INSTANCE)
                    cont.invokeOnCancellation {
                        // false is passed, so cancelling the coroutine cancels the future without
                        // interrupting a running task.
                        future.cancel(false)
                    }
                }
            }

        /**
         * Creates a future that is completed through the completer handed to [resolver].
         */
        @JvmStatic
        fun <T> getFuture(resolver: CallbackToFutureAdapter.Resolver<T>): SafeFuture<T> {
            val completer = Completer<T>()
            completer.cancellationFuture = ResolvableFuture()
            val resultFuture = SafeFuture<T>(completer)
            // The completer holds a reference to the result future before attachCompleter runs,
            // because the resolver may complete it right away.
            completer.future = resultFuture
            // The resolver's class is the default tag. It is replaced only when attachCompleter
            // returns non-null.
            completer.tag = resolver.javaClass

            try {
                val tag: Any? = resolver.attachCompleter(completer)
                if (tag != null) {
                    completer.tag = tag
                }
            } catch (exception: Exception) {
                // A resolver that throws fails the returned future with that exception instead of
                // propagating it to the caller.
                resultFuture.delegate.setException(exception)
            }

            return resultFuture
        }
    }
}
