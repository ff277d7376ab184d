// Stand-in for concurrent-futures' CallbackToFutureAdapter, completer and safe future (kept off the
// class path: the code needs its own completer, and the real Completer is final).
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

/** The completer: its tag, result future and cancellation future. */
class Completer<T> {
    @JvmField var tag: Any? = null
    @JvmField var future: SafeFuture<T>? = null
    @JvmField var cancellationFuture: ResolvableFuture? = null

    fun set(value: T): Boolean = future?.delegate?.set(value) == true

    fun setException(t: Throwable): Boolean = future?.delegate?.setException(t) == true

    fun setCancelled(): Boolean = future?.delegate?.cancel(true) == true
}

/** The future handed to callers; cancelling it also completes the completer's cancellation future. */
class SafeFuture<T>(completer: Completer<T>) : Future<T> {
    private val completer = WeakReference(completer)
    val delegate: AbstractResolvableFuture = object : AbstractResolvableFuture() {}

    fun addListener(listener: Runnable, executor: Executor) = delegate.addListener(listener, executor)

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean =
        delegate.cancel(mayInterruptIfRunning).also { if (it) completer.get()?.cancellationFuture?.set(null) }

    override fun isCancelled() = delegate.isCancelled

    override fun isDone() = delegate.isDone

    @Suppress("UNCHECKED_CAST")
    override fun get(): T = delegate.get() as T

    @Suppress("UNCHECKED_CAST")
    override fun get(timeout: Long, unit: TimeUnit): T = delegate.get(timeout, unit) as T
}

enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) = command.run()
}
