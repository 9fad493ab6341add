/*
 * Predicts whether a pooled connection is still usable after sitting idle. For each ip and network
 * type it keeps the longest idle time after which a request succeeded and the shortest after which
 * one failed. recordResult learns from each finished request and mirrors changes to the two maps
 * into the database through ConnectionCacheWriter. shouldReuseConnection refuses reuse once the
 * idle time exceeds the stored failure time. Both methods lock the same instance, so a check never
 * sees the maps partway through an update.
 */
package network.connection;

import android.text.TextUtils;

import app.AppGlobals;
import com.vivo.network.okhttp3.Connection;
import com.vivo.network.okhttp3.RequestTracker;
import com.vivo.network.okhttp3.Route;
import app.util3.NetworkConfig;
import database.SqlDatabase;
import interceptor.RequestChain;
import netstate.NetworkMonitor;
import pool.PooledConnection;
import store.DatabaseDefaults;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

public final class ConnectionPredictionManager {
    /**
     * Keyed by buildKey; for each key, the record with the longest idle time after which a request
     * succeeded.
     */
    public ConcurrentHashMap<String, ConnectionRecord> successRecords;
    /**
     * For each key, the record with the shortest idle time after which a request failed; it is
     * added only when a success at an equal or shorter idle time is known.
     */
    public ConcurrentHashMap<String, ConnectionRecord> failureRecords;

    public final boolean shouldReuseConnection(Route route, long idleTime, RequestTracker okHttpCall) {
        synchronized (this) {
            // If prediction is disabled or any part of the route is missing, reuse is allowed.
            if (!NetworkConfig.getInstance().predictionEnabled) {
                return true;
            } else if (route == null) {
                return true;
            } else if (route.socketAddress == null) {
                return true;
            } else if (route.socketAddress.getAddress() == null) {
                return true;
            } else {
                String ip = route.socketAddress.getAddress().getHostAddress();
                String key = buildKey(NetworkMonitor.Holder.instance.getNetworkType(), ip);
                // Example: with a stored failure at 30000, a connection idle for 30001 is refused
                // and one idle for 30000 or less is reused; with no failure record, every
                // connection is reused.
                if (failureRecords.containsKey(key) && idleTime > failureRecords.get(key).idleTime) {
                    if (okHttpCall != null && successRecords.containsKey(key)) {
                        // The note has the form ip-successIdle-failureIdle and is recorded only
                        // when both records exist.
                        okHttpCall.recordPrediction(ip + "-" + successRecords.get(key).idleTime + "-" + failureRecords.get(key).idleTime);
                    }
                    LogTools.logDebug("ConnectMultiplexPredictionManager", "meet prediction condition, so do not reuse it");
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    public final synchronized void recordResult(RequestChain realInterceptorChain, Exception exception) {
        if (!NetworkConfig.getInstance().predictionEnabled) {
            return;
        }

        Connection connection = realInterceptorChain.connection;
        long idleTime;
        // A negative idle time counts as 0. The connection is then reset to -1, so a later request
        // on it records nothing until a new idle time is set.
        if (((PooledConnection) connection).idleTime < 0) {
            idleTime = 0;
        } else {
            idleTime = ((PooledConnection) connection).idleTime;
        }
        ((PooledConnection) connection).idleTime = -1;

        String exceptionMsg = "";
        if (exception != null) {
            // A null exception leaves the message empty, which means success; an exception whose
            // getMessage() is null is not recorded at all.
            exceptionMsg = exception.getMessage();
        }

        // An idle time of 0, including the reset value -1, records nothing.
        if (exceptionMsg != null && idleTime != 0 && realInterceptorChain.activeConnection() != null
                && realInterceptorChain.activeConnection().route != null && realInterceptorChain.activeConnection().route.socketAddress != null
                && realInterceptorChain.activeConnection().route.socketAddress.getAddress() != null)
        {
            String ip = realInterceptorChain.activeConnection().route.socketAddress.getAddress().getHostAddress();
            int netId = NetworkMonitor.Holder.instance.getNetworkType();

            String key = buildKey(netId, ip);
            // requestTime is the current wall-clock time; the exception string is empty for a
            // success.
            ConnectionRecord record = new ConnectionRecord(netId, ip, System.currentTimeMillis(), idleTime, exceptionMsg);
            if (exceptionMsg.isEmpty()) {
                // A new success key is inserted; an existing key is replaced only by a longer idle
                // time, so the map keeps the maximum.
                if (!successRecords.containsKey(key)) {
                    // 放入成功记录
                    successRecords.put(key, record);
                    ConnectionCacheWriter.Holder.instance.insertRecord(record);
                } else if (successRecords.containsKey(key) && idleTime > successRecords.get(key).idleTime) {
                    // 比缓存的成功记录好，进行替换
                    successRecords.put(key, record);
                    ConnectionCacheWriter.updateRecord(record);
                }

                // 所有成功的记录都，检查失败缓存是否穿透
                if (failureRecords.containsKey(key) && failureRecords.get(key).idleTime <= idleTime) {
                    ConnectionCacheWriter writer = ConnectionCacheWriter.Holder.instance;
                    ConnectionRecord cache = failureRecords.get(key);
                    if (!TextUtils.isEmpty(cache.ip)) {
                        // 网络类型 2 不写入缓存
                        if (cache.networkType != 2) {
                            if (cache.exception.isEmpty()) {
                                SqlDatabase.openAsync(AppGlobals.application, DatabaseDefaults.config, new ConnectionCacheDelete(writer, cache.networkType, cache.ip, true));
                            } else {
                                SqlDatabase.openAsync(AppGlobals.application, DatabaseDefaults.config, new ConnectionCacheDelete(writer, cache.networkType, cache.ip, false));
                            }
                        }
                    }
                    failureRecords.remove(key);
                }
            } else {
                // A failure is kept only when a success is known for the key at an idle time no
                // longer than this one; for example, a success at 10000 followed by a failure at
                // 5000 is ignored.
                if (!successRecords.containsKey(key)
                        || (successRecords.containsKey(key) && successRecords.get(key).idleTime > idleTime)
                ) {
                    return;
                }
                // The failure map keeps the minimum idle time: a new key is inserted, and an
                // existing one is replaced only by a shorter time.
                if (!failureRecords.containsKey(key)) {
                    failureRecords.put(key, record);
                    ConnectionCacheWriter.Holder.instance.insertRecord(record);
                } else if (failureRecords.get(key).idleTime > idleTime) {
                    failureRecords.put(key, record);
                    ConnectionCacheWriter.updateRecord(record);
                }
            }
        }
    }

    /**
     * Example: buildKey(1, ip) gives the ip followed by ^1, so the same ip on different network
     * types gives separate keys.
     */
    public static String buildKey(int networkType, String ip) {
        return ip + "^" + networkType;
    }

    public static final class Holder {
        public static final ConnectionPredictionManager instance;
        static {
            ConnectionPredictionManager manager = new ConnectionPredictionManager();
            manager.successRecords = new ConcurrentHashMap<>();
            manager.failureRecords = new ConcurrentHashMap<>();
            instance = manager;
        }
    }
}
