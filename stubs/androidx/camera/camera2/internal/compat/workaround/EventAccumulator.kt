// Stand-in for the event accumulator used by media3's listener set: collects events until read.
package androidx.camera.camera2.internal.compat.workaround

class EventAccumulator(kind: Int) {
    private val events = ArrayList<Any?>()

    fun add(event: Any?) {
        events.add(event)
    }

    fun b(): Any? = events.toList()
}
