package wc

import android.content.Context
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
        container.sendPhrases(load(container.context).toMutableList<Phrase?>(), null, what)
    }

    companion object {
        /** The user's own phrases (the mini game keyboard's common-phrase tab shows them too). */
        @JvmStatic
        fun load(context: Context): List<Phrase> = PhraseDaoHelper.getInstance(context).query(PhraseDao.Properties.Type.eq(0))
    }
}
