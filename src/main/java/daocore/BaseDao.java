/*
 * Each write takes the shared compiled statement for its kind from config.statements, locks it
 * while binding and executing, and then mirrors the change in the scope map when there is one.
 * insert, update and delete handle one entity. The InTx methods run any of them over a batch
 * inside one database transaction. query builds a SELECT from the configured columns and
 * WhereConditions. createTable builds the schema from the column properties.
 */
package daocore;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.support.TaggedHolder;
import config.DaoConfig;
import database.DatabaseSession;

/**
 * Reads and writes one entity table over SQLite. A DAO gives the column mapping (bindValues,
 * readEntity) and the key (getKey, readKey, updateKeyAfterInsert); values always go in as
 * statement parameters.
 */
public abstract class BaseDao {
    public final DaoConfig config;
    public final DatabaseSession db;
    public final DaoConfig.Statements statements;
    /**
     * The entity map shared through the config: insert stores under the new row id, update under
     * the key, and delete removes the key. When it is null, nothing is mirrored.
     */
    public final Map<Object, Object> scope;

    protected BaseDao(DaoConfig config) {
        this.config = config;
        this.db = config.db;
        this.statements = config.statements;
        this.scope = config.scope;
    }

    public abstract Object getKey(Object entity);

    public abstract Object readKey(Cursor cursor);

    public abstract Object updateKeyAfterInsert(long rowId, Object entity);

    public abstract void bindValues(SQLiteStatement statement, Object entity);

    /** The same binding through a statement wrapper that holds the SQLiteStatement. */
    public void bindValues(TaggedHolder statement, Object entity) {
        // The wrapper's payload must be a SQLiteStatement, or the cast throws ClassCastException.
        bindValues((SQLiteStatement) statement.payload, entity);
    }

    public abstract Object readEntity(Cursor cursor);

    /**
     * Both update and delete call this first, because they bind exactly one key parameter. A table
     * with zero or several key columns fails here before any SQL runs.
     */
    public void assertSinglePk() {
        if (config.pkColumns.length != 1) {
            throw new DaoException(this + " (" + config.tablename + ") does not have a single-column primary key");
        }
    }

    /** Runs a delete statement whose one parameter is the key. */
    public static void deleteByKey(SQLiteStatement statement, Object key) {
        // A Long key is bound as an integer and any other non-null key as its toString text,
        // always at parameter 1.
        if (key instanceof Long) {
            statement.bindLong(1, (Long) key);
        } else if (key == null) {
            throw new DaoException("Cannot delete entity, key is null");
        } else {
            statement.bindString(1, key.toString());
        }
        statement.executeUpdateDelete();
    }

    /** Inserts the entity and writes the new row id back onto it. */
    public long insert(Object entity) {
        SQLiteStatement statement = statements.getInsertStatement();
        long rowId;
        // The compiled statement is shared, so binding and executing happen under its lock.
        // Otherwise another thread's values could be bound in between.
        synchronized (statement) {
            bindValues(statement, entity);
            rowId = statement.executeInsert();
        }
        updateKeyAfterInsert(rowId, entity);
        if (scope != null) {
            scope.put(rowId, entity);
        }
        return rowId;
    }

    public void update(Object entity) {
        assertSinglePk();
        Object key = getKey(entity);
        if (key == null) {
            throw new DaoException("Cannot update entity without key");
        }
        SQLiteStatement statement = statements.getUpdateStatement();
        synchronized (statement) {
            bindValues(statement, entity);
            // The key follows the bound column values. With 4 columns, for example, it goes to
            // parameter 5, the update's WHERE parameter.
            int index = config.allColumns.length + 1;
            if (key instanceof Long) {
                statement.bindLong(index, (Long) key);
            } else {
                statement.bindString(index, key.toString());
            }
            statement.executeUpdateDelete();
        }
        if (scope != null) {
            scope.put(key, entity);
        }
    }

    public void delete(Object entity) {
        assertSinglePk();
        Object key = getKey(entity);
        SQLiteStatement statement = statements.getDeleteStatement();
        synchronized (statement) {
            // A null key throws DaoException here, so nothing is executed and the scope map is
            // left unchanged.
            deleteByKey(statement, key);
        }
        if (scope != null) {
            scope.remove(key);
        }
    }

    public void insertInTx(Iterable<?> entities) {
        inTx(entities, 0);
    }

    public void updateInTx(Iterable<?> entities) {
        inTx(entities, 1);
    }

    public void deleteInTx(Iterable<?> entities) {
        inTx(entities, 2);
    }

    /** All of the batch is written or, on an error, none of it. */
    private void inTx(Iterable<?> entities, int op) {
        db.beginTransaction();
        try {
            // Op 0 inserts, op 1 updates, and any other value deletes. An empty batch commits an
            // empty transaction.
            for (Object entity : entities) {
                if (op == 0) {
                    insert(entity);
                } else if (op == 1) {
                    update(entity);
                } else {
                    delete(entity);
                }
            }
            // This is reached only if every entity succeeded. If any call throws, it is skipped,
            // endTransaction rolls the whole batch back, and the exception propagates.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Entities of the rows that match all conditions, in row order. */
    public List<Object> query(WhereCondition... conditions) {
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int i = 0; i < config.allColumns.length; i++) {
            sql.append(i > 0 ? "," : "").append('"').append(config.allColumns[i]).append('"');
        }
        sql.append(" FROM \"").append(config.tablename).append('"');
        String[] args = new String[conditions.length];
        for (int i = 0; i < conditions.length; i++) {
            // Conditions are joined with AND, and their arguments follow the same order. For
            // example, two conditions give WHERE "x"=? AND "y"=? with args {x, y}. With none,
            // there is no WHERE clause and every row is returned.
            sql.append(i == 0 ? " WHERE " : " AND ").append(conditions[i].sql());
            args[i] = conditions[i].arg();
        }
        ArrayList<Object> list = new ArrayList<>();
        // The cursor is closed by try-with-resources even when readEntity throws.
        try (Cursor cursor = db.rawQuery(sql.toString(), args)) {
            while (cursor.moveToNext()) {
                list.add(readEntity(cursor));
            }
        }
        return list;
    }

    /** The table as its properties give it, for tables whose DAO has no createTable of its own. */
    public static void createTable(DaoConfig config) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + config.tablename + "\" (");
        for (int i = 0; i < config.properties.length; i++) {
            ColumnProperty property = config.properties[i];
            Class<?> type = property.type;
            // String maps to TEXT, and float or double (boxed or primitive) map to REAL. Every
            // other type, including Boolean, long and int, maps to INTEGER.
            String sqlType = type == String.class ? "TEXT"
                    : (type == Double.class || type == Float.class || type == double.class || type == float.class) ? "REAL" : "INTEGER";
            sql.append(i > 0 ? "," : "").append('"').append(property.columnName).append("\" ").append(sqlType);
            // The key column gets AUTOINCREMENT. Other primitive-typed columns are NOT NULL, while
            // boxed types stay nullable.
            if (property.primaryKey) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            } else if (type.isPrimitive()) {
                sql.append(" NOT NULL");
            }
        }
        // IF NOT EXISTS leaves an existing table unchanged, which is why GreenDaoHelper's
        // onUpgrade can simply run onCreate again.
        config.db.execute(sql.append(");").toString());
    }
}
