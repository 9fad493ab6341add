package com.vivo.ai.ime.ui.panel

import android.text.InputType
import app.service.LexiconServiceHolder
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.db.bean.Phrase
import helper.PhraseRepository
import launcher.Host
import launcher.ProgramRunner
import launcher.ProgramStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.lang.ref.WeakReference

/** The top bar's interceptors run on the typed candidates: a common phrase whose title is typed comes up. */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CandidateInterceptorChainTest {
    @Test
    fun typingACommonPhrasesTitleOffersItsContent() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        PhraseRepository.contextRef = WeakReference(host.service.applicationContext)
        PhraseRepository.savePhrase(Phrase(title = "你好", content = "你好呀朋友", time = 1L, isBuiltIn = 0, type = 0))
        LexiconServiceHolder.service.sync(host.service, true)
        host.idle()
        for (key in "nihao") assertTrue(key.toString(), host.tap(key.toString()))
        val candidates = host.candidates()
        assertEquals(candidates.toString(), "你好", candidates.first())
        assertTrue(candidates.toString(), "你好呀朋友" in candidates)
    }
}
