// Stand-in for Play services' compat messenger: sends a message to an IMessengerCompat binder as a
// one-way call.
package com.google.android.gms.cloudmessaging

import android.os.IBinder
import android.os.Message
import android.os.Parcel

class MessengerCompat(private val binder: IBinder) {
    fun send(message: Message) {
        val data = Parcel.obtain()
        try {
            data.writeInterfaceToken("com.google.android.gms.iid.IMessengerCompat")
            data.writeInt(1)
            message.writeToParcel(data, 0)
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }
    }
}
