/*
 * Tests that counter additions reach the handler only while metrics are enabled: the 1 added
 * before enable and the 4 added after shutdown must both be missing, leaving exactly one report,
 * a=5.
 */
package com.rudderstack.android.ruddermetricsreporterandroid

import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class MetricsTest {
    @Test
    fun countersGoThroughHandlerUntilShutdown() {
        val got = CopyOnWriteArrayList<Map<String, Long>>()
        val m = RudderReporter(100) { if (it.isNotEmpty()) got += it }.metrics
        val c = m.getLongCounter("a")
        c.add(1)
        m.enable(true)
        c.add(5)
        waitUntil { got.isNotEmpty() }
        m.shutdown()
        c.add(4)
        // Gives any late report time to arrive, so a report sent after shutdown would show up in
        // the list.
        Thread.sleep(300)
        assertEquals(listOf(mapOf("a" to 5L)), got)
    }
}
