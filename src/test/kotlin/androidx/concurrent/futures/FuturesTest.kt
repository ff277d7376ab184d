package androidx.concurrent.futures

import androidx.camera.core.impl.utils.futures.a_2
import java.io.IOException
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FuturesTest {
    private lateinit var c: h_2<String>
    private val e = IOException("x")

    private fun future() = k_2.e<String> { c = it; null }

    private suspend fun CoroutineScope.awaiting(f: j_2<String>) = async(SupervisorJob()) { k_2.a(a_2(f)) }.also { yield() }

    @Test
    fun resolverCompletesOrFails() {
        val f = future()
        c.set("v")
        assertEquals("v", f.get())
        assertEquals("v", runBlocking { k_2.a(a_2(f)) })
        val failed = k_2.e<String> { throw e }
        assertSame(e, assertThrows(ExecutionException::class.java) { failed.get() }.cause)
        assertSame(e, assertThrows(IOException::class.java) { runBlocking { k_2.a(a_2(failed)) } })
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
        yield()
        assertTrue(f.isCancelled)
        assertTrue(c.c!!.isDone)
    }
}
