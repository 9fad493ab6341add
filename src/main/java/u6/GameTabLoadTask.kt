package u6

import android.content.Context
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.greendao.PhraseDao
import com.vivo.ai.ime.quickphrase.GameQuickPhrasesContainer
import app.util2.SettingUtils
import database.PhraseDaoHelper

/**
 * Loads the game phrases (type 1) of the app in front off the main thread and sends them to the
 * game phrase container as the open tab's phrases. [kind] is the container's task kind (3: the
 * game tab).
 */
class GameTabLoadTask(private val kind: Int, private val container: GameQuickPhrasesContainer) : Runnable {
    override fun run() {
        container.sendPhrases(load(container.context).toMutableList<Phrase?>(), null, GameQuickPhrasesContainer.PHRASES_TASK)
    }

    companion object {
        /** The game phrases of the app in front (the mini game keyboard's game tab shows them too). */
        @JvmStatic
        fun load(context: Context): List<Phrase> = PhraseDaoHelper.getInstance(context)
            .query(PhraseDao.Properties.Title.eq(SettingUtils.currentPackage), PhraseDao.Properties.Type.eq(1))
    }
}
