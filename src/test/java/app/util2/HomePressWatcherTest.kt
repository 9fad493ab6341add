/*
 * Adds a home-press listener to a watcher built for a started activity and sends the
 * close-system-dialogs broadcast with reason homekey. The listener must count one press. After
 * unregistering and destroying the activity, a second broadcast must not reach it.
 */
package app.util2

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomePressWatcherTest {
    @Test
    fun anUnregisteredWatcherNoLongerHearsHomePresses() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val watcher = HomePressWatcher(controller.get())
        var presses = 0
        watcher.addOnHomePressedListener(object : HomePressWatcher.OnHomePressedListener {
            override fun onHomePressed() { presses++ }
            override fun onRecentAppsPressed() {}
        })
        // Broadcasts are delivered through the main looper, so idling it makes the intent arrive
        // before the count is read.
        fun pressHome() {
            controller.get().applicationContext.sendBroadcast(Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS").putExtra("reason", "homekey"))
            shadowOf(Looper.getMainLooper()).idle()
        }
        watcher.registerReceiver2()
        pressHome()
        watcher.unregisterReceiver2()
        controller.destroy()
        pressHome()
        // Only the press sent while the receiver was registered is counted.
        assertEquals(1, presses)
    }
}
