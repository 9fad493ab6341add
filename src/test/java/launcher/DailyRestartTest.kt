package launcher

import android.app.AlarmManager
import android.content.Intent
import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.framework.KillMyselfManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Two seconds after the keyboard shows, the daily restart's receiver is registered for its action
 * with an hourly alarm that broadcasts it; the broadcast reaches the receiver, whose restart check
 * runs (it restarts nothing outside the night hours).
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DailyRestartTest {
    @Test
    fun theReceiverIsRegisteredWithItsAlarmAndItsBroadcastRunsTheCheck() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        val action = Intent("com.vivo.ai.ime.framework.killmyself")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        repeat(60) { if (app.getReceiversForIntent(action).isEmpty()) host.idle() }
        assertTrue(app.getReceiversForIntent(action).single() is KillMyselfManager.KillMyselfReceiver)
        val alarm = shadowOf(host.activity.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(3600000L, alarm.interval)
        assertEquals(action.action, shadowOf(alarm.operation).savedIntent.action)
        alarm.operation!!.send()
        host.idle()
    }
}
