/*
 * Reads a DAO's table description once by reflection and prepares its SQL. The first constructor
 * takes the static TABLENAME field and each static ColumnProperty field of the nested Properties
 * class, orders them by ordinal, derives the column and key names and builds a Statements holder.
 * The copy constructor shares all of these but leaves scope unset until initScope is called.
 * Statements compiles each INSERT, UPDATE or DELETE on first request, then hands back that same
 * compiled statement.
 */
package config;

import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import daocore.ColumnProperty;
import daocore.DaoException;
import database.DatabaseSession;
import scope.ScopeType;

/**
 * What a DAO needs of its table: the database, the table name and columns read from the DAO
 * class (its TABLENAME and Properties), the statements and the entity scope.
 */
public final class DaoConfig {
    public final DatabaseSession db;
    public final String tablename;
    public final ColumnProperty[] properties;
    public final String[] allColumns;
    public final String[] pkColumns;
    public final Statements statements;
    public Map<Object, Object> scope;

    public DaoConfig(DatabaseSession db, Class<?> daoClass) {
        this.db = db;
        try {
            // getField finds only a public field, and get(null) works only if it is static; a
            // missing field or a non-String value ends in the DaoException below.
            tablename = (String) daoClass.getField("TABLENAME").get(null);
            ArrayList<ColumnProperty> list = new ArrayList<>();
            // The nested class is looked up by its binary name, so a DAO a.NoteDao yields
            // a.NoteDao$Properties; getDeclaredFields skips inherited fields.
            for (Field field : Class.forName(daoClass.getName() + "$Properties").getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == ColumnProperty.class) {
                    list.add((ColumnProperty) field.get(null));
                }
            }
            // Each property is put at its ordinal, so ordinals must run 0..n-1 with each used
            // once; for ordinals 1 and 0 the array becomes [ordinal 0, ordinal 1], while an
            // ordinal of n or more throws.
            properties = new ColumnProperty[list.size()];
            for (ColumnProperty property : list) {
                properties[property.ordinal] = property;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DaoException("Could not read the table of " + daoClass + ": " + e);
        }
        allColumns = new String[properties.length];
        ArrayList<String> pks = new ArrayList<>();
        // Both arrays follow ordinal order; pkColumns lists every key column, though the
        // statements use only the first.
        for (int i = 0; i < properties.length; i++) {
            allColumns[i] = properties[i].columnName;
            if (properties[i].primaryKey) {
                pks.add(properties[i].columnName);
            }
        }
        pkColumns = pks.toArray(new String[0]);
        statements = new Statements(db, tablename, allColumns, pkColumns);
    }

    /**
     * The arrays and the Statements object are shared, so the two configs compile each statement
     * only once between them; scope is not copied.
     */
    public DaoConfig(DaoConfig source) {
        db = source.db;
        tablename = source.tablename;
        properties = source.properties;
        allColumns = source.allColumns;
        pkColumns = source.pkColumns;
        statements = source.statements;
    }

    /**
     * Session gives a map that threads can share; any other type sets scope to null, dropping an
     * earlier map.
     */
    public void initScope(ScopeType type) {
        scope = type == ScopeType.Session ? new ConcurrentHashMap<>() : null;
    }

    /** The DAO's insert, update and delete statements, compiled once on first use. */
    public static final class Statements {
        private final DatabaseSession db;
        private final String table;
        private final String[] columns;
        private final String[] pkColumns;
        private SQLiteStatement insertStatement;
        private SQLiteStatement updateStatement;
        private SQLiteStatement deleteStatement;

        Statements(DatabaseSession db, String table, String[] columns, String[] pkColumns) {
            this.db = db;
            this.table = table;
            this.columns = columns;
            this.pkColumns = pkColumns;
        }

        /**
         * Only the first key column is matched; with no key column the row is found by SQLite's
         * rowid. Keys {"_id"} give ' WHERE "_id"=?'.
         */
        private String pkWhere() {
            return " WHERE \"" + (pkColumns.length > 0 ? pkColumns[0] : "rowid") + "\"=?";
        }

        /**
         * synchronized keeps the null check and the compile together, so two threads can't compile
         * twice; every caller then shares one statement.
         */
        public synchronized SQLiteStatement getInsertStatement() {
            if (insertStatement == null) {
                StringBuilder names = new StringBuilder();
                StringBuilder marks = new StringBuilder();
                for (String column : columns) {
                    // For columns a and b this builds "a","b" and ?,? as the names and the
                    // placeholders.
                    names.append(names.length() > 0 ? "," : "").append('"').append(column).append('"');
                    marks.append(marks.length() > 0 ? "," : "").append('?');
                }
                insertStatement = db.compileStatement("INSERT INTO \"" + table + "\" (" + names + ") VALUES (" + marks + ")");
            }
            return insertStatement;
        }

        /** Binds the columns as 1..n and the key as n + 1. */
        public synchronized SQLiteStatement getUpdateStatement() {
            if (updateStatement == null) {
                StringBuilder set = new StringBuilder();
                for (String column : columns) {
                    set.append(set.length() > 0 ? "," : "").append('"').append(column).append("\"=?");
                }
                updateStatement = db.compileStatement("UPDATE \"" + table + "\" SET " + set + pkWhere());
            }
            return updateStatement;
        }

        public synchronized SQLiteStatement getDeleteStatement() {
            if (deleteStatement == null) {
                deleteStatement = db.compileStatement("DELETE FROM \"" + table + "\"" + pkWhere());
            }
            return deleteStatement;
        }
    }
}
