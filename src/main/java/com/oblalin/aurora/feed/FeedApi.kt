/*
 * Declares the Retrofit endpoints the feed screens call, plus an extension that toasts a response
 * state's error. Each method returns a Call that the caller enqueues itself, and the {id} or
 * {name} path parts are filled from the arguments.
 */
package com.oblalin.aurora.feed

import android.content.Context
import android.widget.Toast
import com.oblalin.aurora.commons.model.common_models.feed.Carousal_new.CarousalNew
import com.oblalin.aurora.commons.model.common_models.feed.ExternalLink
import com.oblalin.aurora.commons.model.report.ToxicityResult
import notifications.NotificationResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import states.ErrorState
import states.ResponseState

/** The back-end calls of the feed, its carousel and notifications, and file previews. */
@JvmSuppressWildcards
interface FeedApi {
    @GET("carousel")
    fun carousel(): Call<CarousalNew>

    @GET("notifications")
    fun notifications(): Call<NotificationResponse>

    /**
     * Returns the raw body, unparsed.
     */
    @GET("files/{name}")
    fun file(@Path("name") name: String): Call<ResponseBody>

    @POST("toxicity")
    fun checkToxicity(@Body body: Map<String, Any?>): Call<ToxicityResult>

    /**
     * The share screen sends the text and its toxicity verdict in this body; the reply screen does
     * the same for reply.
     */
    @POST("feed/{id}/share")
    fun share(@Path("id") feedId: String, @Body body: Map<String, Any?>): Call<ResponseBody>

    @POST("feed/{id}/replies")
    fun reply(@Path("id") feedId: String, @Body body: Map<String, Any?>): Call<ResponseBody>

    @GET("feed/{id}")
    fun post(@Path("id") feedId: String): Call<FeedPost>

    /**
     * The reply screen sends the reaction key under "text".
     */
    @POST("feed/{id}/reactions")
    fun react(@Path("id") feedId: String, @Body body: Map<String, Any?>): Call<ResponseBody>
}

/** A feed post: its links and the keys of its reactions. */
class FeedPost(val links: List<ExternalLink>?, val reactions: List<String>?)

/**
 * Toasts only when the state is an ErrorState; a null receiver, a null state or any other state
 * does nothing.
 */
fun ResponseState?.toastError(context: Context) {
    (this?.state as? ErrorState)?.let { Toast.makeText(context, it.message, Toast.LENGTH_LONG).show() }
}
