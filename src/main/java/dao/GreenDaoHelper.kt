package dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.greendao.AccidentalTouchCountDao
import com.vivo.ai.ime.greendao.AppWordDao
import com.vivo.ai.ime.greendao.PhraseDao
import config.DaoConfig
import daocore.BaseDao
import daocore.WhereCondition
import database.DatabaseSession
import scope.ScopeType

/**
 * Opens the program's database (phrases, app words, accidental-touch counts) once per process and
 * holds the DAO session over it.
 */
class GreenDaoHelper private constructor(context: Context) {
    val daoSession: DaoSession

    init {
        val db = DatabaseSession(OpenHelper(context).writableDatabase)
        val configs = HashMap<Class<*>, DaoConfig>()
        for (daoClass in DAO_CLASSES) {
            configs[daoClass] = DaoConfig(db, daoClass)
        }
        daoSession = DaoSession(ScopeType.Session, configs)
    }

    /** Phrases that meet all the conditions. */
    fun queryPhrases(vararg conditions: WhereCondition): List<Phrase> =
        daoSession.phraseDao.query(*conditions).map { it as Phrase }

    private class OpenHelper(context: Context) : SQLiteOpenHelper(context, "ime.db", null, 3) {
        override fun onCreate(db: SQLiteDatabase) {
            val session = DatabaseSession(db)
            AccidentalTouchCountDao.createTable(session, true)
            BaseDao.createTable(DaoConfig(session, AppWordDao::class.java))
            BaseDao.createTable(DaoConfig(session, PhraseDao::class.java))
        }

        /** Tables are only ever added, so an upgrade creates the ones that are missing. */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = onCreate(db)
    }

    companion object {
        private val DAO_CLASSES = listOf(AccidentalTouchCountDao::class.java, AppWordDao::class.java, PhraseDao::class.java)

        @Volatile
        private var instance: GreenDaoHelper? = null

        @JvmStatic
        fun getInstance(context: Context): GreenDaoHelper = instance ?: synchronized(this) {
            instance ?: GreenDaoHelper(context.applicationContext ?: context).also { instance = it }
        }

        @JvmStatic
        fun create(context: Context): GreenDaoHelper = getInstance(context)

        /** Deletes the phrases in one transaction: all of them or, on an error, none. */
        @JvmStatic
        fun bulkDelete(dao: PhraseDao, phrases: List<Phrase>) = dao.deleteInTx(phrases)
    }
}
