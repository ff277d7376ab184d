// Stand-in for the metrics reporter (not served): aggregates counters and syncs them every period.
package com.rudderstack.android.ruddermetricsreporterandroid

import aggregation.AggregatorHandler
import com.bumptech.glide.manager.SharedCallback
import com.rudderstack.android.ruddermetricsreporterandroid.internal.DefaultSyncer

class RudderReporter(periodMs: Long, sink: (Map<String, Long>) -> Unit) {
    private val handler = AggregatorHandler()
    val metrics: Metrics = SharedCallback(handler, DefaultSyncer(handler, sink).also { it.startScheduling(periodMs) })
}
