/*
 * Checks that StartupTask(20) takes keyboard handwriting down. The data-manager and handwriting
 * modules are created, and the handwriting view is put into a keyboard layout. Running the task
 * and idling the main looper then removes that view, marks it not visible and leaves
 * HandWriteService not initialised.
 */
package com.vivo.ai.ime.main

import android.os.Looper
import android.widget.FrameLayout
import app.handwrite2.ExternalPresent
import com.xiaojinzi.component.impl.application.ModuleManager
import com.xiaojinzi.component.impl.service.ServiceManager
import handwrite.HandWriteService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

// A sandbox of its own (the graphics mode sets it apart): CoreEngine.getInstance() keeps the engine it
// first resolves for the sandbox's life, and DictHolderTest puts its own engine there.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartupTaskTest {
    @Test
    fun startupTask20TakesTheKeyboardHandwritingDown() {
        val app = RuntimeEnvironment.getApplication()
        // Both module applications are created by hand, in this order, before ServiceManager is
        // asked for the handwriting service.
        for (host in listOf("DataManagerModule", "VivoHandWrite")) {
            ModuleManager.findModuleApplication(host)!!.onCreate(app)
        }
        val keyboard = FrameLayout(app)
        val service = ServiceManager.get(HandWriteService::class.java)!!
        // createKbHwView puts exactly one child into the keyboard and makes the handwriting view
        // visible.
        assertTrue(service.createKbHwView(keyboard, keyboard))
        assertEquals(1, keyboard.childCount)
        assertTrue(ExternalPresent.InstanceHolder.instance.isHwViewVisible)

        StartupTask(20).run()
        // Part of the teardown runs on the main looper, so the looper is idled before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, keyboard.childCount)
        assertFalse(ExternalPresent.InstanceHolder.instance.isHwViewVisible)
        assertFalse(service.isInit())
    }
}
