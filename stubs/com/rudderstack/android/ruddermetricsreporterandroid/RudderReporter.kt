// Stand-in for the metrics reporter (not served): aggregates counters and syncs them every period.
package com.rudderstack.android.ruddermetricsreporterandroid

import aggregation.AggregatorHandler
import com.bumptech.glide.manager.f_2
import com.rudderstack.android.ruddermetricsreporterandroid.internal.l_2

class RudderReporter(periodMs: Long, sink: (Map<String, Long>) -> Unit) {
    private val handler = AggregatorHandler()
    val metrics: Metrics = f_2(handler, l_2(handler, sink).also { it.startScheduling(periodMs) })
}
