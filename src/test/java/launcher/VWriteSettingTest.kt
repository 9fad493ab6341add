package launcher

import android.content.Context
import android.content.Intent
import android.text.InputType
import app.aimodel.AiModelStateHolder
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.permission.dialog.ScreenReadPermissionDialog
import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.setting.activity.VWriteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The V-Write settings screen opens from the AI writing service's own request (its implicit
 * action), and its screen-read switch turns on once the user agrees in the screen-read dialog.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VWriteSettingTest {
    @Test
    fun theScreenOpensAndItsScreenReadSwitchTurnsOnAfterTheUserAgrees() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        val app = RuntimeEnvironment.getApplication()
        // The download dialog's link calls this; the dialog needs the device's local model, which this host lacks.
        val service = AiModelStateHolder.service
        service.javaClass.getDeclaredMethod("jumpVWiteSetting", Context::class.java)
            .apply { isAccessible = true }.invoke(service, app)
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(VWriteActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
        val screen = Robolectric.buildActivity(VWriteActivity::class.java, intent).setup().get().window.decorView
        host.idle()
        assertTrue(host.tapView("V write screen read switch", screen))
        host.idle()
        assertFalse(SettingCache.getBooleanValue("vWriteScreenReadSwitch"))
        assertTrue(host.tapView("Dialog agree", ScreenReadPermissionDialog.currentDialog!!.window!!.decorView))
        host.idle()
        assertTrue(SettingCache.getBooleanValue("vWriteScreenReadSwitch"))
    }
}
