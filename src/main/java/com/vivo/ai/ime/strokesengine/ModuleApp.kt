/*
 * Module lifecycle hook found through the component framework's annotation; when the application
 * is created, it keeps the application and this instance in companion fields.
 */
package com.vivo.ai.ime.strokesengine

import android.app.Application

import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

@ModuleAppAnno
class ModuleApp : IApplicationLifecycle {
    companion object {
        private var instance: ModuleApp? = null
            private set
        /**
         * Null until onCreate has run.
         */
        var app: Application? = null
            private set
    }

    override fun onCreate(theApp: Application) {
        app = theApp
        instance = this
    }

    override fun onDestroy() {}
}
