// Stand-in for Play services' cloud-message receiver: off the main thread, acknowledges each
// received message to the host (SharedRunnable kind 3) and finishes the broadcast when that is done or after
// ten seconds.
package com.google.android.gms.cloudmessaging

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.provider.SharedRunnable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

open class MessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val pending: PendingResult? = goAsync()
        executor.execute {
            val latch = CountDownLatch(1)
            SharedRunnable(3, context, CloudMessage(intent), latch, false).run()
            latch.await(10, TimeUnit.SECONDS)
            pending?.finish()
        }
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
    }
}
