/*
 * Declares abstract operations that take a future g with expected and replacement values, plus
 * writes on f_2 nodes. Its companion bridges futures to coroutines and callbacks. The suspend
 * helper returns at once when the wrapped future is already done; otherwise it parks the coroutine
 * until a completion listener resumes it. The factory links a completer and its result future to
 * each other before handing the completer to the resolver.
 */
package androidx.concurrent.futures

import java.util.concurrent.ExecutionException

import kotlinx.coroutines.suspendCancellableCoroutine

abstract class k_2 {
    abstract fun f(node: f_2, next: f_2?)
    abstract fun g(node: f_2, thread: Thread?)
    abstract fun b(future: g, expect: c_2?, update: c_2?): Boolean
    abstract fun d(future: g, expect: f_2?, update: f_2?): Boolean
    abstract fun c(future: g, expect: Any?, update: Any?): Boolean

    companion object {
        /**
         * Suspends until [future] completes and returns its value; a failure rethrows its cause.
         */
        @JvmStatic
        suspend fun <T> a(future: androidx.camera.core.impl.utils.futures.a_2<T>): T =
            if (future.a.isDone) {
                // Fast path: no listener and no suspension when the future has already finished.
                // An ExecutionException is unwrapped so callers see the original failure.
                try {
                    g.f(future)
                } catch (failed: ExecutionException) {
                    throw checkNotNull(failed.cause)
                }
            } else {
                suspendCancellableCoroutine { cont ->
                    future.addListener(m_2(future, cont), DirectExecutor.INSTANCE)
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
        fun <T> e(resolver: CallbackToFutureAdapter.Resolver<T>): j_2<T> {
            val completer = h_2<T>()
            completer.c = l_2()
            val resultFuture = j_2<T>(completer)
            // The completer holds a reference to the result future before attachCompleter runs,
            // because the resolver may complete it right away.
            completer.b = resultFuture
            // The resolver's class is the default tag. It is replaced only when attachCompleter
            // returns non-null.
            completer.a = resolver.javaClass

            try {
                val tag: Any? = resolver.attachCompleter(completer)
                if (tag != null) {
                    completer.a = tag
                }
            } catch (exception: Exception) {
                // A resolver that throws fails the returned future with that exception instead of
                // propagating it to the caller.
                resultFuture.b.j(exception)
            }

            return resultFuture
        }
    }
}
