// Stand-in for concurrent-futures' resolvable future (kept off the class path): a future completed
// once through set, j (exception) or cancel, with waiters and listeners kept in lock-free stacks
// that the atomic helper k_2 updates.
package androidx.concurrent.futures

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.locks.LockSupport

abstract class g : Future<Any?> {
    @Volatile @JvmField var value: Any? = null
    @Volatile @JvmField var listeners: c_2? = null
    @Volatile @JvmField var waiters: f_2? = null

    private class Failure(val cause: Throwable)

    open fun set(result: Any?): Boolean = complete(result ?: NULL)

    /** Fails the future with [t]. */
    open fun j(t: Throwable): Boolean = complete(Failure(t))

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean = complete(CANCELLED)

    override fun isDone() = value != null

    override fun isCancelled() = value === CANCELLED

    override fun get(): Any? = await(null)

    override fun get(timeout: Long, unit: TimeUnit): Any? = await(System.nanoTime() + unit.toNanos(timeout))

    fun addListener(listener: Runnable, executor: Executor) {
        val node = c_2(listener, executor)
        while (true) {
            val head = listeners
            if (head === TOMBSTONE) return executor.execute(listener)
            node.next = head
            if (ATOMIC.b(this, head, node)) return
        }
    }

    // A null deadline waits without limit.
    private fun await(deadline: Long?): Any? {
        if (value == null) {
            val node = f_2()
            ATOMIC.g(node, Thread.currentThread())
            do {
                val head = waiters
                ATOMIC.f(node, head)
            } while (!ATOMIC.d(this, head, node))
            try {
                while (value == null) {
                    if (deadline == null) LockSupport.park(this) else {
                        val left = deadline - System.nanoTime()
                        if (left <= 0) throw TimeoutException()
                        LockSupport.parkNanos(this, left)
                    }
                    if (Thread.interrupted()) throw InterruptedException()
                }
            } finally {
                ATOMIC.g(node, null)
            }
        }
        return when (val v = value) {
            CANCELLED -> throw CancellationException("Task was cancelled.")
            is Failure -> throw ExecutionException(v.cause)
            NULL -> null
            else -> v
        }
    }

    private fun complete(result: Any): Boolean {
        if (!ATOMIC.c(this, null, result)) return false
        var w: f_2?
        do {
            w = waiters
        } while (!ATOMIC.d(this, w, null))
        while (w != null) {
            w.thread?.let(LockSupport::unpark)
            w = w.next
        }
        var head: c_2?
        do {
            head = listeners
        } while (!ATOMIC.b(this, head, TOMBSTONE))
        var ordered: c_2? = null
        while (head != null) {
            val next = head.next
            head.next = ordered
            ordered = head
            head = next
        }
        while (ordered != null) {
            ordered.executor.execute(ordered.task)
            ordered = ordered.next
        }
        return true
    }

    companion object {
        @JvmField val ATOMIC: k_2 = SynchronizedHelper()
        private val NULL = Any()
        private val CANCELLED = Any()
        private val TOMBSTONE = c_2({}, DirectExecutor.INSTANCE)

        /** Waits for [future] without giving up on interrupts, which are restored afterwards. */
        @JvmStatic
        fun <V> f(future: Future<V>): V {
            var interrupted = false
            try {
                while (true) {
                    try {
                        return future.get()
                    } catch (e: InterruptedException) {
                        interrupted = true
                    }
                }
            } finally {
                if (interrupted) Thread.currentThread().interrupt()
            }
        }
    }
}

/** Waiter node: a thread parked in get. */
class f_2 {
    @Volatile @JvmField var thread: Thread? = null
    @Volatile @JvmField var next: f_2? = null
}

/** Listener node. */
class c_2(@JvmField val task: Runnable, @JvmField val executor: Executor) {
    @JvmField var next: c_2? = null
}

/** The completer's cancellation future. */
class l_2 : g()

/** The atomic helper of [g], using the future's monitor. */
class SynchronizedHelper : k_2() {
    override fun f(node: f_2, next: f_2?) {
        node.next = next
    }

    override fun g(node: f_2, thread: Thread?) {
        node.thread = thread
    }

    override fun b(future: g, expect: c_2?, update: c_2?) = synchronized(future) {
        (future.listeners === expect).also { if (it) future.listeners = update }
    }

    override fun d(future: g, expect: f_2?, update: f_2?) = synchronized(future) {
        (future.waiters === expect).also { if (it) future.waiters = update }
    }

    override fun c(future: g, expect: Any?, update: Any?) = synchronized(future) {
        (future.value === expect).also { if (it) future.value = update }
    }
}
