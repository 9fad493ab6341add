package com.vivo.ai.ime.clipboard

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import appcontext.AppContextHolder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The clipboard history: one row per clipped text in the table "clipboard" (content, lock, time,
 * ner result), newest first by time. Listeners hear each change.
 */
class ClipboardHistory private constructor(context: Context) :
    SQLiteOpenHelper(context, "clipboard.db", null, 1) {

    /** What changed in the history. */
    enum class Action { ADD, UPDATE_TIME, DELETE }

    fun interface ChangeListener {
        fun onChanged(action: Action)
    }

    val listeners = CopyOnWriteArrayList<ChangeListener>()

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS clipboard (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, " +
                "lock INTEGER, time INTEGER, ner TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun getDatabase(): SQLiteDatabase = writableDatabase

    /** The same database, as the clipboard pages read it. */
    val database: SQLiteDatabase
        @JvmName("database") get() = writableDatabase

    /** The id of the row that holds content, or null when it is not stored. */
    fun getCacheId(content: String): Long? =
        getDatabase().rawQuery("SELECT _id FROM clipboard WHERE content = ?", arrayOf(content)).use {
            if (it.moveToFirst()) it.getLong(0) else null
        }

    fun updateTime(id: Long, time: Long) {
        val values = ContentValues().apply { put("time", time) }
        getDatabase().update("clipboard", values, "_id = ?", arrayOf(id.toString()))
    }

    /** Keeps the newest MAX_COUNT texts: older rows that are not locked are removed. */
    fun onInserted() {
        getDatabase().delete(
            "clipboard",
            "lock = 0 AND _id NOT IN (SELECT _id FROM clipboard ORDER BY time DESC LIMIT ?)",
            arrayOf(MAX_COUNT.toString())
        )
    }

    fun deleteItem(item: ClipboardItem) {
        getDatabase().delete("clipboard", "content = ?", arrayOf(item.content ?: ""))
        listeners.forEach { it.onChanged(Action.DELETE) }
    }

    object Holder {
        @get:JvmName("instanceValue")
        val instance: ClipboardHistory by lazy { ClipboardHistory(AppContextHolder.appContext!!) }

        fun getInstance(): ClipboardHistory = instance
    }

    companion object {
        const val MAX_COUNT = 100

        @JvmStatic
        val holder = Holder

        @JvmStatic
        fun getInstance(): ClipboardHistory = Holder.instance
    }
}
