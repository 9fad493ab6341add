package database

import appcontext.AppContextHolder
import com.vivo.ai.ime.db.bean.Phrase
import dao.GreenDaoHelper

/** Writes batches of phrases to the phrase table, each batch in one transaction. */
object PhraseDbWriter {
    private val dao get() = GreenDaoHelper.getInstance(AppContextHolder.getAppContext()).daoSession.phraseDao

    fun delete(phrases: List<Phrase>) = dao.deleteInTx(phrases)

    fun insert(phrases: List<Phrase>) = dao.insertInTx(phrases)

    fun update(phrases: List<Phrase>) = dao.updateInTx(phrases)
}
