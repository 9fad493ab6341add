/*
 * Tests the main SettingsFragment and a screen built on BaseSettingFragment that is wired to the
 * settings data watcher. Each test hosts its fragment in a bare FragmentActivity with commitNow,
 * so the fragment is fully created before the checks. The second test notifies the watcher once
 * while the screen is attached and once after it is removed. It expects only the first
 * notification to count, which shows that removal detaches the screen from the watcher.
 */
package com.vivo.ai.ime.setting.fragment

import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import com.vivo.ai.ime.setting.utils.SettingDataWatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    @Test
    fun mainScreenLinksToTheSubScreens() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SettingsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val keyboard: Preference? = fragment.findPreference("keyboardSetting")
        assertNotNull(keyboard)
        // The preference names its sub-screen by fully qualified class name, which the preference
        // framework uses to open that screen.
        assertEquals("com.vivo.ai.ime.setting.fragment.KeyboardSettingFragment", keyboard!!.fragment)
    }

    @Test
    fun watcherReachesOnlyLiveScreens() {
        val screen = WatchingScreen()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        SettingDataWatcher.notifyDataChanged()
        activity.supportFragmentManager.beginTransaction().remove(screen).commitNow()
        SettingDataWatcher.notifyDataChanged()
        assertEquals(1, screen.changes)
    }
}

/**
 * A minimal screen whose only job is to hand the base class a listener that counts notifications.
 */
class WatchingScreen : BaseSettingFragment() {
    var changes = 0

    private val watcher = object : SettingDataWatcher.DataChangeListener {
        override fun onDataChanged() {
            changes++
        }
    }

    /**
     * The base class reads the listener from here; the count of 1 in the test shows it does.
     */
    override fun getDataWatcher() = watcher

    /**
     * No preferences are needed, since the test only counts watcher calls.
     */
    override fun onCreatePreferences(savedInstanceState: android.os.Bundle?, rootKey: String?) {}
}
