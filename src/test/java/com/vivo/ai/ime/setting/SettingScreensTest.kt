/*
 * Drives four entries of the running program and checks that each one starts the expected activity
 * and that the started screen shows its content. Each entry only asks the system to start an
 * activity. The opened helper then takes that intent from the shadow application, checks its
 * target class, builds the activity from it and runs the main looper so posted work lands before
 * the checks. All steps share one SettingsActivity, which hosts the input settings fragment, gives
 * the router its context and supplies the view for the privacy link.
 */
package com.vivo.ai.ime.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.operation.ui.activity.LexiconLabelActivity
import com.vivo.ai.ime.setting.activity.AddAndEditPhrasesActivity
import com.vivo.ai.ime.setting.activity.PrivacyPolicyActivity
import com.vivo.ai.ime.setting.activity.SettingsActivity
import com.vivo.ai.ime.setting.activity.ShuangpinSchemeSettingActivity
import com.vivo.ai.ime.setting.fragment.InputSettingFragment
import com.vivo.ic.multiwebview.CommonWebView
import com.xiaojinzi.component.impl.Router
import editor.PhraseEditorLauncher
import ime.common.app.core.setting.ui.PrivacyPolicyClickSpan
import launcher.Host
import launcher.ProgramRunner
import launcher.ProgramStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The screens that the program's entries open: the input settings' shuangpin entry, the lexicon
 * label route, the phrase editor (adding a phrase from the phrase panel) and the privacy policy
 * link. One test, since the application starts once in a process.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
class SettingScreensTest {
    /**
     * A getter, so each use reads the application that the runner installed for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The activity that the last step started, opened as the system would. */
    private inline fun <reified T : Activity> opened(): T {
        // Each call consumes one recorded start, so calls to opened must pair one to one, in
        // order, with the steps that start activities.
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(T::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(T::class.java, intent).setup().get()
        // Runs work posted to the main thread during setup before the screen's visibility is
        // checked.
        ShadowLooper.idleMainLooper()
        assertTrue(screen.window.decorView.isShown)
        return screen
    }

    @Test
    fun entriesOpenTheirScreens() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val input = InputSettingFragment()
        // commitNow attaches the fragment synchronously, so its preferences exist before the click
        // below.
        settings.supportFragmentManager.beginTransaction().replace(R.id.preference_container, input).commitNow()
        input.onPreferenceTreeClick(input.shuangpinSettingScreen!!)
        val schemes = opened<ShuangpinSchemeSettingActivity>()
        // Walks the view tree breadth first, one level per sequence element, and stops when a
        // level has no children. The first RecyclerView found is the scheme list.
        val list = generateSequence(listOf<View>(schemes.window.decorView)) { views ->
            views.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }
                .takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<RecyclerView>().first()
        assertTrue(list.childCount > 0)

        // Opens the lexicon screen by its route string, with the settings activity as the starting
        // context.
        Router.with(settings).hostAndPath("lexicon/LexiconLabelActivity").navigate()
        val lexicon = opened<LexiconLabelActivity>()
        assertEquals(1, lexicon.findViewById<android.view.ViewGroup>(com.vivo.ai.ime.operation.R.id.common_fragment_container).childCount)

        // The arguments are passed as they stand; the title check below expects the add-phrase
        // title for them.
        PhraseEditorLauncher(app).show(0, null, false)
        val editor = opened<AddAndEditPhrasesActivity>()
        assertEquals(editor.getString(R.string.add_phrases), editor.title)

        // The span's click only needs some view, so the settings decor view serves.
        PrivacyPolicyClickSpan(0).onClick(settings.window.decorView)
        val policy = opened<PrivacyPolicyActivity>()
        assertTrue(policy.findViewById<View>(R.id.privacy_policy_webview) is CommonWebView)
    }
}
