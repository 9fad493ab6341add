package com.vivo.ai.ime.main

import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

@ModuleAppAnno
class IMEModule: IApplicationLifecycle {

    companion object {
        private var instance: IMEModule? = null
        private var app: Application? = null

        fun getApplication(): Application {
            // Throws NullPointerException if called before onCreate has stored the application.
            return app!!
        }
    }

    override fun onCreate(theApp: Application) {
        app = theApp
    }

    override fun onDestroy() {
    }
}
