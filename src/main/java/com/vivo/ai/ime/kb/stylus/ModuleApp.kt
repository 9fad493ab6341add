/*
 * Module lifecycle entry point registered with the component framework. onCreate keeps this
 * instance and the Application in companion fields, and onDestroy does nothing.
 */
package com.vivo.ai.ime.kb.stylus

import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

@ModuleAppAnno
class ModuleApp : IApplicationLifecycle {
    companion object {
        private const val TAG = "kb-external"
        private var instance: ModuleApp? = null
        private var app: Application? = null
    }

    override fun onCreate(theApp: Application) {
        instance = this
        app = theApp
    }

    override fun onDestroy() {
    }
}
