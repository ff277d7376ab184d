/*
 * Tests futures made by AtomicHelper.getFuture and awaited through FutureChain. A value, a failure
 * and a cancellation must each reach both get and the coroutine await, and cancelling an await
 * must cancel the future.
 */
package androidx.concurrent.futures

import androidx.camera.core.impl.utils.futures.FutureChain
import java.io.IOException
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FuturesTest {
    private lateinit var c: Completer<String>
    private val e = IOException("x")

    /**
     * The resolver runs during getFuture and stores its completer in c, so c is ready as soon as
     * future() returns.
     */
    private fun future() = AtomicHelper.getFuture<String> { c = it; null }

    /**
     * SupervisorJob keeps a failed await from cancelling runBlocking. yield lets the async start
     * and suspend in await before the caller completes the future.
     */
    private suspend fun CoroutineScope.awaiting(f: SafeFuture<String>) = async(SupervisorJob()) { AtomicHelper.await(FutureChain(f)) }.also { yield() }

    @Test
    fun resolverCompletesOrFails() {
        val f = future()
        c.set("v")
        assertEquals("v", f.get())
        assertEquals("v", runBlocking { AtomicHelper.await(FutureChain(f)) })
        val failed = AtomicHelper.getFuture<String> { throw e }
        // get wraps the failure in an ExecutionException, while await rethrows the same
        // IOException itself.
        assertSame(e, assertThrows(ExecutionException::class.java) { failed.get() }.cause)
        assertSame(e, assertThrows(IOException::class.java) { runBlocking { AtomicHelper.await(FutureChain(failed)) } })
    }

    @Test
    fun awaitSuspendsUntilDone() = runBlocking {
        val d = awaiting(future())
        assertTrue(d.isActive)
        c.set("v")
        assertEquals("v", d.await())
        val failed = awaiting(future())
        c.setException(e)
        assertSame(e, runCatching { failed.await() }.exceptionOrNull())
        val cancelled = awaiting(future())
        c.setCancelled()
        assertTrue(runCatching { cancelled.await() }.exceptionOrNull() is CancellationException)
    }

    @Test
    fun cancellingTheAwaitCancelsTheFuture() = runBlocking {
        val f = future()
        awaiting(f).cancel()
        // yield gives the cancellation a turn to reach the future before the checks run.
        yield()
        assertTrue(f.isCancelled)
        assertTrue(c.cancellationFuture!!.isDone)
    }
}
