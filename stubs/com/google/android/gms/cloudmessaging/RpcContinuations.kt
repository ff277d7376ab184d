// Stand-in for Play services' rpc continuations: passAnswer passes the answer of a re-sent request on.
package com.google.android.gms.cloudmessaging

import android.os.Bundle
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Tasks

class RpcContinuations {
    companion object {
        @JvmField
        val passAnswer = SuccessContinuation<Bundle?, Bundle?> { Tasks.forResult(it) }
    }
}
