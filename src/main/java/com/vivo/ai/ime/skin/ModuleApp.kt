package com.vivo.ai.ime.skin

import android.app.Application
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import com.xiaojinzi.component.impl.service.ServiceManager
import ime.background.BaseSkinStyleAdapter
import themeid.SkinEngineService

/**
 * The skin module's application: keeps the application that the skin engine's parsers read files
 * with, sets the skin's style adapter up, starts the skin engine (which sets the key sounds' player
 * up) and loads the skin's sounds off the start's main path.
 */
@ModuleAppAnno
class ModuleApp : IApplicationLifecycle {
    companion object {
        @JvmField
        var app: Application? = null

        @JvmStatic
        fun getApplication(): Application = app ?: com.vivo.ai.ime.ModuleApp.getApplication()

        /** Loads the current skin's sounds (StartupTask 13). */
        @JvmStatic
        fun initAsync() {
            SkinManager.getInstance().loadSoundResource()
        }
    }

    override fun onCreate(app: Application) {
        Companion.app = app
        BaseSkinStyleAdapter.instance = SkinStyleAdapter()
        ServiceManager.get(SkinEngineService::class.java).init()
    }

    override fun onDestroy() {
        app = null
    }
}
