/*
 * Keeps one row per lexicon_id in t_lexicon_data through BaseDao's database. insertLexiconData
 * merges a label's server list and stores each item's position as order_num. The selects read rows
 * back by label or by state in that order. The update paths change only the state, the file path
 * and the delete tag. Each write call runs in one transaction, and an exception is logged and ends
 * the call.
 */
package app.lexicon

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.util2.LogUtil2
import com.vivo.ai.ime.operation.db.BaseDao
import data.model.LexiconDataItem

/**
 * The downloadable lexicons (table t_lexicon_data), one row per lexicon_id: what the server lists
 * for a label, and whether each is downloaded (lexicon_state 1) and where its file is.
 */
class LexiconManager : BaseDao() {

    /** Stores the server's lexicons of a label: new ones are added, known ones keep their state and file. */
    fun insertLexiconData(labelId: String, data: List<LexiconDataItem>) {
        // db stays null if getDatabase throws, so the safe call in the finally block skips
        // endTransaction.
        var db: SQLiteDatabase? = null
        try {
            db = getDatabase()
            db.beginTransaction()
            // The index in the server's list becomes order_num, so later selects return the
            // server's order; for [A, B], A gets 0 and B gets 1, even if A was stored earlier.
            for ((order, item) in data.withIndex()) {
                val cv = ContentValues()
                cv.put(LEXICON_NAME, item.lexiconName)
                cv.put(LABEL_ID, labelId)
                cv.put(FILE_MD5, item.fileMd5)
                cv.put(FILE_URL, item.fileUrl)
                cv.put(FILE_SIZE, item.fileSize)
                cv.put(WORDS_NUM, item.wordsNum)
                cv.put(HOT_WORDS, item.hotWords)
                cv.put(ORDER_NUM, order)
                // Updates by id first; zero changed rows means the id is new, so the id is added
                // and the row is inserted. lexicon_state and file_path are never in these values,
                // so a known row keeps its download.
                if (db.update(TABLE, cv, "$LEXICON_ID = ?", arrayOf(item.lexiconId)) == 0) {
                    cv.put(LEXICON_ID, item.lexiconId)
                    db.insert(TABLE, null, cv)
                }
            }
            // Reached only when every item went through; otherwise endTransaction below rolls back
            // the whole list.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtil2.logError(TAG, "insert lexicon data error = ${e.message}")
        } finally {
            db?.endTransaction()
            closeWritableDatabase(db)
        }
    }

    /**
     * Empty when no row matches or the query fails.
     */
    fun selectLexiconDataByLabelId(labelId: String): MutableList<LexiconDataItem> =
        select("$LABEL_ID = ?", arrayOf(labelId))

    /**
     * The state goes in as a string selection argument, for example 1 for downloaded lexicons.
     */
    fun selectLexiconDataByState(state: Int): MutableList<LexiconDataItem> =
        select("$LEXICON_STATE = ?", arrayOf(state.toString()))

    /**
     * Marks the lexicons as not downloaded (state 0, no file) with the delete tag (0 when the
     * engine unloaded them, 1 otherwise). True when the update ran.
     */
    fun batchDeleteLexiconDataByLogic(lexiconIds: List<String>?, delTag: Int): Boolean {
        // A null or empty list reports false without opening the database.
        if (lexiconIds.isNullOrEmpty()) return false
        val cv = ContentValues()
        cv.put(LEXICON_STATE, 0)
        cv.put(FILE_PATH, "")
        cv.put(DEL_TAG, delTag)
        // Every id shares one ContentValues, which is not changed afterwards, so each row gets the
        // same three values.
        return update(lexiconIds.map { it to cv })
    }

    /** Writes a lexicon's state and file path; true when its row was updated. */
    fun updateLexiconData(item: LexiconDataItem): Boolean = update(listOf(item.lexiconId to stateValues(item)))

    /**
     * Null or empty input does nothing, and the update's result is dropped.
     */
    fun batchUpdateLexiconData(items: List<LexiconDataItem>?) {
        if (!items.isNullOrEmpty()) update(items.map { it.lexiconId to stateValues(it) })
    }

    private fun stateValues(item: LexiconDataItem) = ContentValues().apply {
        put(LEXICON_STATE, item.lexiconState)
        put(FILE_PATH, item.filePath)
    }

    /**
     * Each pair is an id and the values for its row. The counts are summed, so true means at least
     * one row matched, and ids without a row are passed over.
     */
    private fun update(rows: List<Pair<String, ContentValues>>): Boolean {
        var db: SQLiteDatabase? = null
        var updated = 0
        try {
            db = getDatabase()
            db.beginTransaction()
            for ((id, cv) in rows) {
                updated += db.update(TABLE, cv, "$LEXICON_ID = ?", arrayOf(id))
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtil2.logError(TAG, "update lexicon data error = ${e.message}")
        } finally {
            db?.endTransaction()
            closeWritableDatabase(db)
        }
        return updated > 0
    }

    /**
     * The cursor indices below follow the projection's column order, so the two must change
     * together. An exception ends the loop, and the rows read before it are still returned.
     */
    private fun select(where: String, args: Array<String>): MutableList<LexiconDataItem> {
        var db: SQLiteDatabase? = null
        var cursor: Cursor? = null
        val list = ArrayList<LexiconDataItem>()
        try {
            db = getDatabase()
            cursor = db.query(
                TABLE,
                arrayOf(LEXICON_ID, LEXICON_NAME, LABEL_ID, FILE_MD5, FILE_URL, WORDS_NUM, HOT_WORDS, FILE_PATH, FILE_SIZE, ORDER_NUM, LEXICON_STATE, DEL_TAG),
                where, args, null, null, "$ORDER_NUM asc"
            )
            while (cursor.moveToNext()) {
                list.add(
                    LexiconDataItem(
                        lexiconId = cursor.getString(0), lexiconName = cursor.getString(1), labelId = cursor.getString(2),
                        fileMd5 = cursor.getString(3), fileUrl = cursor.getString(4), wordsNum = cursor.getInt(5),
                        hotWords = cursor.getString(6), filePath = cursor.getString(7), fileSize = cursor.getInt(8),
                        orderNum = cursor.getInt(9), lexiconState = cursor.getInt(10), delTag = cursor.getInt(11)
                    )
                )
            }
        } catch (e: Exception) {
            LogUtil2.logError(TAG, "query lexicon data error = ${e.message}")
        } finally {
            closeCursor(cursor)
            closeWritableDatabase(db)
        }
        return list
    }

    companion object {
        const val TAG = "LexiconManager"
        private const val TABLE = "t_lexicon_data"
        private const val LEXICON_ID = "lexicon_id"
        private const val LEXICON_NAME = "lexicon_name"
        private const val LABEL_ID = "label_id"
        private const val FILE_MD5 = "file_md5"
        private const val FILE_URL = "file_url"
        private const val FILE_SIZE = "file_size"
        private const val WORDS_NUM = "words_num"
        private const val HOT_WORDS = "hot_words"
        private const val FILE_PATH = "file_path"
        private const val ORDER_NUM = "order_num"
        private const val LEXICON_STATE = "lexicon_state"
        private const val DEL_TAG = "del_tag"

        /**
         * One shared instance, which Java sees as a static field.
         */
        @JvmField
        val instance = LexiconManager()
    }
}
