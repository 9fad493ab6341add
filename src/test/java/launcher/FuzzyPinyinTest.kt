/*
 * Types ke and checks that it offers 可 but not 个, then clears it. Next it taps through Input, All
 * on and Fuzzy setting in a separately built settings activity. On the page that the last tap
 * starts, it turns on the k = g switch. Typing ke again must then offer both words.
 */
package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.setting.activity.SettingsActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Fuzzy pinyin from the settings: with all_on ticked in the input settings, the fuzzy page's k = g
 * switch has the same keys ("ke") offer the g word too.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FuzzyPinyinTest {
    @Test
    fun aFuzzySwitchChangesTheCandidatesOfTheSameKeys() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        for (key in "ke") host.tap(key.toString())
        // The candidate list is used as the failure message.
        assertTrue(host.candidates().toString(), "可" in host.candidates())
        assertFalse(host.candidates().toString(), "个" in host.candidates())
        // Two deletes clear the two typed letters, so the second typing starts from nothing.
        repeat(2) { host.tap("delete") }

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get().window.decorView
        for (label in listOf("Input", "All on", "Fuzzy setting")) assertTrue(label, host.tapView(label, settings))
        // opened() builds the activity that the Fuzzy setting tap started, and !! fails the test
        // if none started.
        assertTrue(host.tapView("k = g", host.opened()!!.window.decorView))

        for (key in "ke") host.tap(key.toString())
        assertTrue(host.candidates().toString(), "个" in host.candidates() && "可" in host.candidates())
    }
}
