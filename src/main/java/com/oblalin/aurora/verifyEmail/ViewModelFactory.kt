package com.oblalin.aurora.verifyEmail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import repos.ResultRepository
import socialcampaign.SocialCampaignViewModel

/** Makes a screen's view model over its repository; kind 2 is the social campaigns screen. */
class ViewModelFactory(private val repositoryName: String, private val kind: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (kind) {
        2 -> SocialCampaignViewModel(ResultRepository())
        else -> throw IllegalArgumentException("$repositoryName/$kind")
    } as T
}
