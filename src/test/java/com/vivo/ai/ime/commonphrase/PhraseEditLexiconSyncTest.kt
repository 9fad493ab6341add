/*
 * Checks that the repository's bulk save and delete reach every lexicon index the test reads: the
 * title, full-spell, digit-key, content and title-all maps. Each write is followed by idling the
 * main looper before any map is read, so the lexicon has taken the change up.
 */
package com.vivo.ai.ime.commonphrase

import android.os.Looper
import app.service.LexiconServiceHolder
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.db.bean.Phrase
import helper.PhraseRepository
import launcher.ProgramRunner
import launcher.ProgramStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class)
class PhraseEditLexiconSyncTest {
    @Test
    fun thePanelsSaveAndDeleteReachTheLexicon() {
        PhraseRepository.contextRef = WeakReference(RuntimeEnvironment.getApplication())
        val home = Phrase(title = "地址", content = "幸福路1号", time = 2L, isBuiltIn = 0, type = 0)
        val mail = Phrase(title = "邮箱", content = "a@b.cn", time = 1L, isBuiltIn = 0, type = 0)
        PhraseRepository.savePhrase(home)
        PhraseRepository.savePhrase(mail)
        // The panel writes its list back and has the lexicon take it up.
        PhraseRepository.savePhrases(PhraseRepository.queryAllPhrases(), true)
        // Runs what the save posted to the main looper, so the maps read below reflect it.
        shadowOf(Looper.getMainLooper()).idle()
        val lexicon = LexiconServiceHolder.service
        // The title 地址 is found under its full pinyin, written without tones or spaces.
        assertEquals(listOf("幸福路1号"), lexicon.queryCnTitleFullSpellMap().entries["dizhi"]?.map { it.content })
        // The same phrase can also be reached through a digit-string key made from its title.
        assertEquals(listOf("幸福路1号"), lexicon.queryNumberCnMap().entries["34944"]?.map { it.content })
        // The content map goes the other way, from content back to its phrase's title.
        assertEquals(listOf("邮箱"), lexicon.queryContentMap().entries["a@b.cn"]?.map { it.title })

        // Deleting one phrase has to remove only that phrase's entries, and the looper is idled
        // again for the change to land.
        PhraseRepository.deletePhrases(listOf(mail))
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse("邮箱" in lexicon.queryTitleMap().entries)
        // The phrase that was not deleted is still present in the title-all map.
        assertEquals(listOf("幸福路1号"), lexicon.queryTitleAllMap().entries["地址"]?.map { it.content })
    }
}
