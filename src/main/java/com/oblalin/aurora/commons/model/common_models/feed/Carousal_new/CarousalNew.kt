package com.oblalin.aurora.commons.model.common_models.feed.Carousal_new

import com.oblalin.aurora.commons.model.common_models.feed.ExternalLink

/** The carousel answer: status "error" carries errorMessage; otherwise result holds the slides. */
class CarousalNew(val status: String?, val errorMessage: String?, val result: List<ExternalLink>?)
