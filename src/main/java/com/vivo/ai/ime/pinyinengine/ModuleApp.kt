/*
 * When the component framework calls onCreate, stores the Application and this lifecycle object in
 * private companion fields; onDestroy leaves both set.
 */
package com.vivo.ai.ime.pinyinengine

import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

@ModuleAppAnno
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
