/*
 * Application subclass that exposes itself as a static instance and registers the app context with
 * NetworkUtils at startup.
 */
package com.oblalin.aurora.sfcore.Application

import android.app.Application
import com.oblalin.aurora.commons.utils.NetworkUtils

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // instance is lateinit, so reading it before this line throws.
        instance = this
        NetworkUtils.register(this)
    }

    companion object {
        lateinit var instance: App
    }
}

object AppState {
    @JvmStatic
    var homeFeedActive = false
}
