package com.vivo.ai.ime.kb.pinyin

import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import ime.background.BaseSkinStyleAdapter

@ModuleAppAnno
class ModuleApp: IApplicationLifecycle {
    /**
     * Stores the application and this instance in the companion. It fails if BaseSkinStyleAdapter has not
     * been created yet.
     */
    override fun onCreate(theApp: Application) {
        app = theApp
        instance = this
        // Sets the skin resource on the shared adapter, which affects every later user of
        // BaseSkinStyleAdapter.
        BaseSkinStyleAdapter.instance!!.resourceId = R.xml.skb_defulte
    }

    override fun onDestroy() {
    }

    companion object {
        private var instance : ModuleApp? = null
        private var app : Application? = null
    }
}
