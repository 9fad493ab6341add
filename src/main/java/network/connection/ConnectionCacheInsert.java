/*
 * Callback run with an opened database that inserts one connection record and then keeps the table
 * from growing without bound. The owning writer's pendingWriteCount counts inserts in memory. When
 * it reaches 500, the rows beyond the newest 400 by request_time are deleted and the count is
 * reset to 400. The count starts at zero for each writer, so it tracks inserts made through that
 * writer, not the table's real row count.
 */
package network.connection;

import android.webkit.ValueCallback;

import database.InsertStatement;
import database.SqlDatabase;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

public final class ConnectionCacheInsert implements ValueCallback {

    public final boolean success;

    public ConnectionCacheInsert(ConnectionCacheWriter connectionCacheWriter, int netId, String ip, long requestTime, long idleTime, String exception, boolean success) {
        this.owner = connectionCacheWriter;
        this.networkId = netId;
        this.ip = ip;
        this.requestTime = requestTime;
        this.idleTime = idleTime;
        this.exception = exception;
        this.success = success;
    }

    public final int networkId;

    public final String ip;

    public final long requestTime;

    public final long idleTime;

    public final String exception;

    public final ConnectionCacheWriter owner;

    @Override
    public final void onReceiveValue(Object o) {
        SqlDatabase sqlites = (SqlDatabase) o;
        if (sqlites == null) {
            LogTools.logDatabaseError("ConnectionDataBase", "sqlites is null");
            return;
        }
        try {
            InsertStatement statement = sqlites.insertInto("NetworkSDK_connection_info_cache");
            int network = networkId;
            statement.put(network, "network_id");
            String address = ip;
            statement.put(address, "ip");
            long request = requestTime;
            statement.put(request, "request_time");
            long idle = idleTime;
            statement.put(idle, "idle_time");
            String message = exception;
            statement.put(message, "exception");
            // Stored as is_success, which together with network_id and ip forms the match used by
            // update and delete.
            statement.put(this.success, "is_success");
            statement.execute();
            ConnectionCacheWriter writer = owner;
            /**
             * 每次插入一条异步插入数据库,写的时候判断,当当前日志条数 >=　500　条时删除超出日志条数大于　400　的日志。
             * 这保证最新的日志存在，且保证日志只向上递增不超过　500。避免每次都删除。
             */
            writer.pendingWriteCount++;
            // Example: the 500th counted insert triggers the trim and leaves the count at 400, so
            // the next trim comes after another 100 inserts.
            if (owner.pendingWriteCount >= 500) {
                try {
                    SqlDatabase database = sqlites;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("DELETE FROM NetworkSDK_connection_info_cache WHERE request_time");
                    stringBuilder.append(" IN (SELECT ");
                    stringBuilder.append("request_time");
                    stringBuilder.append(" FROM ");
                    stringBuilder.append("NetworkSDK_connection_info_cache");
                    stringBuilder.append(" ORDER BY ");
                    stringBuilder.append("request_time");
                    stringBuilder.append(" DESC ");
                    // In SQLite, LIMIT -1 means no limit, so the subquery selects every
                    // request_time after the newest 400; any row sharing one of those times is
                    // deleted too.
                    stringBuilder.append(" LIMIT -1 OFFSET ");
                    stringBuilder.append(400);
                    stringBuilder.append(") ");
                    database.openHelper.getDatabase().execute(stringBuilder.toString());
                    // Set only after the trim succeeds; if the trim throws, the count stays at 500
                    // or more and each later insert tries again.
                    this.owner.pendingWriteCount = 400;
                } catch (Exception exception) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("deleteOlderConnectionCacheEntries failed ");
                    logBuilder.append(exception.toString());
                    LogTools.logDebug("ConnectionDataBase", logBuilder.toString());
                }
            }
        } catch (Exception e) {
            // A failed insert leaves the count unchanged, since the increment comes after execute.
            LogTools.logDatabaseError("ConnectionDataBase", "exception" + e.toString());
        }
    }
}
