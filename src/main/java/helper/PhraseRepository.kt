package helper

import android.content.Context
import app.service.LexiconServiceHolder
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.greendao.PhraseDao
import dao.GreenDaoHelper
import java.lang.ref.WeakReference

/** The user's common phrases (type 0) in the phrase table, newest first. */
object PhraseRepository {
    /** The context that the table is opened with; set before the first query. */
    @JvmField
    var contextRef: WeakReference<Context>? = null

    private fun dao(): PhraseDao? =
        contextRef?.get()?.let { GreenDaoHelper.getInstance(it).daoSession.phraseDao }

    /** Null when no context is held. */
    fun queryMyPhrases(): MutableList<Phrase>? =
        dao()?.query(PhraseDao.Properties.Type.eq(0))
            ?.map { it as Phrase }
            ?.sortedByDescending { it.time ?: 0L }
            ?.toMutableList()

    fun queryAllPhrases(): List<Phrase> = queryMyPhrases() ?: emptyList()

    /** Inserts a new phrase (no id yet) or updates a stored one. */
    fun savePhrase(phrase: Phrase) {
        val dao = dao() ?: return
        if (phrase.id == null) dao.insert(phrase) else dao.update(phrase)
    }

    /** Deletes the phrases; the lexicon takes the change up at once. */
    fun deletePhrases(phrases: List<Phrase>) {
        val dao = dao() ?: return
        dao.deleteInTx(phrases)
        contextRef?.get()?.let { LexiconServiceHolder.service.sync(it, true) }
    }

    /** Updates the stored phrases; with sync, the lexicon takes them up at once. */
    fun savePhrases(phrases: List<Phrase>, sync: Boolean) {
        val dao = dao() ?: return
        dao.updateInTx(phrases)
        if (sync) {
            contextRef?.get()?.let { LexiconServiceHolder.service.sync(it, true) }
        }
    }
}
