package com.vivo.ai.ime.permission

import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

/** The "Permission" module's application hook: keeps the application for the module's toasts. */
@ModuleAppAnno
class ModuleApp : IApplicationLifecycle {

    companion object {
        @JvmField
        var app: Application? = null
    }

    override fun onCreate(theApp: Application) {
        app = theApp
    }

    override fun onDestroy() {
    }
}
