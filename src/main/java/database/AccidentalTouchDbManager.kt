package database

import android.content.Context
import com.vivo.ai.ime.db.bean.AccidentalTouchCount
import com.vivo.ai.ime.greendao.AccidentalTouchCountDao
import dao.GreenDaoHelper

/** The accidental-touch counts table of the program's database, written in batches. */
class AccidentalTouchDbManager private constructor(context: Context) {

    class DaoHolder(val dao: AccidentalTouchCountDao)

    val daoHolder = DaoHolder(GreenDaoHelper.getInstance(context).daoSession.second as AccidentalTouchCountDao)

    companion object {
        @Volatile
        private var instance: AccidentalTouchDbManager? = null

        @JvmStatic
        fun getInstance(context: Context): AccidentalTouchDbManager = instance ?: synchronized(this) {
            instance ?: AccidentalTouchDbManager(context).also { instance = it }
        }

        /** Inserts the rows in one transaction. */
        @JvmStatic
        fun insertAll(dao: AccidentalTouchCountDao, counts: List<AccidentalTouchCount>) = dao.insertInTx(counts)

        /** Updates the rows in one transaction. */
        @JvmStatic
        fun updateAll(dao: AccidentalTouchCountDao, counts: List<AccidentalTouchCount>) = dao.updateInTx(counts)
    }
}
