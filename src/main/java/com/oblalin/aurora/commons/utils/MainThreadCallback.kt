package com.oblalin.aurora.commons.utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Retrofit callback handing the response body (null on failure) to done, on the main thread. */
class MainThreadCallback<T>(private val done: (T?) -> Unit) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) = done(response.body())

    override fun onFailure(call: Call<T>, t: Throwable) = done(null)
}
