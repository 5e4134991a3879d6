/*
 * Keeps the running Application reachable as a static singleton, set and registered with
 * AppManager in onCreate; instance() throws before then.
 */
package hzy.app.networklibrary.base

import android.app.Application
import hzy.app.networklibrary.util.AppManager

open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppManager.register(this)
    }

    companion object {
        private lateinit var instance: App

        fun instance(): App = instance
    }
}
