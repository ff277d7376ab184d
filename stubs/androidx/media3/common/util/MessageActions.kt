// Stand-in for a media3 component that runs one of its four actions for message codes 1 to 4 on
// its looper through SharedHandlerCallback kind 1.
package androidx.media3.common.util

import android.os.Handler
import android.os.Looper

class MessageActions(looper: Looper, @JvmField val g: Action, @JvmField val h: Action, @JvmField val i: Action, @JvmField val j: Action) {
    fun interface Action {
        fun a()
    }

    @JvmField val handler = Handler(looper, SharedHandlerCallback(this, 1))

    fun send(what: Int) = handler.sendEmptyMessage(what)
}
