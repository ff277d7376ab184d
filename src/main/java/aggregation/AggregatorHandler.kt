/*
 * Keeps running long totals per name that several threads may add to, and hands them out when
 * drained.
 */
package aggregation

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/** Sums counter values by name while enabled; off until enabled. */
class AggregatorHandler {
    @Volatile
    private var enabled = false
    private val totals = ConcurrentHashMap<String, AtomicLong>()

    fun enable(isEnabled: Boolean) {
        enabled = isEnabled
    }

    fun add(name: String, value: Long) {
        if (enabled) totals.getOrPut(name) { AtomicLong() }.addAndGet(value)
    }

    /**
     * Each key is removed as its total is read, so the next drain counts from zero again.
     */
    fun drain(): Map<String, Long> = totals.keys.associateWith { totals.remove(it)?.get() ?: 0L }
}
