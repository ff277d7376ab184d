// Stand-in for Play services' messenger IPC client: binds the host service, wraps its binder (SharedCallback
// kind 1), sends requests to it and completes them when sent (one-way) or answered.
package com.google.android.gms.cloudmessaging

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.bumptech.glide.manager.SharedCallback
import com.google.android.gms.tasks.Task
import java.io.IOException

class MessengerIpcClient private constructor(private val context: Context) : ServiceConnection {
    @JvmField var nextId = 0
    private val queued = ArrayList<MessengerRequest>()
    private val waiting = HashMap<Int, MessengerRequest>()
    private var target: SharedCallback? = null
    private var binding = false
    private val replies = Messenger(Handler(Looper.getMainLooper()) { msg ->
        synchronized(this) { waiting.remove(msg.arg1) }?.completion?.trySetResult(msg.data)
        true
    })

    @Synchronized
    fun send(request: MessengerRequest): Task<Any?> {
        queued.add(request)
        if (target != null) {
            flush()
        } else if (!binding) {
            binding = true
            val intent = Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gms")
            if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) fail()
        }
        return request.completion.task
    }

    @Synchronized
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        try {
            target = SharedCallback(binder!!)
        } catch (e: Exception) {
            fail()
            return
        }
        flush()
    }

    @Synchronized
    override fun onServiceDisconnected(name: ComponentName?) {
        fail()
    }

    private fun flush() {
        val host = target!!
        for (request in queued) {
            val message = Message.obtain(null, request.what, request.id, request.kind)
            message.data = request.data
            message.replyTo = replies
            try {
                if (host.b != null) (host.b as Messenger).send(message) else (host.c as MessengerCompat).send(message)
                // A request that needs an answer stays in waiting until the reply handler or
                // fail() takes it out, with no time limit here, whereas Play services'
                // MessengerIpcClient fails a waiting request with an IOException when no answer
                // comes in time.
                if (request.kind == 0) request.completion.trySetResult(null) else waiting[request.id] = request
            } catch (e: RemoteException) {
                request.completion.trySetException(IOException(e))
            }
        }
        queued.clear()
    }

    private fun fail() {
        for (request in queued + waiting.values) request.completion.trySetException(IOException("Messenger host not connected"))
        queued.clear()
        waiting.clear()
        target = null
        if (binding) context.unbindService(this)
        binding = false
    }

    companion object {
        private var instance: MessengerIpcClient? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MessengerIpcClient = instance ?: MessengerIpcClient(context.applicationContext).also { instance = it }
    }
}
