package launcher

import android.app.AlarmManager
import android.content.Intent
import android.os.Process
import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.framework.KillMyselfManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowSystemClock
import java.security.Permission
import java.time.Duration
import java.util.SimpleTimeZone
import java.util.TimeZone

/**
 * Two seconds after the keyboard shows, the daily restart's receiver is registered for its action
 * with an hourly alarm that broadcasts it; the broadcast reaches the receiver, whose restart check
 * runs. The process is in the foreground (its activity started) with the user present; at night
 * the check restarts nothing while that state is fresh, and restarts the process (kills it, then
 * exits) once it is an hour old. The framework package's clock is the sandbox's, which the test
 * moves on; the night is the device's time zone.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN, instrumentedPackages = ["com.vivo.ai.ime.framework"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DailyRestartTest {
    @Test
    fun theReceiverIsRegisteredWithItsAlarmAndItsBroadcastRunsTheCheck() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        val action = Intent("com.vivo.ai.ime.framework.killmyself")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val alarms = shadowOf(host.activity.getSystemService(AlarmManager::class.java))
        // The start task registers the receiver, then sets the alarm, on a thread of its own.
        assertTrue(host.idleUntil { app.getReceiversForIntent(action).isNotEmpty() && alarms.scheduledAlarms.isNotEmpty() })
        assertTrue(app.getReceiversForIntent(action).single() is KillMyselfManager.KillMyselfReceiver)
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(3600000L, alarm.interval)
        assertEquals(action.action, shadowOf(alarm.operation).savedIntent.action)
        assertTrue(JoviDeviceStateManager.DeviceStateHolder.instance.foregroundValue.getValue())

        val zone = TimeZone.getDefault()
        val minute = (System.currentTimeMillis() / 60000 % 1440).toInt()
        TimeZone.setDefault(SimpleTimeZone(Math.floorMod(870 - minute, 1440) * 60000 - 43200000, "night")) // 02:30 here now
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            alarm.operation!!.send()
            host.idle()
            assertFalse(ShadowProcess.wasKilled(Process.myPid()))
            ShadowSystemClock.advanceBy(Duration.ofHours(22))
            alarm.operation!!.send()
            assertEquals("exit 0", assertThrows(SecurityException::class.java) { host.idle() }.message)
            assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        } finally {
            System.setSecurityManager(null)
            TimeZone.setDefault(zone)
        }
    }
}
