// Stand-ins for the metrics reporter's interfaces (not served).
package com.rudderstack.android.ruddermetricsreporterandroid

import com.rudderstack.android.ruddermetricsreporterandroid.metrics.Meter
import counters.LongCounter

interface Metrics {
    fun enable(isEnabled: Boolean)
    fun getLongCounter(name: String): LongCounter
    fun getMeter(): Meter
    fun getSyncer(): Syncer
    fun shutdown()
}

interface Syncer
