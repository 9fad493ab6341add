package wc

import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.greendao.PhraseDao
import com.vivo.ai.ime.quickphrase.GameQuickPhrasesContainer
import database.PhraseDaoHelper

/**
 * Loads the user's own phrases (type 0) off the main thread and sends them to the game phrase
 * container as message [what].
 */
class MyPhrasesLoadTask(private val container: GameQuickPhrasesContainer, private val what: Int) : Runnable {
    override fun run() {
        val phrases = PhraseDaoHelper.getInstance(container.context).query(PhraseDao.Properties.Type.a(0))
        container.sendPhrases(phrases.toMutableList<Phrase?>(), null, what)
    }
}
