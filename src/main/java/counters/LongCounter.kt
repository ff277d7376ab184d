/*
 * Forwards each added value to the aggregator under this counter's name.
 */
package counters

import aggregation.AggregatorHandler

class LongCounter(private val name: String, private val handler: AggregatorHandler) {
    fun add(value: Long) = handler.add(name, value)
}
