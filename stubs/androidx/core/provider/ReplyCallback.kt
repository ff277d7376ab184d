// Stand-in for androidx core's font-request reply callback: receives a request's result on the
// caller's thread.
package androidx.core.provider

fun interface ReplyCallback {
    fun onReply(result: Any?)
}
