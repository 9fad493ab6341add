/*
 * Maps Phrase entities to the tb_phrase table for the BaseDao framework, across ten columns whose
 * positions Properties fixes from 0 (id) to 9 (packageName). Unlike AccidentalTouchCountDao and
 * AppWordDao, the key column is named id rather than _id, and every non-key field is a nullable
 * object type. readKey and readEntity read by these positions, the two bindValues overloads bind
 * at position plus one, and updateKeyAfterInsert copies the new row id into the entity.
 */
package com.vivo.ai.ime.greendao;

import app.support.TaggedHolder;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.ai.ime.db.bean.Phrase;

import daocore.BaseDao;
import daocore.ColumnProperty;

public final class PhraseDao extends BaseDao {
    /**
     * The table name is lowercase and column names equal the property names, so SQL against this
     * table uses names such as buildInContent as written.
     */
    public static final String TABLENAME = "tb_phrase";

    public static class Properties {
        public static final ColumnProperty Id = new ColumnProperty(0, Long.class, "id", true, "id");
        public static final ColumnProperty Title = new ColumnProperty(1, String.class, "title", false, "title");
        public static final ColumnProperty Content = new ColumnProperty(2, String.class, "content", false, "content");
        public static final ColumnProperty BuildInContent = new ColumnProperty(3, String.class, "buildInContent", false, "buildInContent");
        /**
         * time is a Long, and isBuiltIn, isModify, type and phraseId are Integers, so each can be
         * null and round-trips as NULL.
         */
        public static final ColumnProperty Time = new ColumnProperty(4, Long.class, "time", false, "time");
        public static final ColumnProperty IsBuiltIn = new ColumnProperty(5, Integer.class, "isBuiltIn", false, "isBuiltIn");
        public static final ColumnProperty IsModify = new ColumnProperty(6, Integer.class, "isModify", false, "isModify");
        public static final ColumnProperty Type = new ColumnProperty(7, Integer.class, "type", false, "type");
        public static final ColumnProperty PhraseId = new ColumnProperty(8, Integer.class, "phraseId", false, "phraseId");
        public static final ColumnProperty PackageName = new ColumnProperty(9, String.class, "packageName", false, "packageName");
    }

    @Override // BaseDao
    public final Long getKey(Object entity) {
        Phrase phrase = (Phrase) entity;
        // Returns null for a null entity as well as for one without an id.
        if (phrase != null) {
            return phrase.getId();
        }
        return null;
    }

    @Override // BaseDao
    public final Long readKey(Cursor cursor) {
        // A NULL id reads as null rather than as a number.
        if (cursor.isNull(0)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(0));
    }

    @Override // BaseDao
    public final Long updateKeyAfterInsert(long rowId, Object entity) {
        ((Phrase) entity).setId(rowId);
        return Long.valueOf(rowId);
    }

    @Override // BaseDao
    public final void bindValues(SQLiteStatement statement, Object entity) {
        Phrase phrase = (Phrase) entity;
        // Clearing first means every field skipped below for being null is bound as NULL, not as a
        // value from an earlier bind.
        statement.clearBindings();
        Long id = phrase.getId();
        // Slot numbers are the Properties ordinals plus one, from id at 1 through packageName at
        // 10.
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String title = phrase.getTitle();
        if (title != null) {
            statement.bindString(2, title);
        }
        String content = phrase.getContent();
        if (content != null) {
            statement.bindString(3, content);
        }
        String buildInContent = phrase.getBuildInContent();
        if (buildInContent != null) {
            statement.bindString(4, buildInContent);
        }
        Long time = phrase.getTime();
        if (time != null) {
            statement.bindLong(5, time.longValue());
        }
        // Integer fields are bound with bindLong. For example, isBuiltIn 1 is bound as 1L at slot
        // 6, and a null isBuiltIn leaves slot 6 NULL.
        Integer isBuiltIn = phrase.isBuiltIn();
        if (isBuiltIn != null) {
            statement.bindLong(6, isBuiltIn.intValue());
        }
        Integer isModify = phrase.isModify();
        if (isModify != null) {
            statement.bindLong(7, isModify.intValue());
        }
        Integer type = phrase.getType();
        if (type != null) {
            statement.bindLong(8, type.intValue());
        }
        Integer phraseId = phrase.getPhraseId();
        if (phraseId != null) {
            statement.bindLong(9, phraseId.intValue());
        }
        String packageName = phrase.getPackageName();
        if (packageName != null) {
            statement.bindString(10, packageName);
        }
    }

    @Override // BaseDao
    public final void bindValues(TaggedHolder taggedHolder, Object entity) {
        Phrase phrase = (Phrase) entity;
        ((SQLiteStatement) taggedHolder.payload).clearBindings();
        Long id = phrase.getId();
        if (id != null) {
            taggedHolder.bindLong2(1, id.longValue());
        }
        String title = phrase.getTitle();
        if (title != null) {
            taggedHolder.bindString2(2, title);
        }
        String content = phrase.getContent();
        if (content != null) {
            taggedHolder.bindString2(3, content);
        }
        String buildInContent = phrase.getBuildInContent();
        if (buildInContent != null) {
            taggedHolder.bindString2(4, buildInContent);
        }
        Long time = phrase.getTime();
        if (time != null) {
            taggedHolder.bindLong2(5, time.longValue());
        }
        Integer isBuiltIn = phrase.isBuiltIn();
        if (isBuiltIn != null) {
            taggedHolder.bindLong2(6, isBuiltIn.intValue());
        }
        Integer isModify = phrase.isModify();
        if (isModify != null) {
            taggedHolder.bindLong2(7, isModify.intValue());
        }
        Integer type = phrase.getType();
        if (type != null) {
            taggedHolder.bindLong2(8, type.intValue());
        }
        Integer phraseId = phrase.getPhraseId();
        if (phraseId != null) {
            taggedHolder.bindLong2(9, phraseId.intValue());
        }
        String packageName = phrase.getPackageName();
        if (packageName != null) {
            taggedHolder.bindString2(10, packageName);
        }
    }

    @Override // BaseDao
    public final Object readEntity(Cursor cursor) {
        // Each of the ten columns is checked with isNull, so a NULL becomes a null field. For
        // example, a row with time NULL and type 2 gives time null and type Integer 2.
        return new Phrase(!cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null, !cursor.isNull(1) ? cursor.getString(1) : null, !cursor.isNull(2) ? cursor.getString(2) : null, !cursor.isNull(3) ? cursor.getString(3) : null, !cursor.isNull(4) ? Long.valueOf(cursor.getLong(4)) : null, !cursor.isNull(5) ? Integer.valueOf(cursor.getInt(5)) : null, !cursor.isNull(6) ? Integer.valueOf(cursor.getInt(6)) : null, !cursor.isNull(7) ? Integer.valueOf(cursor.getInt(7)) : null, !cursor.isNull(8) ? Integer.valueOf(cursor.getInt(8)) : null, !cursor.isNull(9) ? cursor.getString(9) : null);
    }

    public PhraseDao(config.DaoConfig config) {
        super(config);
    }
}
