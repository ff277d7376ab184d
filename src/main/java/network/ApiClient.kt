package network

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.URL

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

    /** A back-end address; one relative to the back end, such as "files/a.png", is taken from the base URL. */
    @JvmStatic
    fun url(address: String?): String? = address?.let { URL(URL(baseUrl), it).toString() }
}
