package network

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The back end's Retrofit client. Its base URL is the setting "backend.url"; callbacks run on the
 * main thread, as on a device.
 */
object ApiClient {
    @JvmStatic
    var baseUrl: String = System.getProperty("backend.url", "http://localhost:8080/")
        set(value) {
            field = value
            retrofit = build()
        }

    private var retrofit = build()

    private fun build() = Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }.build()

    @JvmStatic
    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
