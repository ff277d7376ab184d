// Stand-in for Play services' rpc: sends a data bundle to the host and waits for the answer; the SharedCallback
// continuation sends it again when the answer asks for the messenger ("google.messenger").
package com.google.android.gms.cloudmessaging

import android.content.Context
import android.os.Bundle
import com.bumptech.glide.manager.SharedCallback
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

class Rpc(private val context: Context) {
    @Suppress("UNCHECKED_CAST")
    fun request(data: Bundle?): Task<Bundle?> {
        val client = MessengerIpcClient.getInstance(context)
        val id = synchronized(client) { client.nextId++ }
        return client.send(MessengerRequest(id, 1, data ?: Bundle(), 1)) as Task<Bundle?>
    }

    @Suppress("UNCHECKED_CAST")
    fun send(data: Bundle): Task<Any?> =
        request(data).continueWithTask(CloudMessagingExecutors.continuationExecutor, SharedCallback(2, this, data) as Continuation<Bundle?, Task<Any?>>)
}
