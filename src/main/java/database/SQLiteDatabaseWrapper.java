/*
 * Wraps an Android SQLiteDatabase so each operation logs a failure and rethrows it as a checked
 * Exception. Queries go through rawQuery, which returns a CursorWrapper, and prepared statements
 * through compileStatement, which returns a SQLiteStatementWrapper. Both results hold native
 * resources and must be closed by the caller. Transactions follow the platform order:
 * beginTransaction, then the work, then setTransactionSuccessful, then endTransaction.
 * endTransaction commits only if the success mark was set and otherwise rolls back.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.Closeable;

/**
 * Holds a possibly null database. Operations throw when it is null, except close and
 * isInTransaction, which only call LogTools.logWarning. Every Throwable, Errors included, is rewrapped as a
 * checked Exception.
 */
public final class SQLiteDatabaseWrapper implements Closeable {
    /**
     * Fixed at construction and possibly null; the null check at the top of each method runs
     * before any call on it.
     */
    public final SQLiteDatabase database;

    public SQLiteDatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Must be matched by endTransaction on the same thread, usually in a finally block, or the
     * transaction is left open.
     */
    public void beginTransaction() throws Exception {
        if (database == null) {
            throw android.support.v4.media.StringErrorHelper.logAndCreateException("SQLiteDatabaseWrapper", "error for null database",
                    "error for null database");
        }
        try {
            database.beginTransaction();
        } catch (Throwable e) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logThrowable("SQLiteDatabaseWrapper", e);
            throw new Exception(e);
        }
    }

    /**
     * Compiles sql once, so the returned wrapper can be bound and executed repeatedly; a SQL
     * syntax error surfaces here as the wrapped exception rather than at execution.
     */
    public SQLiteStatementWrapper compileStatement(String sql) throws Exception {
        if (database == null) {
            throw android.support.v4.media.StringErrorHelper.logAndCreateException("SQLiteDatabaseWrapper", "error for null database",
                    "error for null database");
        }
        try {
            SQLiteStatement statement = database.compileStatement(sql);
            return new SQLiteStatementWrapper(statement);
        } catch (Throwable e) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logThrowable("SQLiteDatabaseWrapper", e);
            throw new Exception(e);
        }
    }

    /**
     * Commits if setTransactionSuccessful ran after the matching beginTransaction; otherwise it
     * rolls back everything done inside the transaction.
     */
    public void endTransaction() throws Exception {
        if (database == null) {
            throw android.support.v4.media.StringErrorHelper.logAndCreateException("SQLiteDatabaseWrapper", "error for null database",
                    "error for null database");
        }
        try {
            database.endTransaction();
        } catch (Throwable e) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logThrowable("SQLiteDatabaseWrapper", e);
            throw new Exception(e);
        }
    }

    @Override
    public void close() {
        if (database == null) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logWarning("SQLiteDatabaseWrapper",
                    "error for null database");
            return;
        }

        try {
            // Failures here are passed to LogTools.logThrowable and swallowed, so close never throws.
            database.close();
        } catch (Throwable e) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logThrowable("SQLiteDatabaseWrapper", e);
        }
    }

    public void execSql(String sql) throws Exception {
        if (database == null) {
            throw android.support.v4.media.StringErrorHelper.logAndCreateException("SQLiteDatabaseWrapper", "error for null database",
                    "error for null database");
        }
        try {
            // Runs one statement that returns no rows, such as CREATE TABLE or DELETE.
            database.execSQL(sql);
        } catch (Throwable e) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logThrowable("SQLiteDatabaseWrapper", e);
            throw new Exception(e);
        }
    }

    /**
     * Unlike the other methods, a null database gives false instead of throwing. inTransaction is
     * called outside any try, so its runtime exceptions reach the caller unwrapped.
     */
    public boolean isInTransaction() {
        if (database == null) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logWarning("SQLiteDatabaseWrapper",
                    "error for null database");
            return false;
        }
        return database.inTransaction();
    }

    /**
     * Each ? in sql is bound in order to the matching entry of selectionArgs, which may be null
     * when sql has no placeholders. The returned cursor must be released through
     * CursorWrapper.close.
     */
    public CursorWrapper rawQuery(String sql, String[] selectionArgs) throws Exception {
        if (database == null) {
            throw android.support.v4.media.StringErrorHelper.logAndCreateException("SQLiteDatabaseWrapper", "error for null database",
                    "error for null database");
        }
        try {
            Cursor cursor = database.rawQuery(sql, selectionArgs);
            return new CursorWrapper(cursor);
        } catch (Throwable e) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logThrowable("SQLiteDatabaseWrapper", e);
            throw new Exception(e);
        }
    }

    /**
     * Only marks the transaction as successful; nothing is committed until endTransaction runs.
     */
    public void setTransactionSuccessful() throws Exception {
        if (database == null) {
            throw android.support.v4.media.StringErrorHelper.logAndCreateException("SQLiteDatabaseWrapper", "error for null database",
                    "error for null database");
        }
        try {
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logThrowable("SQLiteDatabaseWrapper", e);
            throw new Exception(e);
        }
    }
}
