// Stand-in for a small posted task: kind 3 hands a result to a font-request callback.
package androidx.camera.core.impl.utils.futures

class ReplyRunnable(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        if (kind == 3) (first as androidx.core.provider.ReplyCallback?)?.onReply(second)
    }
}
