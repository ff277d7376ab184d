// Stand-in for the metrics reporter's syncer (not served): every period it drains the aggregated
// counts into a sink (there is no metrics service here).
package com.rudderstack.android.ruddermetricsreporterandroid.internal

import aggregation.AggregatorHandler
import com.rudderstack.android.ruddermetricsreporterandroid.Syncer
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class DefaultSyncer(private val handler: AggregatorHandler, private val sink: (Map<String, Long>) -> Unit) : Syncer {
    private val scheduler = Executors.newSingleThreadScheduledExecutor()

    fun startScheduling(periodMs: Long) {
        scheduler.scheduleAtFixedRate({ sink(handler.drain()) }, periodMs, periodMs, TimeUnit.MILLISECONDS)
    }

    fun stopScheduling() {
        scheduler.shutdown()
    }
}
