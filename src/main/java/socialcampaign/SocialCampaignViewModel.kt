/*
 * Supports paged loading of social campaigns. The view model holds a request and the live data for
 * it. CampaignRequestFunction turns a CampaignRequest into a POST to socialcampaigns through the
 * view model's ResultRepository and returns that repository's state live data. CampaignPage is the
 * shape of the answer, with a token for the next page.
 */
package socialcampaign

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.oblalin.aurora.commons.model.common_models.feed.campaign.Campaign
import network.ApiClient
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import repos.ResultRepository
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import states.ResponseState
import java.util.WeakHashMap

class SocialCampaignViewModel(val repository: ResultRepository) : ViewModel() {
    val request = CampaignRequest()
    val requestData = MutableLiveData<CampaignRequest>()
}

class CampaignRequest {
    var params: WeakHashMap<String, String>? = null
    var body: String? = null
}

class CampaignPage {
    var campaigns: List<Campaign>? = null
    var nextPageToken: String? = null
}

interface SocialCampaignApi {
    @POST("socialcampaigns")
    fun campaigns(@Body body: RequestBody): Call<CampaignPage>

    @POST("socialcampaigns/share")
    fun share(@Body body: Map<String, String?>): Call<ResponseBody>
}

/** Posts the request's page query and gives the repository's state for it. */
class CampaignRequestFunction(private val viewModel: SocialCampaignViewModel, kind: Int) : Function<CampaignRequest, LiveData<ResponseState?>> {
    override fun apply(request: CampaignRequest): LiveData<ResponseState?> {
        // Both body and params must be set before apply, or the !! throws a NullPointerException.
        // The body string is sent as JSON exactly as given.
        val body = RequestBody.create(MediaType.parse("application/json"), request.body!!)
        return viewModel.repository.enqueue(ApiClient.create(SocialCampaignApi::class.java).campaigns(body), request.params!!)
    }
}
