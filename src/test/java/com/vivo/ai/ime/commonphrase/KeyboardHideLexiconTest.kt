/*
 * Runs the whole input method and checks that hiding the keyboard empties the common-phrase
 * lexicon that showing the input view filled. A saved phrase is first confirmed in the title map,
 * so the empty map after hide() shows that the lexicon was released and not that it never loaded.
 */
package com.vivo.ai.ime.commonphrase

import android.text.InputType
import app.service.LexiconServiceHolder
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.db.bean.Phrase
import helper.PhraseRepository
import launcher.Host
import launcher.ProgramRunner
import launcher.ProgramStart
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.lang.ref.WeakReference

@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KeyboardHideLexiconTest {
    @Test
    fun hidingTheKeyboardReleasesTheCommonPhraseLexicon() {
        // PhraseRepository needs a context before savePhrase, and the application is held only
        // through a WeakReference.
        PhraseRepository.contextRef = WeakReference(RuntimeEnvironment.getApplication())
        PhraseRepository.savePhrase(Phrase(title = "地址", content = "幸福路1号", time = 1L, isBuiltIn = 0, type = 0))
        val host = Host(InputType.TYPE_CLASS_TEXT) // the input view's start loads the phrases
        assertTrue("地址" in LexiconServiceHolder.service.queryTitleMap().entries)

        host.hide()

        // Confirms that the service took the hide before the lexicon is checked.
        assertFalse(host.service.isInputViewShown)
        assertTrue(LexiconServiceHolder.service.queryTitleMap().entries.isEmpty())
    }
}
