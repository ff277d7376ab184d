// Stand-in for androidx core's font-request executor: runs a callable on a worker through SharedRunnable kind
// 0 and hands its result (null when it throws) to the callback on the caller's looper.
package androidx.core.provider

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.Executor

object FontRequestExecutor {
    @JvmStatic
    fun execute(executor: Executor, callable: Callable<*>, callback: ReplyCallback) {
        executor.execute(SharedRunnable(0, callable, callback, Handler(Looper.myLooper() ?: Looper.getMainLooper()), false))
    }
}
