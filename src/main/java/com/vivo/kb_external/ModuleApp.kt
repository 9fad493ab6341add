/*
 * A module lifecycle hook: onCreate keeps the Application and this instance in companion fields,
 * and onDestroy calls unInit on the external keyboard service.
 */
package com.vivo.kb_external

import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import ime.service.registry.ExternalKeyboardServiceHolder

@ModuleAppAnno
class ModuleApp : IApplicationLifecycle {
    companion object {
        const val TAG: String = "kb-external"
        private var instance: ModuleApp? = null
        private var app: Application? = null

    }

    override fun onCreate(theApp: Application) {
        app = theApp
        instance = this
    }

    override fun onDestroy() {
        ExternalKeyboardServiceHolder.service.unInit()
    }

}
