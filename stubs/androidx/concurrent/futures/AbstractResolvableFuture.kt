// Stand-in for concurrent-futures' resolvable future (kept off the class path): a future completed
// once through set, setException or cancel, with waiters and listeners kept in lock-free stacks
// that AtomicHelper updates.
package androidx.concurrent.futures

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.locks.LockSupport

abstract class AbstractResolvableFuture : Future<Any?> {
    @Volatile @JvmField var value: Any? = null
    @Volatile @JvmField var listeners: Listener? = null
    @Volatile @JvmField var waiters: Waiter? = null

    private class Failure(val cause: Throwable)

    open fun set(result: Any?): Boolean = complete(result ?: NULL)

    /** Fails the future with [t]. */
    open fun setException(t: Throwable): Boolean = complete(Failure(t))

    /**
     * This stub ignores mayInterruptIfRunning, whereas the library class records it and calls
     * interruptTask when it is true.
     */
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean = complete(CANCELLED)

    override fun isDone() = value != null

    override fun isCancelled() = value === CANCELLED

    override fun get(): Any? = await(null)

    override fun get(timeout: Long, unit: TimeUnit): Any? = await(System.nanoTime() + unit.toNanos(timeout))

    fun addListener(listener: Runnable, executor: Executor) {
        val node = Listener(listener, executor)
        while (true) {
            val head = listeners
            if (head === TOMBSTONE) return executor.execute(listener)
            node.next = head
            if (ATOMIC.casListeners(this, head, node)) return
        }
    }

    // A null deadline waits without limit.
    private fun await(deadline: Long?): Any? {
        if (value == null) {
            val node = Waiter()
            ATOMIC.putThread(node, Thread.currentThread())
            do {
                val head = waiters
                ATOMIC.putNext(node, head)
            } while (!ATOMIC.casWaiters(this, head, node))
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
                // On a timeout or interrupt, this stub leaves the waiter node in the stack with
                // its thread cleared until completion; the library class unlinks it at once.
                ATOMIC.putThread(node, null)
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
        if (!ATOMIC.casValue(this, null, result)) return false
        var w: Waiter?
        do {
            w = waiters
        } while (!ATOMIC.casWaiters(this, w, null))
        while (w != null) {
            w.thread?.let(LockSupport::unpark)
            w = w.next
        }
        var head: Listener?
        do {
            head = listeners
        } while (!ATOMIC.casListeners(this, head, TOMBSTONE))
        var ordered: Listener? = null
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
        /**
         * This stub always uses the monitor-based helper; the library class first tries
         * field-updater compare-and-set and falls back to synchronized only if that fails.
         */
        @JvmField val ATOMIC: AtomicHelper = SynchronizedHelper()
        private val NULL = Any()
        private val CANCELLED = Any()
        private val TOMBSTONE = Listener({}, DirectExecutor.INSTANCE)

        /** Waits for [future] without giving up on interrupts, which are restored afterwards. */
        @JvmStatic
        fun <V> getUninterruptibly(future: Future<V>): V {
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
class Waiter {
    @Volatile @JvmField var thread: Thread? = null
    @Volatile @JvmField var next: Waiter? = null
}

/** Listener node. */
class Listener(@JvmField val task: Runnable, @JvmField val executor: Executor) {
    @JvmField var next: Listener? = null
}

/** The completer's cancellation future. */
class ResolvableFuture : AbstractResolvableFuture()

/** The atomic helper of [AbstractResolvableFuture], using the future's monitor. */
class SynchronizedHelper : AtomicHelper() {
    override fun putNext(node: Waiter, next: Waiter?) {
        node.next = next
    }

    override fun putThread(node: Waiter, thread: Thread?) {
        node.thread = thread
    }

    override fun casListeners(future: AbstractResolvableFuture, expect: Listener?, update: Listener?) = synchronized(future) {
        (future.listeners === expect).also { if (it) future.listeners = update }
    }

    override fun casWaiters(future: AbstractResolvableFuture, expect: Waiter?, update: Waiter?) = synchronized(future) {
        (future.waiters === expect).also { if (it) future.waiters = update }
    }

    override fun casValue(future: AbstractResolvableFuture, expect: Any?, update: Any?) = synchronized(future) {
        (future.value === expect).also { if (it) future.value = update }
    }
}
