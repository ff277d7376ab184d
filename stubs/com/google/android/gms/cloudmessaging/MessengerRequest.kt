// Stand-in for one messenger request to the host: id, message code, data and kind (0 one-way,
// done once sent; 1 done by the host's answer), with the task it completes.
package com.google.android.gms.cloudmessaging

import android.os.Bundle
import com.google.android.gms.tasks.TaskCompletionSource

class MessengerRequest(@JvmField val id: Int, @JvmField val what: Int, @JvmField val data: Bundle, @JvmField val kind: Int) {
    @JvmField val completion = TaskCompletionSource<Any?>()
}
