/*
 * Stores the Application and this lifecycle instance in companion fields when the component
 * framework calls onCreate. onDestroy leaves both fields in place.
 */
package com.vivo.ai.ime.fullcandidate

import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

@ModuleAppAnno
class ModuleApp : IApplicationLifecycle {

    companion object {
        private var instance: ModuleApp? = null
        private var app: Application? = null
    }

    override fun onCreate(theApp: Application) {
        app = theApp
        instance = this
    }

    override fun onDestroy() {
    }
}
