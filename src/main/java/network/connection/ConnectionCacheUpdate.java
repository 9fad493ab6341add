/*
 * Callback run with an opened database that rewrites the request time, idle time and exception of
 * the row keyed by network id, ip and success flag; unlike insert and delete, it does not change
 * any writer's pending count.
 */
package network.connection;

import android.webkit.ValueCallback;

import database.Condition;
import database.SqlDatabase;
import database.UpdateStatement;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

public final class ConnectionCacheUpdate implements ValueCallback {

    public final int networkId;
    public final String ip;
    public final boolean success;
    public final long requestTime;
    public final long idleTime;
    public final String exception;

    public ConnectionCacheUpdate(int networkId, String ip, boolean success, long requestTime, long idleTime, String exception) {
        this.networkId = networkId;
        this.ip = ip;
        this.success = success;
        this.requestTime = requestTime;
        this.idleTime = idleTime;
        this.exception = exception;

    }

    @Override
    public void onReceiveValue(Object o) {
        SqlDatabase sqlites = (SqlDatabase) o;
        if (sqlites == null) {
            LogTools.logDatabaseError("ConnectionDataBase", "sqlites is null");
            return;
        }
        try {
            UpdateStatement statement = sqlites.update("NetworkSDK_connection_info_cache");
            // As an SQL update, it changes nothing when no row matches; it does not add a row for
            // a record that was never inserted.
            statement.where(Condition.equalTo(networkId, "network_id"));
            statement.and(Condition.equalTo(ip, "ip"));
            statement.and(Condition.equalTo(success, "is_success"));
            statement.set("request_time", requestTime);
            statement.set("idle_time", idleTime);
            statement.set("exception", exception);
            statement.execute();
        } catch (Exception e) {
            // Errors are logged and swallowed.
            LogTools.logWarning("ConnectionDataBase", "updateConnectionCache failed " + e.toString());
        }
    }
}
