package com.oblalin.aurora.commons.model.common_models.feed

/** A link shown with a preview: its address, title and preview image. */
class ExternalLink(val url: String?, val title: String?, val imageUrl: String?)
