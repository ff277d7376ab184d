package repos

import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.manager.SharedCallback
import retrofit2.Call
import states.ResponseState

/** Enqueues a back-end call with the SharedCallback kind of the subclass and publishes its outcome on state. */
abstract class Repository(private val kind: Int) {
    var state: MutableLiveData<ResponseState?>? = MutableLiveData()

    fun enqueue(call: Call<*>, params: Map<String, Any?>): MutableLiveData<ResponseState?> {
        @Suppress("UNCHECKED_CAST")
        (call as Call<Any?>).enqueue(SharedCallback(kind, params, this))
        return state!!
    }
}

class ResultRepository : Repository(27)

class FallbackRepository : Repository(26)
