/*
 * Callback that is given an opened database and deletes every row of the connection info cache
 * table.
 */
package network.connection;

import android.webkit.ValueCallback;

import database.SqlDatabase;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

public final class ConnectionCacheClear implements ValueCallback {

    public ConnectionCacheClear() {
    }

    @Override
    public void onReceiveValue(Object o) {
        // A null value is logged and ignored; a failed delete is logged and swallowed, so no error
        // reaches the caller.
        SqlDatabase sqlites = (SqlDatabase) o;
        if (sqlites == null) {
            LogTools.logDatabaseError("ConnectionDataBase", "sqlites is null");
            return;
        }
        try {
            sqlites.deleteFrom("NetworkSDK_connection_info_cache").execute();
        } catch (Exception exception) {
            LogTools.logDatabaseError("ConnectionDataBase", "clear database failed");
        }
    }
}
