// Stand-in for Play services cloud messaging's executor holder (not served): runs listeners and
// continuations on the calling thread.
package com.google.android.gms.cloudmessaging

import java.util.concurrent.Executor

class CloudMessagingExecutors {
    companion object {
        @JvmField
        val listenerExecutor: Executor = Executor { it.run() }

        @JvmField
        val continuationExecutor: Executor = Executor { it.run() }
    }
}
