package com.vivo.ai.ime.operation.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import appcontext.AppContextHolder

/**
 * Base of the lexicon DAOs: one database (through DictDbHelper) shared by all of them and kept
 * open until a backup drops it (resetDbOnBackupFinish).
 */
abstract class BaseDao {
    companion object {
        @JvmField
        var writableDatabase: SQLiteDatabase? = null
    }

    fun getDatabase(): SQLiteDatabase = synchronized(BaseDao::class.java) {
        writableDatabase?.takeIf { it.isOpen } ?: run {
            val helper = DictDbHelper.instance
                ?: DictDbHelper(AppContextHolder.getAppContext(), "lexicon.db", null, 1).also { DictDbHelper.instance = it }
            helper.writableDatabase.also { writableDatabase = it }
        }
    }

    fun closeCursor(cursor: Cursor?) {
        cursor?.close()
    }

    /** The shared database stays open for the next call; only one that is no longer shared is closed. */
    fun closeWritableDatabase(database: SQLiteDatabase?) {
        if (database != null && database !== writableDatabase) {
            database.close()
        }
    }
}
