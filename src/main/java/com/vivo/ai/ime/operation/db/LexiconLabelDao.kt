/*
 * Persists lexicon labels in t_lexicon_label and syncs them with a freshly received list.
 * insertOrUpdateLexiconLabel numbers the new list and loads the existing rows into a map keyed by
 * label_id. It then splits the new labels into rows to insert and rows to update, and finally
 * deletes old ids that are absent or have no children. Each batch helper opens a database from
 * BaseDao, runs its statements in one transaction and closes the database, so the three batches
 * commit independently. selectAllLexiconLabel returns rows ordered by order_num.
 */
package com.vivo.ai.ime.operation.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.xiaojinzi.component.anno.ServiceAnno
import app.util2.LogUtil2
import data.model.LexiconLabelItem
import repository.LexiconLabelRepository
import java.util.TreeMap

/**
 * 句库标签持久组件
 */
@ServiceAnno(LexiconLabelRepository::class, singleTon = true)
class LexiconLabelDao : BaseDao(), LexiconLabelRepository {
    companion object {
        const val TAG = "LexiconLabelDao"

        private const val LABEL_ID = "label_id"
        private const val LABEL_NAME = "label_name"
        private const val CHILD_NUM = "child_num"
        private const val ORDER_NUM = "order_num"

        private const val ASC = "asc"

        /**
         * Single shared instance, alongside the ServiceAnno registration marked singleTon.
         */
        @JvmField
        val instance = LexiconLabelDao()
    }


    /**
     * 插入或更新句库标签列表
     */
    override fun insertOrUpdateLexiconLabel(newLabelList: List<LexiconLabelItem>?) {
        // A null or empty list changes nothing, so existing rows are kept rather than cleared.
        if (!newLabelList.isNullOrEmpty()) {
            // 更新新列表的排序号
            for (i in newLabelList.indices) {
                // order_num is the list position and is written back into the caller's items; the
                // third label gets 2, which matches the ascending sort used when reading.
                newLabelList[i].orderNum = i
            }

            // 从数据库中查询句库标签表的所有数据，存入map中，key为句库标签唯一标识
            val oldMap: Map<String, LexiconLabelItem> = selectAllLexiconLabel2Map()

            // 需要插入的句库标签列表
            val insertList = ArrayList<LexiconLabelItem>()
            // 需要更新的句库标签列表
            val updateList = ArrayList<LexiconLabelItem>()

            for (lexiconLabel in newLabelList) {
                // Skipped labels are not inserted or updated; their old rows are deleted below.
                if (lexiconLabel.childNum <= 0) {
                    // 对于子项数目为0的标签，直接剔除
                    continue
                }
                // A label whose row is unchanged produces no statement; the equality check decides
                // between an update and no action.
                val oldLabel = oldMap[lexiconLabel.labelId]
                if (oldLabel == null) {
                    // 待更新的列表中，在旧列表里没找到的，放入添加列表
                    insertList.add(lexiconLabel)
                } else if (lexiconLabel != oldLabel) {
                    // 待更新的列表中，在旧列表里存在，但是内容有更新的，放入更新列表
                    updateList.add(lexiconLabel)
                }
            }

            // 将insertList批量插入句库标签表中
            batchInsertLexiconLabel(insertList)
            // 将updateList批量更新句库标签表中
            batchUpdateLexiconLabel(updateList)
            // 删除子项数目为0或不在新列表中的旧标签
            val deleteIds = oldMap.keys.filter { id -> newLabelList.none { it.childNum > 0 && it.labelId == id } }
            batchDeleteLexiconLabel(deleteIds)
        }
    }

    /**
     * 查询所有的句库标签列表
     */
    override fun selectAllLexiconLabel(): List<LexiconLabelItem> {
        var readableDatabase: SQLiteDatabase? = null
        var cursor: Cursor? = null
        return try {
            readableDatabase = getDatabase()
            // Sorting by order_num ascending returns labels in the list positions assigned during
            // sync.
            cursor = readableDatabase.query(
                "t_lexicon_label",
                arrayOf(LABEL_ID, LABEL_NAME, CHILD_NUM, ORDER_NUM),
                null,
                null,
                null,
                null,
                "$ORDER_NUM $ASC"
            )
            val labelList = ArrayList<LexiconLabelItem>()
            if (cursor.moveToFirst()) {
                do {
                    // Column indices follow the projection: 0 label_id, 1 label_name, 2 child_num,
                    // 3 order_num.
                    val labelId = cursor.getString(0)
                    val labelName = cursor.getString(1)
                    val childNum = cursor.getInt(2)
                    val orderNum = cursor.getInt(3)
                    labelList.add(LexiconLabelItem(labelId, labelName, childNum, orderNum))
                } while (cursor.moveToNext())
            }
            labelList
        } catch (e: Exception) {
            LogUtil2.logException(e)
            LogUtil2.logError(TAG, "query lexicon label to list error = ${Unit}")
            // An empty list on failure lets callers proceed as if no labels were stored.
            ArrayList()
        } finally {
            closeCursor(cursor)
            closeWritableDatabase(readableDatabase)
        }
    }

    /**
     * 将lexiconLabelList批量插入句库标签表中
     */
    private fun batchInsertLexiconLabel(labelList: List<LexiconLabelItem>) {
        if (labelList.isNotEmpty()) {
            var writableDatabase: SQLiteDatabase? = null
            try {
                writableDatabase = getDatabase()
                // If any insert throws, setTransactionSuccessful is skipped and endTransaction
                // rolls back the whole batch. An insert that breaks the UNIQUE label_id rule
                // returns -1 instead of throwing, so the batch continues.
                writableDatabase.beginTransaction()
                // One ContentValues is reused, and clear() after each row keeps values from
                // carrying into the next insert.
                val cv = ContentValues()
                for (label in labelList) {
                    cv.put(LABEL_ID, label.labelId)
                    cv.put(LABEL_NAME, label.labelName)
                    cv.put(CHILD_NUM, label.childNum)
                    cv.put(ORDER_NUM, label.orderNum)
                    writableDatabase.insert("t_lexicon_label", null, cv)
                    cv.clear()
                }
                writableDatabase.setTransactionSuccessful()
            } catch (e: Exception) {
                LogUtil2.logException(e)
                LogUtil2.logError(TAG, "batch insert lexicon label error = ${Unit}")
            } finally {
                // writableDatabase stays null when getDatabase throws, so no endTransaction is
                // attempted in that case.
                if (writableDatabase != null) {
                    writableDatabase.endTransaction()
                }
                closeWritableDatabase(writableDatabase)
            }
        }
    }


    /**
     * 按label_id批量删除句库标签
     */
    private fun batchDeleteLexiconLabel(labelIds: List<String>) {
        if (labelIds.isNotEmpty()) {
            var writableDatabase: SQLiteDatabase? = null
            try {
                writableDatabase = getDatabase()
                writableDatabase.beginTransaction()
                for (labelId in labelIds) {
                    // Deletes match label_id exactly; an id with no row deletes nothing and raises
                    // no error.
                    writableDatabase.delete("t_lexicon_label", "$LABEL_ID = ?", arrayOf(labelId))
                }
                writableDatabase.setTransactionSuccessful()
            } catch (e: Exception) {
                LogUtil2.logException(e)
                LogUtil2.logError(TAG, "batch delete lexicon label error = ${Unit}")
            } finally {
                if (writableDatabase != null) {
                    writableDatabase.endTransaction()
                }
                closeWritableDatabase(writableDatabase)
            }
        }
    }


    /**
     * 将lexiconLabelList批量更新句库标签表中
     */
    private fun batchUpdateLexiconLabel(labelList: List<LexiconLabelItem>) {
        if (labelList.isNotEmpty()) {
            var writableDatabase: SQLiteDatabase? = null
            try {
                writableDatabase = getDatabase()
                writableDatabase.beginTransaction()
                val cv = ContentValues()

                // label_id is only the match key; it is not in the ContentValues, so an update
                // never changes a row's id.
                val whereClause = "$LABEL_ID = ?"
                for (label in labelList) {
                    cv.put(LABEL_NAME, label.labelName)
                    cv.put(CHILD_NUM, label.childNum)
                    cv.put(ORDER_NUM, label.orderNum)
                    val whereArgs = arrayOf(label.labelId)
                    // An update whose label_id no longer exists affects zero rows and is not
                    // reported.
                    writableDatabase.update("t_lexicon_label", cv, whereClause, whereArgs)
                    cv.clear()
                }
                writableDatabase.setTransactionSuccessful()
            } catch (e: Exception) {
                LogUtil2.logException(e)
                LogUtil2.logError(TAG, "batch update lexicon label error = ${Unit}")
            } finally {
                if (writableDatabase != null) {
                    writableDatabase.endTransaction()
                }
                closeWritableDatabase(writableDatabase)
            }
        }
    }


    /**
     * 查询所有的句库标签列表，转换成map类型
     */
    private fun selectAllLexiconLabel2Map(): Map<String, LexiconLabelItem> {
        var readableDatabase: SQLiteDatabase? = null
        var cursor: Cursor? = null
        return try {
            readableDatabase = getDatabase()
            cursor = readableDatabase.query(
                "t_lexicon_label",
                arrayOf(LABEL_ID, LABEL_NAME, CHILD_NUM, ORDER_NUM),
                null,
                null,
                null,
                null,
                null
            )
            // TreeMap keeps entries sorted by label_id, and because label_id is UNIQUE in the
            // table, no key is overwritten.
            val labelMap: MutableMap<String, LexiconLabelItem> = TreeMap<String, LexiconLabelItem>()
            if (cursor.moveToFirst()) {
                do {
                    // The key and labelId both come from column 0, label_id.
                    val key = cursor.getString(0)
                    val labelId = cursor.getString(0)
                    val labelName = cursor.getString(1)
                    val childNum = cursor.getInt(2)
                    val orderNum = cursor.getInt(3)
                    labelMap[key] = LexiconLabelItem(labelId, labelName, childNum, orderNum)
                } while (cursor.moveToNext())
            }
            labelMap
        } catch (e: Exception) {
            LogUtil2.logException(e)
            LogUtil2.logError(TAG, "query lexicon label to map error = ${Unit}")
            TreeMap()
        } finally {
            closeCursor(cursor)
            // The read database is closed through closeWritableDatabase, the same BaseDao helper
            // the write paths use.
            closeWritableDatabase(readableDatabase)
        }
    }

}
