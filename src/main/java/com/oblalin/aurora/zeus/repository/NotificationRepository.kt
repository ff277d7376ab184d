package com.oblalin.aurora.zeus.repository

import com.bumptech.glide.manager.SharedCallback
import com.oblalin.aurora.feed.FeedApi
import io.reactivex.Observable
import network.ApiClient
import notifications.NotificationResponse
import retrofit2.Call

object NotificationRepository {
    /** Each subscription loads the notifications; SharedCallback kind 24 emits the answer or its error. */
    @JvmStatic
    fun notifications(): Observable<NotificationResponse> = Observable.create { emitter ->
        @Suppress("UNCHECKED_CAST")
        (ApiClient.create(FeedApi::class.java).notifications() as Call<Any?>).enqueue(SharedCallback(24, null, emitter))
    }
}
