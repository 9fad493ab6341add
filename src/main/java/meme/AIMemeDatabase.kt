package meme

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import appcontext.AppContextHolder

/**
 * The saved AI memes: one row per creation task in the table "ai_meme" (task id, name, subject,
 * style, image urls joined by newlines, save time).
 */
class AIMemeDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "ai_meme.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS ai_meme (task_id TEXT PRIMARY KEY, name TEXT, subject TEXT, " +
                "style TEXT, images_url TEXT, time INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun getDatabase(): SQLiteDatabase = writableDatabase

    fun closeDatabase() {
        close()
    }

    companion object {
        @JvmStatic
        val instance: AIMemeDatabase by lazy { AIMemeDatabase(AppContextHolder.appContext!!) }
    }
}
