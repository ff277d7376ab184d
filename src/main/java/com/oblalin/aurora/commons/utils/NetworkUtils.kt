/*
 * Keeps the application context for connectivity checks and tells whether a screen counts as a
 * tablet. register must run before isInternetAvailable, which otherwise throws on the null
 * context.
 */
package com.oblalin.aurora.commons.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    private var context: Context? = null

    @JvmStatic
    fun register(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun isInternetAvailable(): Boolean =
        context!!.getSystemService(ConnectivityManager::class.java)!!.activeNetworkInfo?.isConnected == true

    /**
     * 600dp smallest width counts as a tablet; 599 does not.
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
