/*
 * Keeps the Application passed to onCreate, along with this lifecycle instance, in companion
 * fields when the component framework starts the module; onDestroy does nothing.
 */
package com.vivo.ai.ime.japanengine

import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

@ModuleAppAnno()
class ModuleApp : IApplicationLifecycle{

    companion object {
        private var app: Application? = null
        private var instance: ModuleApp? = null
    }

    override fun onCreate(theApp: Application) {
        app = theApp
        instance = this
    }

    override fun onDestroy() {

    }
}
