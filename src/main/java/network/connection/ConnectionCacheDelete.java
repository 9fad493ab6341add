/*
 * Callback run with an opened database that removes the cache rows matching one network id, ip and
 * success flag; ConnectionPredictionManager uses it to drop a failure record.
 */
package network.connection;

import android.webkit.ValueCallback;

import database.Condition;
import database.DeleteStatement;
import database.SqlDatabase;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

public final class ConnectionCacheDelete implements ValueCallback {

    public final ConnectionCacheWriter owner;

    public final int networkId;

    public final String ip;

    public final boolean success;

    public ConnectionCacheDelete(ConnectionCacheWriter connectionCacheWriter, int netId, String ip, boolean success) {
        this.owner = connectionCacheWriter;
        this.networkId = netId;
        this.ip = ip;
        this.success = success;
    }


    @Override
    public void onReceiveValue(Object o) {
        SqlDatabase sqlites = (SqlDatabase) o;
        if (sqlites == null) {
            LogTools.logDatabaseError("ConnectionDataBase", "sqlites is null");
            return;
        }
        try {
            DeleteStatement statement = sqlites.deleteFrom("NetworkSDK_connection_info_cache");
            // All three conditions must match; network_id holds the value of
            // ConnectionRecord.networkType.
            statement.where(Condition.equalTo(networkId, "network_id"));
            statement.and(Condition.equalTo(ip, "ip"));
            statement.and(Condition.equalTo(success, "is_success"));
            statement.execute();
            ConnectionCacheWriter writer = owner;
            // The count drops by one once the delete runs without throwing, even if no row
            // matched; if it throws, the count is left unchanged.
            writer.pendingWriteCount--;
        } catch (Exception e) {
            LogTools.logWarning("ConnectionDataBase", "deleteConnectionCache failed " + e.toString());
        }
    }
}
