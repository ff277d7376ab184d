/*
 * A meter that hands out long counters writing to its aggregator handler. That handler must be set
 * before longCounter is called, or the !! throws.
 */
package meters

import aggregation.AggregatorHandler
import com.rudderstack.android.ruddermetricsreporterandroid.metrics.Meter
import counters.LongCounter

class AggregatingMeter : Meter {
    var aggregatorHandler: AggregatorHandler? = null

    fun longCounter(name: String) = LongCounter(name, aggregatorHandler!!)
}
