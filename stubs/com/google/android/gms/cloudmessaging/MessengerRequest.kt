// Stand-in for one messenger request to the host: id, message code, data and kind (0 one-way,
// done once sent; 1 done by the host's answer), with the task it completes.
package com.google.android.gms.cloudmessaging

import android.os.Bundle
import com.google.android.gms.tasks.TaskCompletionSource

class MessengerRequest(@JvmField val a: Int, @JvmField val b: Int, @JvmField val c: Bundle, @JvmField val d: Int) {
    @JvmField val e = TaskCompletionSource<Any?>()
}
