/*
 * A campaign with one share record per network, each holding whether it was shared and a count;
 * the network objects are created with it and never replaced.
 */
package com.oblalin.aurora.commons.model.common_models.feed.campaign

class Campaign {
    var campaignId: String? = null
    var title: String? = null
    val networks = Networks()
}

class Networks {
    val facebook = NetworkShare()
    val twitter = NetworkShare()
    val linkedin = NetworkShare()
}

class NetworkShare {
    var hasShared = false
    var shareCount = 0
}
