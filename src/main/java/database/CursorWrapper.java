/*
 * Gives callers checked-exception access to a database cursor: moveToNext steps through rows,
 * getString reads columns, and close never throws. rawQuery in SQLiteDatabaseWrapper builds
 * instances, and the cursor starts before the first row, so moveToNext must be called before the
 * first getString.
 */
package database;

import android.database.Cursor;

import java.io.Closeable;

/**
 * Wraps a possibly null Cursor. Any Throwable from the underlying call is passed to LogTools.logThrowable and
 * rethrown as a checked Exception, so callers handle one type.
 */
public final class CursorWrapper implements Closeable {
    /**
     * Fixed at construction and may be null; close only warns on null, while the other methods
     * throw.
     */
    public final Cursor cursor;

    public CursorWrapper(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public void close() {
        // A null cursor only logs a warning, so close can sit in try-with-resources without
        // raising.
        if (cursor == null) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logWarning("CursorWrapper", "error for null cursor");
            return;
        }
        try {
            cursor.close();
        } catch (Throwable e) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logThrowable("CursorWrapper", e);
        }
    }

    public String getString(int columnIndex) throws Exception {
        if (cursor == null) {
            throw android.support.v4.media.StringErrorHelper.logAndCreateException("CursorWrapper", "error for null cursor", "error for null cursor");
        }
        try {
            // columnIndex is zero-based, as the platform Cursor defines it.
            return cursor.getString(columnIndex);
        } catch (Throwable e) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logThrowable("CursorWrapper", e);
            throw new Exception(e);
        }
    }

    /**
     * Returns false once the cursor passes the last row, so a while loop on it visits each row
     * once; an empty result gives false on the first call.
     */
    public boolean moveToNext() throws Exception {
        if (cursor == null) {
            throw android.support.v4.media.StringErrorHelper.logAndCreateException("CursorWrapper", "error for null cursor", "error for null cursor");
        }
        try {
            return cursor.moveToNext();
        } catch (Throwable e) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logThrowable("CursorWrapper", e);
            throw new Exception(e);
        }
    }
}
