/*
 * Stores the Application handed over by the component framework's onCreate and exposes it through
 * the companion for code without its own Context.
 */
package com.vivo.ai.ime.main

import android.app.Application
import android.content.Context
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

@ModuleAppAnno
class IMEModule: IApplicationLifecycle {

    companion object {
        private var instance: IMEModule? = null
        lateinit var app: Application

        /**
         * appContext and getContext return the same stored Application.
         */
        val appContext: Context
            get() = app

        fun getContext(): Context = app

        fun getApplication(): Application {
            // Throws if called before onCreate has stored the application.
            return app
        }
    }

    override fun onCreate(theApp: Application) {
        app = theApp
    }

    override fun onDestroy() {
    }
}
