package database

import android.content.Context
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.greendao.PhraseDao
import dao.DaoSession
import dao.GreenDaoHelper
import daocore.WhereCondition

/** The phrase table of the program's database (GreenDaoHelper's session), as the phrase screens use it. */
class PhraseDaoHelper private constructor(context: Context) {
    val daoSession: DaoSession = GreenDaoHelper.getInstance(context).daoSession

    val session: DaoSession
        get() = daoSession

    /** Phrases that meet all the conditions. */
    fun query(vararg conditions: WhereCondition): ArrayList<Phrase> =
        daoSession.phraseDao.query(*conditions).mapTo(ArrayList()) { it as Phrase }

    companion object {
        @JvmStatic
        fun getInstance(context: Context?): PhraseDaoHelper = PhraseDaoHelper(context!!)

        /** Deletes the phrases in one transaction. */
        @JvmStatic
        fun deletePhrases(dao: PhraseDao, phrases: List<Phrase>) = dao.deleteInTx(phrases)

        /** Writes the phrases back in one transaction. */
        @JvmStatic
        fun updatePhrases(dao: PhraseDao, phrases: List<Phrase>) = dao.updateInTx(phrases)

        @JvmStatic
        fun updateAll(dao: PhraseDao, phrases: List<Phrase>) = updatePhrases(dao, phrases)
    }
}
