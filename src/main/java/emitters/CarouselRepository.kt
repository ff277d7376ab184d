package emitters

import com.bumptech.glide.manager.SharedCallback
import com.oblalin.aurora.commons.model.common_models.feed.Carousal_new.CarousalNew
import com.oblalin.aurora.feed.FeedApi
import io.reactivex.Observable
import network.ApiClient
import retrofit2.Call

object CarouselRepository {
    /** Each subscription loads the carousel; SharedCallback kind 14 emits the answer or its error. */
    @JvmStatic
    fun carousel(): Observable<CarousalNew> = Observable.create { emitter ->
        @Suppress("UNCHECKED_CAST")
        (ApiClient.create(FeedApi::class.java).carousel() as Call<Any?>).enqueue(SharedCallback(14, emitter, null))
    }
}
