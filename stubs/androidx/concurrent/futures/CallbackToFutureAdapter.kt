// Stand-in for concurrent-futures' CallbackToFutureAdapter, completer and safe future (kept off the
// class path: the real Completer is final and cannot be the code's Completer).
package androidx.concurrent.futures

import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

class CallbackToFutureAdapter {
    fun interface Resolver<T> {
        @Throws(Exception::class)
        fun attachCompleter(completer: Completer<T>): Any?
    }
}

/** The completer: [a] tag, [b] result future, [c] cancellation future. */
class Completer<T> {
    @JvmField var a: Any? = null
    @JvmField var b: SafeFuture<T>? = null
    @JvmField var c: ResolvableFuture? = null

    fun set(value: T): Boolean = b?.b?.set(value) == true

    fun setException(t: Throwable): Boolean = b?.b?.j(t) == true

    fun setCancelled(): Boolean = b?.b?.cancel(true) == true
}

/** The future handed to callers; cancelling it also completes the completer's cancellation future. */
class SafeFuture<T>(completer: Completer<T>) : Future<T> {
    private val completer = WeakReference(completer)
    val b: AbstractResolvableFuture = object : AbstractResolvableFuture() {}

    fun addListener(listener: Runnable, executor: Executor) = b.addListener(listener, executor)

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean =
        b.cancel(mayInterruptIfRunning).also { if (it) completer.get()?.c?.set(null) }

    override fun isCancelled() = b.isCancelled

    override fun isDone() = b.isDone

    @Suppress("UNCHECKED_CAST")
    override fun get(): T = b.get() as T

    @Suppress("UNCHECKED_CAST")
    override fun get(timeout: Long, unit: TimeUnit): T = b.get(timeout, unit) as T
}

enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) = command.run()
}
