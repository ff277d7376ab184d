// Stand-in for Play services' rpc: sends a data bundle to the host and waits for the answer; the f_2
// continuation sends it again when the answer asks for the messenger ("google.messenger").
package com.google.android.gms.cloudmessaging

import android.content.Context
import android.os.Bundle
import com.bumptech.glide.manager.f_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

class b_2(private val context: Context) {
    @Suppress("UNCHECKED_CAST")
    fun a(data: Bundle?): Task<Bundle?> {
        val client = m_2.e(context)
        val id = synchronized(client) { client.a++ }
        return client.f(l_2(id, 1, data ?: Bundle(), 1)) as Task<Bundle?>
    }

    @Suppress("UNCHECKED_CAST")
    fun send(data: Bundle): Task<Any?> =
        a(data).continueWithTask(h_2.c, f_2(2, this, data) as Continuation<Bundle?, Task<Any?>>)
}
