// Stand-in for the crash reporter's settings fetch (not served): reads the settings JSON from the
// back end's crash/settings; a reply without a body gives null.
package coil3.decode

import com.bumptech.glide.manager.SharedCallback
import network.ApiClient
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.GET
import java.util.concurrent.Callable

interface SettingsApi {
    @GET("crash/settings")
    fun settings(): Call<ResponseBody>
}

class SettingsFetcher(owner: SharedCallback, kind: Int) : Callable<JSONObject?> {
    override fun call(): JSONObject? {
        val body = ApiClient.create(SettingsApi::class.java).settings().execute().body() ?: return null
        return JSONObject(body.string())
    }
}
