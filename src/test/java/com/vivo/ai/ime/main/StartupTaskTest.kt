package com.vivo.ai.ime.main

import app.engine.vivo.VivoCoreEngine
import com.vivo.ai.ime.engine.CoreConfig
import com.xiaojinzi.component.impl.application.ModuleManager
import com.xiaojinzi.component.impl.service.ServiceManager
import engine.result.CoreEngine
import expression.ExpressionHolder
import expression.SpeechVendor
import handwrite.HandWriteService
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartupTaskTest {
    @Test
    fun startupTask20UnloadsTheKeyboardHandwritingEngine() {
        val app = RuntimeEnvironment.getApplication()
        for (host in listOf("DataManagerModule", "VivoHandWrite")) {
            ModuleManager.findModuleApplication(host)!!.onCreate(app)
        }
        ExpressionHolder.getInstance().state = VivoCoreEngine(app, SpeechVendor.VIVO)
        val config = CoreConfig()
        config.coreType = 6
        config.modelType = 2
        CoreEngine.getInstance().loadCoreModel(config)
        val service = ServiceManager.get(HandWriteService::class.java)!!
        assertTrue(service.isInit())

        StartupTask(20).run()

        assertFalse(service.isInit())
    }
}
