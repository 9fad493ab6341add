/*
 * Maps AppWord entities (an id plus package name and app name) to the APP_WORD table for the
 * BaseDao framework. Properties fixes column positions 0 to 2. readKey and readEntity read by
 * these positions, and both bindValues overloads bind at position plus one. updateKeyAfterInsert
 * stores the insert's row id in the entity.
 */
package com.vivo.ai.ime.greendao;

import app.support.TaggedHolder;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.ai.ime.db.bean.AppWord;

import daocore.BaseDao;
import daocore.ColumnProperty;

public final class AppWordDao extends BaseDao {
    public static final String TABLENAME = "APP_WORD";

    public static class Properties {
        public static final ColumnProperty Id = new ColumnProperty(0, Long.class, "id", true, "_id");
        public static final ColumnProperty PackageName = new ColumnProperty(1, String.class, "packageName", false, "PACKAGE_NAME");
        public static final ColumnProperty AppName = new ColumnProperty(2, String.class, "appName", false, "APP_NAME");
    }

    @Override // BaseDao
    public final Long getKey(Object entity) {
        // A null entity and an entity without an id both give null.
        AppWord appWord = (AppWord) entity;
        if (appWord != null) {
            return appWord.getId();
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
        ((AppWord) entity).setId(rowId);
        return Long.valueOf(rowId);
    }

    @Override // BaseDao
    public final void bindValues(SQLiteStatement statement, Object entity) {
        AppWord appWord = (AppWord) entity;
        // Cleared first so that each null field skipped below is bound as NULL rather than keeping
        // a value from an earlier bind.
        statement.clearBindings();
        Long id = appWord.getId();
        // An unset id leaves slot 1 NULL.
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String packageName = appWord.getPackageName();
        if (packageName != null) {
            statement.bindString(2, packageName);
        }
        String appName = appWord.getAppName();
        if (appName != null) {
            statement.bindString(3, appName);
        }
    }

    @Override // BaseDao
    public final void bindValues(TaggedHolder taggedHolder, Object entity) {
        AppWord appWord = (AppWord) entity;
        ((SQLiteStatement) taggedHolder.payload).clearBindings();
        Long id = appWord.getId();
        if (id != null) {
            taggedHolder.bindLong2(1, id.longValue());
        }
        String packageName = appWord.getPackageName();
        if (packageName != null) {
            taggedHolder.bindString2(2, packageName);
        }
        String appName = appWord.getAppName();
        if (appName != null) {
            taggedHolder.bindString2(3, appName);
        }
    }

    @Override // BaseDao
    public final Object readEntity(Cursor cursor) {
        // Any of the three columns may be NULL, and each NULL maps to a null field.
        return new AppWord(!cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null, !cursor.isNull(1) ? cursor.getString(1) : null, !cursor.isNull(2) ? cursor.getString(2) : null);
    }

    public AppWordDao(config.DaoConfig config) {
        super(config);
    }
}
