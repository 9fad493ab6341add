/*
 * Keeps the Application passed to onCreate in a static field so other code can fetch it with
 * getApplication, which throws if onCreate has not run yet.
 */
package com.vivo.ai.ime.core.module.implement

import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

@ModuleAppAnno
class ModuleApp : IApplicationLifecycle {

    companion object {
        private var app: Application? = null
        private var instance: ModuleApp? = null

        fun getApplication(): Application {
            return app!!
        }
    }

    override fun onCreate(theApp: Application) {
        app = theApp
        instance = this;
    }

    override fun onDestroy() {

    }
}
