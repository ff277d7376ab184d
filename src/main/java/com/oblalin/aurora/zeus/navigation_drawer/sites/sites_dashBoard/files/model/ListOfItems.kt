package com.oblalin.aurora.zeus.navigation_drawer.sites.sites_dashBoard.files.model

/** A file of a site: its name and thumbnail address. */
class ListOfItems(val name: String?, val thumbnailUrl: String?) {
    fun getTextForFileExtension() = name.orEmpty().substringAfterLast('.', "").uppercase()
}
