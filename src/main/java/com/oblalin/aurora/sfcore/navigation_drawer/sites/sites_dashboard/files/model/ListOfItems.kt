package com.oblalin.aurora.sfcore.navigation_drawer.sites.sites_dashboard.files.model

/** A file of a site: its name and thumbnail address. */
class ListOfItems(val name: String?, val thumbnailUrl: String?) {
    fun getTextForFileExtension() = name.orEmpty().substringAfterLast('.', "").uppercase()
}
