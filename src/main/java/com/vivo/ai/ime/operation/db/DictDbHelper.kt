/*
 * Creates and maintains the SQLite schema for lexicon labels and lexicon data. onCreate builds
 * both tables, onUpgrade leaves them untouched, and onDowngrade drops and recreates them, so a
 * downgrade discards all stored rows. SQL errors are logged instead of being thrown.
 */
package com.vivo.ai.ime.operation.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import logging.ErrorLogger

class DictDbHelper(
    context: Context?,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(db: SQLiteDatabase?) {
        try {
            // label_id is UNIQUE, so each label appears at most once and the label DAO can key
            // rows by it.
            db?.execSQL("CREATE TABLE IF NOT EXISTS t_lexicon_label(_id INTEGER PRIMARY KEY AUTOINCREMENT, label_id VARCHAR(100) UNIQUE NOT NULL DEFAULT \"\"," + "label_name VARCHAR(200) NOT NULL DEFAULT \"\"," + "child_num INTEGER NOT NULL DEFAULT 0," + "order_num INTEGER NOT NULL DEFAULT 0)")
            // lexicon_id is UNIQUE; download_time defaults to the insert time, and the other
            // columns default to empty strings or 0.
            db?.execSQL("CREATE TABLE IF NOT EXISTS t_lexicon_data(_id INTEGER PRIMARY KEY AUTOINCREMENT, lexicon_id VARCHAR(100) UNIQUE NOT NULL DEFAULT \"\"," + "lexicon_name VARCHAR(200) NOT NULL DEFAULT \"\"," + "label_id VARCHAR(100) NOT NULL DEFAULT \"\"," + "file_md5 VARCHAR(200) NOT NULL DEFAULT \"\"," + "file_url TEXT NOT NULL DEFAULT \"\"," + "file_size INTEGER NOT NULL DEFAULT 0," + "words_num INTEGER NOT NULL DEFAULT 0," + "hot_words TEXT NOT NULL DEFAULT \"\"," + "file_path TEXT NOT NULL DEFAULT \"\"," + "order_num INTEGER NOT NULL DEFAULT 0," + "download_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP," + "lexicon_state INTEGER NOT NULL DEFAULT 0," + "del_tag INTEGER NOT NULL DEFAULT 0)")
        } catch (e: Exception) {
            ErrorLogger.log("onCreate: ", e, "DictDbHelper")
        }
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // 不进行版本升级处理
    }

    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // 当前版本降低到之前某个版本时，直接删表
        try {
            db?.execSQL("DROP TABLE IF EXISTS t_lexicon_label")
            db?.execSQL("DROP TABLE IF EXISTS t_lexicon_data")
            // Recreating right after the drops leaves empty tables with the current schema.
            onCreate(db)
        } catch (e: Exception) {
            ErrorLogger.log("onCreate: ", e, "DictDbHelper")
        }
    }

    companion object {
        /**
         * Shared static slot exposed as a Java field; it is not assigned in this class.
         */
        @JvmField
        var instance: DictDbHelper? = null
    }
}
