package app

import android.app.Application

/**
 * The application's base class: keeps the running application where the code reads it
 * (BaseApplication.instance).
 */
open class BaseApplication : Application() {
    companion object {
        @JvmStatic
        var instance: BaseApplication? = null
    }

    override fun onCreate() {
        instance = this
        super.onCreate()
    }
}
