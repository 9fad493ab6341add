/*
 * Wraps a compiled SQLiteStatement so that binding parameters and running the statement log every
 * failure and rethrow it as a checked Exception. Callers get an instance from
 * SQLiteDatabaseWrapper.compileStatement and bind values one at a time or from two parallel lists
 * through bindArguments. They then call executeUpdateDelete and finally close the wrapper. A null
 * statement makes each method except close throw.
 */
package database;

import android.database.sqlite.SQLiteStatement;

import java.io.Closeable;
import java.util.ArrayList;

public final class SQLiteStatementWrapper implements Closeable {
    public final SQLiteStatement statement;

    public SQLiteStatementWrapper(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindDouble(int index, double value) throws Exception {
        if (statement == null) {
            throw android.support.v4.media.StringErrorHelper.logAndCreateException("CursorWrapper", "error for null SQLiteStatement",
                    "error for null SQLiteStatement");
        }
        try {
            statement.bindDouble(index, value);
        } catch (Throwable e) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logThrowable("CursorWrapper", e);
            throw new Exception(e);
        }
    }

    public void bindLong(int index, long value) throws Exception {
        if (statement == null) {
            throw android.support.v4.media.StringErrorHelper.logAndCreateException("CursorWrapper", "error for null SQLiteStatement",
                    "error for null SQLiteStatement");
        }
        try {
            statement.bindLong(index, value);
        } catch (Throwable e) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logThrowable("CursorWrapper", e);
            throw new Exception(e);
        }
    }

    /**
     * bindArgs and classes are parallel lists: classes.get(i) picks how bindArgs.get(i) is bound,
     * and it goes to parameter i + 1 because SQLite parameters count from 1. For example, values
     * ["a", 5] with classes [String, Integer] bind "a" to ?1 and 5 to ?2. A class outside the six
     * handled ones binds nothing at that position.
     */
    public void bindArguments(ArrayList<Object> bindArgs, ArrayList<Class> classes) throws Exception {
        if (statement == null) {
            throw android.support.v4.media.StringErrorHelper.logAndCreateException("CursorWrapper", "error for null SQLiteStatement",
                    "error for null SQLiteStatement");
        }
        try {
            // The loop length comes from bindArgs, so a shorter classes list fails with an index
            // error that the outer catch rewraps.
            for (int i = 0; i < bindArgs.size(); i++) {
                if (classes.get(i).equals(String.class)) {
                    // String.valueOf turns a null value into the text "null" rather than binding
                    // SQL NULL.
                    String value = String.valueOf(bindArgs.get(i));
                    try {
                        statement.bindString(i + 1, value);
                    } catch (Throwable e) {
                        kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logThrowable("CursorWrapper", e);
                        throw new Exception(e);
                    }
                } else if (classes.get(i).equals(Integer.class)) {
                    // Unboxing cast: a null value, or one whose runtime type differs from the
                    // declared class, throws, and the outer catch rewraps the error.
                    bindLong(i + 1, (int) bindArgs.get(i));
                } else if (classes.get(i).equals(Long.class)) {
                    bindLong(i + 1, (long) bindArgs.get(i));
                } else if (classes.get(i).equals(Double.class)) {
                    bindDouble(i + 1, (double) bindArgs.get(i));
                } else if (classes.get(i).equals(Float.class)) {
                    // Floats are widened to double before binding.
                    bindDouble(i + 1, (float) bindArgs.get(i));
                } else if (classes.get(i).equals(Boolean.class)) {
                    // Booleans are stored as the integers 1 and 0.
                    long value = ((boolean) bindArgs.get(i)) ? 1 : 0;
                    bindLong(i + 1, value);
                }
            }
        } catch (Throwable e) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logThrowable("CursorWrapper", e);
            throw new Exception(e);
        }
    }

    @Override
    public void close() {
        if (statement == null) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logWarning("CursorWrapper",
                    "error for null SQLiteStatement");
            return;
        }
        try {
            statement.close();
        } catch (Throwable e) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logThrowable("CursorWrapper", e);
        }
    }

    /**
     * Runs the statement; the affected-row count that SQLiteStatement returns is discarded.
     */
    public void executeUpdateDelete() throws Exception {
        if (statement == null) {
            throw android.support.v4.media.StringErrorHelper.logAndCreateException("CursorWrapper", "error for null SQLiteStatement",
                    "error for null SQLiteStatement");
        }
        try {
            statement.executeUpdateDelete();
        } catch (Throwable e) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logThrowable("CursorWrapper", e);
            throw new Exception(e);
        }
    }
}
