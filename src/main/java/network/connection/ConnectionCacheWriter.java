/*
 * Turns ConnectionRecords into asynchronous database writes by opening the app database and
 * handing it an insert or update callback. Records with an empty ip or with network type 2 are
 * skipped. The success flag comes from whether the exception message is empty. The Holder
 * singleton owns pendingWriteCount, which insert callbacks raise and delete callbacks lower.
 */
package network.connection;

import android.text.TextUtils;

import app.AppGlobals;
import database.SqlDatabase;
import store.DatabaseDefaults;

public final class ConnectionCacheWriter {

    public ConnectionCacheWriter() {
    }

    /**
     * Static, because update callbacks do not touch the writer's counter.
     */
    public static void updateRecord(ConnectionRecord record) {
        // 网络类型 2 不写入缓存
        if (!TextUtils.isEmpty(record.ip) && record.networkType != 2) {
            // record.exception must not be null here; ConnectionPredictionManager only builds
            // records with a non-null message.
            if (record.exception.isEmpty()) {
                SqlDatabase.openAsync(AppGlobals.application, DatabaseDefaults.config, new ConnectionCacheUpdate(record.networkType, record.ip, true, record.requestTime, record.idleTime, record.exception));
            } else {
                SqlDatabase.openAsync(AppGlobals.application, DatabaseDefaults.config, new ConnectionCacheUpdate(record.networkType, record.ip, false, record.requestTime, record.idleTime, record.exception));
            }
        }
    }

    public final void insertRecord(ConnectionRecord record) {
        // 网络类型 2 不写入缓存
        if (!TextUtils.isEmpty(record.ip) && record.networkType != 2) {
            if (record.exception.isEmpty()) {
                SqlDatabase.openAsync(AppGlobals.application, DatabaseDefaults.config, new ConnectionCacheInsert(this, record.networkType, record.ip, record.requestTime, record.idleTime, record.exception, true));
            } else {
                SqlDatabase.openAsync(AppGlobals.application, DatabaseDefaults.config, new ConnectionCacheInsert(this, record.networkType, record.ip, record.requestTime, record.idleTime, record.exception, false));
            }
        }
    }

    /**
     * In-memory count of rows added through this writer; ConnectionCacheInsert uses it for the
     * trim at 500 down to 400.
     */
    public int pendingWriteCount;

    public static final class Holder {
        public static final ConnectionCacheWriter instance;

        static {
            ConnectionCacheWriter writer = new ConnectionCacheWriter();
            writer.pendingWriteCount = 0;
            instance = writer;
        }
    }
}
