package skindb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util2.AppLogger;

/**
 * The skin provider's store: the table "skin", one row per request that another app wrote (cmd,
 * subcmd, data).
 */
public final class SkinDatabase extends SQLiteOpenHelper {
    private static SkinDatabase helper;

    private SkinDatabase(Context context) {
        super(context, "skin.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS skin (_id INTEGER PRIMARY KEY AUTOINCREMENT, cmd TEXT, subcmd TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The open database, or null when it can't be opened. */
    public static synchronized SQLiteDatabase getInstance(Context context) {
        try {
            if (helper == null) {
                helper = new SkinDatabase(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
            return helper.getWritableDatabase();
        } catch (Exception e) {
            AppLogger.logError("SkinDatabase", "open failed: " + e.getMessage());
            return null;
        }
    }
}
