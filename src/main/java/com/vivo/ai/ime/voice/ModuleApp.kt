package com.vivo.ai.ime.voice

import android.app.Application
import offline.OfflineCoreHolder
import android.content.Context
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

/** The voice module's lifecycle: keeps the application for the module's static lookups and loads the offline voice model. */
@ModuleAppAnno
class ModuleApp : IApplicationLifecycle {
    companion object {
        private var application: Application? = null

        val app: Application
            @JvmName("app") get() = application!!

        val appContext: Context
            get() = app

        @JvmStatic
        fun getApp(): Application = app
    }

    override fun onCreate(theApp: Application) {
        application = theApp
        // The offline voice model (a pad copies it from the assets; other variants have it at once).
        OfflineCoreHolder.instance.load()
    }

    override fun onDestroy() {
    }
}
