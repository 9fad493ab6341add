package app.util2

import android.content.Context
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.greendao.PhraseDao
import database.PhraseDaoHelper
import java.lang.ref.WeakReference

/**
 * The context that the phrase screens' database work runs in, held weakly so that a closed screen
 * is not kept; while it is gone, nothing is written.
 */
object DbContextHolder {
    @JvmStatic
    var context: WeakReference<Context>? = null

    /** Writes the phrases back to the database, all in one transaction or one by one. */
    @JvmStatic
    fun savePhraseList(phrases: List<Phrase>, inTransaction: Boolean) {
        val ctx = context?.get() ?: return
        val dao = PhraseDaoHelper.getInstance(ctx).session.phraseDao as PhraseDao
        if (inTransaction) {
            PhraseDaoHelper.updatePhrases(dao, phrases)
        } else {
            phrases.forEach { PhraseDaoHelper.updatePhrases(dao, listOf(it)) }
        }
    }
}
