/*
 * Acts as this module's application lifecycle hook, marked with ModuleAppAnno. onCreate stores the
 * Application and this instance in private companion fields, and the empty onDestroy leaves both
 * set.
 */
package com.vivo.ai.ime.hwengine

import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

@ModuleAppAnno
class ModuleApp : IApplicationLifecycle {

    override fun onCreate(theApp: Application) {
        ModuleApp.app = theApp
        ModuleApp.instance = this
    }

    override fun onDestroy() {
    }

    companion object {
        private var instance: ModuleApp? = null
        private var app: Application? = null
    }
}
