package com.galbeto.core.application

import android.content.Context

/**
 * The app's application class, named in the manifest. It keeps the application context for
 * CoreApp.getAppContext() before BaseApp.onCreate runs, since BaseApp's start-up uses SharedPrefs.
 */
class CoreApp : BaseApp() {

    companion object {
        private lateinit var appContext: Context

        @JvmStatic
        fun getAppContext(): Context = appContext
    }

    override fun onCreate() {
        appContext = applicationContext
        super.onCreate()
    }
}
