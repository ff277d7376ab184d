package states

import retrofit2.Response

/** What a repository publishes for one request: a success, an empty answer or an error. */
open class State

class ResponseState(val state: State)

class ErrorState(val message: String) : State()

class EmptyState : State() {
    var params: Map<String, Any?>? = null
}

class SuccessState : State() {
    var params: Map<String, Any?>? = null
    var response: Response<*>? = null
}
