package emitters

import io.reactivex.ObservableEmitter

/** Hands a call's failure, or an error message, to an observable's emitter. */
object EmitterErrors {
    @JvmStatic
    fun emitThrowable(e: ObservableEmitter<Any?>, t: Throwable) {
        e.tryOnError(t)
    }

    @JvmStatic
    fun emitErrorMessage(e: ObservableEmitter<Any?>, msg: String) {
        e.tryOnError(Exception(msg))
    }
}
