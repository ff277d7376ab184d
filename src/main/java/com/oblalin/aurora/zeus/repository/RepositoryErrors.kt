package com.oblalin.aurora.zeus.repository

import emitters.EmitterErrors
import io.reactivex.ObservableEmitter
import java.io.IOException

/** The repositories' error reporting: to an emitter, or as a message for an error state. */
object RepositoryErrors {
    @JvmStatic
    fun emitThrowable(e: ObservableEmitter<Any?>, t: Throwable) = EmitterErrors.emitThrowable(e, t)

    @JvmStatic
    fun emitErrorMessage(e: ObservableEmitter<Any?>, msg: String) = EmitterErrors.emitErrorMessage(e, msg)

    @JvmStatic
    fun emitStatusCode(e: ObservableEmitter<Any?>, code: String) = EmitterErrors.emitErrorMessage(e, code)

    @JvmStatic
    fun messageFor(t: Throwable): String = if (t is IOException) "ERROR_NETWORK" else t.message ?: "Genric"
}
