/*
 * Immutable snapshot of one request outcome on a connection: the ip, the network type, when it was
 * recorded, how long the connection had been idle, and the exception message, where an empty
 * message means success.
 */
package network.connection;

import java.util.HashMap;

import org.json.JSONObject;

public final class ConnectionRecord {

    public final int networkType;

    public final String ip;

    public final long requestTime;

    public final long idleTime;

    public final String exception;

    @Override
    public final String toString() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("ip", ip);
        hashMap.put("networkType", String.valueOf(networkType));
        hashMap.put("requestTime", String.valueOf(requestTime));
        hashMap.put("idleTime", String.valueOf(idleTime));
        hashMap.put("exception", exception);
        // Every value is put in the map as a string, numbers included, so the JSON holds string
        // values, and the key order follows the HashMap rather than the declaration order.
        return new JSONObject(hashMap).toString();
    }

    public ConnectionRecord(int networkType, String ip, long requestTime, long idleTime, String exception) {
        this.networkType = networkType;
        this.ip = ip;
        this.requestTime = requestTime;
        this.idleTime = idleTime;
        this.exception = exception;
    }
}
