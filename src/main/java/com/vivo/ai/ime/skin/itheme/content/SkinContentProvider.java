/*
 * Serves one SQLite table named "skin" through a content provider and passes each successful
 * update on to the skin engine as a SkinRequest. onCreate opens the database and copies in any
 * entries of the static pending-request list that the table does not hold yet. query, update,
 * insert and delete each resolve the table through getTableName and check the caller with
 * SignatureChecker. They report a failed check differently: query and delete throw, update returns
 * 0, and insert returns null. Each write that succeeds notifies observers of the URI.
 */
package com.vivo.ai.ime.skin.itheme.content;

import base.ServiceLocator;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import app.util2.ReflectionUtils;
import app.util2.AppLogger;

import security.SignatureChecker;

import skindb.PendingSkinRequests;
import skindb.SkinDatabase;

import themeid.SkinListener;
import themeid.SkinEngineService;

public class SkinContentProvider extends ContentProvider {
    private static final String AUTHORITY = "com.vivo.ai.ime.skin.provider";
    private static final String SKIN_PATH = "skin";
    private static final int SKINS = 0;
    private static final int SKIN_ITEM = 1;

    /**
     * Both match codes resolve to the same table and the id segment is never read, so an item URI
     * such as skin/5 acts on every row unless the selection narrows it.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI(AUTHORITY, SKIN_PATH, SKINS);
        uriMatcher.addURI(AUTHORITY, SKIN_PATH + "/#", SKIN_ITEM);
    }

    private static final String SKIN_TABLE_NAME = "skin";

    @Override
    public boolean onCreate() {
        AppLogger.logInfo("SkinContentProvider", "onCreate 当前线程: " + Thread.currentThread().getName());
        try {
            SQLiteDatabase db = SkinDatabase.getInstance(getContext());

            if (db == null) {
                AppLogger.logError("SkinContentProvider", "Database is null, cannot init provider data");
                return false;
            }

            // All rows are fetched only so their count can be taken.
            Cursor cursor = db.query(SKIN_TABLE_NAME, null, null, null, null, null, null);

            int count = cursor.getCount();

            cursor.close();

            // Insert only the pending requests that the table does not hold yet
            if (PendingSkinRequests.requests != null) {
                // Starting at count skips the first count list entries, treating them as already
                // stored. For example, 3 rows and 5 pending requests inserts only entries 3 and 4.
                for (int i = count; i < PendingSkinRequests.requests.size(); i++) {
                    // This cast sits outside the inner try, so a list element of another type
                    // reaches the outer catch, stops the loop and makes onCreate return false.
                    SkinRequest skinRequest = (SkinRequest) PendingSkinRequests.requests.get(i);
                    try {
                        // Values are bound as parameters; a failed insert is logged and the loop
                        // moves on to the next request.
                        db.execSQL(
                                "insert into " + SKIN_TABLE_NAME + "(cmd,subcmd,data) values(?,?,?)",
                                new Object[]{skinRequest.cmd, skinRequest.subCmd, skinRequest.content}
                        );
                    } catch (Exception e) {
                        AppLogger.logError("SkinContentProvider", "Failed to insert skin data:" + e.getMessage());
                    }
                }
            }
            return true;
        } catch (Exception e) {
            AppLogger.logError("SkinContentProvider", "Failed to init provider data: " + e.getMessage());
        }
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        AppLogger.logInfo("SkinContentProvider", "query 当前线程: " + Thread.currentThread().getName());

        String tableName = getTableName(uri);
        // The signature is checked before the table name, so a caller that fails it gets
        // SecurityException even for an unsupported URI.
        if(!SignatureChecker.verifySignature(this)) {
            throw new SecurityException("Invalid signature");
        }

        if (TextUtils.isEmpty(tableName)) {
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // No grouping, having clause or limit is applied, and the URI's id segment is ignored.
        Cursor cursor = SkinDatabase.getInstance(getContext())
                .query(tableName, projection, selection, selectionArgs, null, null, sortOrder, null);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try {
            AppLogger.logInfo("SkinContentProvider", "update, values:" + values);

            // A failed check returns 0 here instead of throwing as query does.
            if(!SignatureChecker.verifySignature(this)) {
                return 0;
            }

            String tableName = getTableName(uri);

            AppLogger.logInfo("SkinContentProvider", "update, values:" + values + " table:" + tableName);

            if (TextUtils.isEmpty(tableName)) {
                // Thrown inside the try, so the catch below turns it into a 0 return.
                throw new IllegalArgumentException("Unsupported URI: " + uri);
            }

            int update = SkinDatabase.getInstance(getContext()).update(tableName, values, selection, selectionArgs);

            // When no rows changed, nothing is notified and no request reaches the engine.
            if (update <= 0) {
                return update;
            }

            ReflectionUtils.notifyChangeNoDelay(getContext().getContentResolver(), uri);

            // The request is forwarded only when values carry cmd, subcmd and data. If a key is
            // missing, the exception from toString is caught below and the method returns 0 after
            // the row has been written and observers notified.
            SkinRequest skinRequest = new SkinRequest(values.get("cmd").toString(),
                    values.get("subcmd").toString(),
                    values.get("data").toString());

            // The engine service is looked up on every update, and it receives the request only
            // after observers have been told.
            SkinListener skinListener = (SkinListener) ServiceLocator.Holder.INSTANCE.getService(SkinEngineService.class);
            skinListener.handleRequest(skinRequest);

            return update;
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable("SkinContentProvider", "update: ", e);
            return 0;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        try {
            String tableName = getTableName(uri);
            AppLogger.logInfo("SkinContentProvider", "insert,  " + " table:" + tableName + "  values:" + contentValues);
            // Null values return null before the signature is checked.
            if (contentValues == null) {
                return null;
            }

            // This exception is thrown inside the try and caught below. The caller gets null
            // rather than an exception.
            if(!SignatureChecker.verifySignature(this)) {
                throw new SecurityException("Invalid signature");
            }

            if (TextUtils.isEmpty(tableName)) {
                throw new IllegalArgumentException("Unsupported URI: " + uri);
            }
            long rowId = SkinDatabase.getInstance(getContext()).insert(tableName, (String) null, contentValues);

            ReflectionUtils.notifyChangeNoDelay(getContext().getContentResolver(), uri);
            // SQLiteDatabase.insert returns -1 on failure, which gives null here; otherwise the
            // row id is appended, so row 7 of .../skin becomes .../skin/7. Notification runs in
            // both cases.
            return rowId < 0 ? null : ContentUris.withAppendedId(uri, rowId);
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable("SkinContentProvider", "insert: ", e);
        }

        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        AppLogger.logInfo("SkinContentProvider", "delete, table:" + tableName + " selection:" + selection);

        if(!SignatureChecker.verifySignature(this)) {
            throw new SecurityException("Invalid signature");
        }

        if (TextUtils.isEmpty(tableName)) {
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        int result = SkinDatabase.getInstance(getContext())
                .delete(tableName, selection, selectionArgs);

        // Observers are told only when at least one row was removed.
        if (result > 0) {
            ReflectionUtils.notifyChangeNoDelay(getContext().getContentResolver(), uri);
        }

        return result;
    }

    @Override
    public String getType(Uri uri) {
        AppLogger.logInfo("SkinContentProvider","getType =" + uri.getScheme());
        // No MIME type is declared for any URI.
        return null;
    }

    /**
     * Returns "skin" for both registered patterns and null for any other URI, including other
     * authorities; every caller treats the null as an unsupported URI.
     */
    public static String getTableName(Uri uri) {
        int matchId = uriMatcher.match(uri);
        if (matchId == SKINS || matchId == SKIN_ITEM) {
            return SKIN_TABLE_NAME;
        }

        return null;
    }
}
