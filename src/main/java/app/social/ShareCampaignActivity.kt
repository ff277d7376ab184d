/*
 * Reads a campaign id and network from the intent, asks the back end to share, and finishes once
 * the outcome is observed.
 */
package app.social

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import network.ApiClient
import repos.ResultRepository
import socialcampaign.SocialCampaignApi
import states.SuccessState

/** Shares the campaign "key" to "network" through the back end and returns the outcome. */
class ShareCampaignActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val campaignId = intent.getStringExtra("key")
        val network = intent.getStringExtra("network")
        val params = mapOf("campaignId" to campaignId, "network" to network)
        ResultRepository().enqueue(ApiClient.create(SocialCampaignApi::class.java).share(params), params).observe(this) {
            // Only a SuccessState sets RESULT_OK with these extras; any other outcome finishes
            // with the default canceled result.
            if (it?.state is SuccessState) {
                setResult(RESULT_OK, Intent().putExtra("key", campaignId).putExtra("isSharedSuccessful", 200).putExtra("shared_to_$network", true))
            }
            // Runs on the first observed value, whatever its state.
            finish()
        }
    }
}
