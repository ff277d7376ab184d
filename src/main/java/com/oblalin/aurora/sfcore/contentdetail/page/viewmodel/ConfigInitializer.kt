package com.oblalin.aurora.sfcore.contentdetail.page.viewmodel

import android.content.Context
import com.bumptech.glide.manager.SharedCallback
import com.oblalin.aurora.utility.reactions.Reaction
import com.oblalin.aurora.utility.reactions.ReactionsConfigBuilder

/** Fills a reactions config builder; kind 7 takes the reactions from the owner's catalogue. */
class ConfigInitializer(private val kind: Int, private val owner: SharedCallback, context: Context) : (ReactionsConfigBuilder) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(builder: ReactionsConfigBuilder) {
        if (kind == 7) builder.reactions = owner.b as List<Reaction>
    }
}
