package com.vivo.ai.ime.skin

import android.app.Application
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import ime.background.SkinAdapter2

/**
 * The skin module's application: keeps the application that the skin engine's parsers read files
 * with, sets the skin's style adapter up, and loads the skin's sounds off the start's main path.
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
        SkinAdapter2.instance = SkinStyleAdapter()
    }

    override fun onDestroy() {
        app = null
    }
}
