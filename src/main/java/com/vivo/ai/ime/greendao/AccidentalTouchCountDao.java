/*
 * Maps AccidentalTouchCount entities to rows of the ACCIDENTAL_TOUCH_COUNT table for the BaseDao
 * framework. Properties fixes the column positions: id 0, keycode 1, resultList 2, eventTime 3.
 * readKey and readEntity read by these positions, and both bindValues overloads bind at position
 * plus one. After an insert, updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.vivo.ai.ime.greendao;

import app.support.TaggedHolder;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.ai.ime.db.bean.AccidentalTouchCount;

import daocore.BaseDao;
import daocore.ColumnProperty;

import database.DatabaseSession;

public final class AccidentalTouchCountDao extends BaseDao {
    public static final String TABLENAME = "ACCIDENTAL_TOUCH_COUNT";

    /**
     * The true flag appears only on Id, whose column is _id; column order must match the table
     * layout because reads go by position.
     */
    public static class Properties {
        public static final ColumnProperty Id = new ColumnProperty(0, Long.class, "id", true, "_id");
        public static final ColumnProperty Keycode = new ColumnProperty(1, Integer.TYPE, "keycode", false, "KEYCODE");
        public static final ColumnProperty ResultList = new ColumnProperty(2, String.class, "resultList", false, "RESULT_LIST");
        public static final ColumnProperty EventTime = new ColumnProperty(3, Long.TYPE, "eventTime", false, "EVENT_TIME");
    }

    @Override // BaseDao
    public final Long getKey(Object entity) {
        AccidentalTouchCount accidentalTouchCount = (AccidentalTouchCount) entity;
        if (accidentalTouchCount != null) {
            return accidentalTouchCount.getId();
        }
        return null;
    }

    @Override // BaseDao
    public final Long readKey(Cursor cursor) {
        // A NULL key reads as null rather than as a number.
        if (cursor.isNull(0)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(0));
    }

    @Override // BaseDao
    public final Long updateKeyAfterInsert(long rowId, Object entity) {
        ((AccidentalTouchCount) entity).setId(rowId);
        return Long.valueOf(rowId);
    }

    @Override // BaseDao
    public final void bindValues(SQLiteStatement statement, Object entity) {
        AccidentalTouchCount accidentalTouchCount = (AccidentalTouchCount) entity;
        // Clearing first means a bind skipped below for a null id or resultList leaves NULL in
        // that slot, not a value from an earlier bind.
        statement.clearBindings();
        Long id = accidentalTouchCount.getId();
        // With no id, slot 1 stays NULL, so the INTEGER PRIMARY KEY AUTOINCREMENT column assigns
        // one.
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        // keycode and eventTime are primitives and are always bound, matching their NOT NULL
        // columns.
        statement.bindLong(2, accidentalTouchCount.getKeycode());
        String resultList = accidentalTouchCount.getResultList();
        if (resultList != null) {
            statement.bindString(3, resultList);
        }
        statement.bindLong(4, accidentalTouchCount.getEventTime());
    }

    @Override // BaseDao
    public final void bindValues(TaggedHolder taggedHolder, Object entity) {
        AccidentalTouchCount accidentalTouchCount = (AccidentalTouchCount) entity;
        ((SQLiteStatement) taggedHolder.payload).clearBindings();
        Long id = accidentalTouchCount.getId();
        if (id != null) {
            taggedHolder.bindLong2(1, id.longValue());
        }
        taggedHolder.bindLong2(2, accidentalTouchCount.getKeycode());
        String resultList = accidentalTouchCount.getResultList();
        if (resultList != null) {
            taggedHolder.bindString2(3, resultList);
        }
        taggedHolder.bindLong2(4, accidentalTouchCount.getEventTime());
    }

    /**
     * The column order in this DDL must match the Properties ordinals, since readEntity reads by
     * position.
     */
    public static void createTable(DatabaseSession databaseSession, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS makes the call harmless when the table exists; with ifNotExists false
        // it fails on an existing table.
        databaseSession.execute("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ACCIDENTAL_TOUCH_COUNT\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"KEYCODE\" INTEGER NOT NULL ,\"RESULT_LIST\" TEXT,\"EVENT_TIME\" INTEGER NOT NULL );");
    }

    @Override // BaseDao
    public final Object readEntity(Cursor cursor) {
        // A NULL RESULT_LIST becomes null, while keycode and eventTime are read directly because
        // their columns cannot be NULL.
        int keycode = cursor.getInt(1);
        return new AccidentalTouchCount(!cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null, keycode, !cursor.isNull(2) ? cursor.getString(2) : null, cursor.getLong(3));
    }

    public AccidentalTouchCountDao(config.DaoConfig config) {
        super(config);
    }
}
