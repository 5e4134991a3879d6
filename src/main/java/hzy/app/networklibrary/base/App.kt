package hzy.app.networklibrary.base

import android.app.Application

open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: App

        fun instance(): App = instance
    }
}
