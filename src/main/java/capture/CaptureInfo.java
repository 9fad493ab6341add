/*
 * Collects per-request network measurements into JSON. Callback overrides and setter methods write
 * timing, connection, route, DNS and exception fields into several JSON objects reached through
 * captureData: the top-level data, the current requestInfo's a object, the RouteInfo data in its
 * c_3, and the b object of the holder in its d. The start and end pairs y/x, r/q and f/e share a
 * start-time field, so each end call measures from the most recent start. addDnsInfo and
 * addRequestInfo append the current objects to arrays, the flush methods attach those arrays to
 * their parent object, and resetDnsInfo and resetRequestInfo install new holders.
 */
package capture;

import com.google.gson.internal.d;
import com.vivo.network.okhttp3.d0_2;
import com.vivo.network.okhttp3.n_2;

import java.util.ArrayList;
import java.util.List;

import data.CaptureData;
import event.EventRecorder;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.b0_2;
import route.Route;
import routeinfo.RouteInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records connection, route, DNS and request fields into JSON objects held by captureData. Each
 * JSONException is passed to LogTools.q or LogTools.D and that field is skipped, so no recorder throws
 * JSONException. Every recorder except r, q, f, e, recordRequestStartTime and the reset methods
 * does nothing while enabled is false.
 */
public class CaptureInfo extends n_2 {
    public static final int DEFAULT_STATE;

    public Route route = null;
    /**
     * Start stamps written by y, r and f and read by x, q and e. Each keeps its last value, 0 at
     * first, until its start method runs again, so an end call measures from whatever stamp is
     * stored.
     */
    public long tcpConnectStartTime;
    public long sslConnectStartTime;
    public long dnsStartTime;

    public EventRecorder eventRecorder = null;

    /**
     * Last value passed to setDnsType, and the value j returns. It stays -2 until setDnsType is
     * first called, and it is updated even while enabled is false.
     */
    public int dnsType = -2;
    /**
     * k returns this list itself, so callers that add to the returned list change this field's
     * contents.
     */
    public final ArrayList<d0_2> interceptors = new ArrayList<>();
    /**
     * Read on each gated call. While it is false, y skips its stamp, so an x call made after
     * enabling measures from the previous stamp.
     */
    public boolean enabled;
    /**
     * Must be non-null, with a b0_2 in requestInfo and a JSONArray in requestsInfo, before any
     * recorder runs. CaptureInterceptor.a also reads its data on every call.
     */
    public CaptureData captureData;

    static {
        DEFAULT_STATE = 0;
        // An anonymous subclass is instantiated once at class load; the instance is discarded.
        new CaptureInfo() {};
    }

    /**
     * Stores connection_create_time only for positive values; 0 or -1 leave the key absent, or
     * unchanged from an earlier call.
     */
    @Override
    public final void b(long connectCreateTime) {
        if (enabled) {
            b0_2 requestInfo = (b0_2) captureData.requestInfo;
            if (connectCreateTime > 0L) {
                try {
                    ((JSONObject) requestInfo.a).put("connection_create_time", connectCreateTime);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureRequestInfoManager", e.toString());
                }
            }
        }
    }

    /**
     * org.json stores the JSONObject itself, so fields that h, t, m or e later write into
     * routeInfo.data still appear under network_route_info. Nothing is written if c_3 or its data
     * is null.
     */
    @Override
    public final void a() {
        if (enabled) {
            b0_2 requestInfo = (b0_2) captureData.requestInfo;
            RouteInfo routeInfo = (RouteInfo) requestInfo.c_3;
            if (routeInfo != null) {
                JSONObject routeData = (JSONObject) routeInfo.data;
                if (routeData != null) {
                    try {
                        ((JSONObject) requestInfo.a).put("network_route_info", routeData);
                    } catch (JSONException e) {
                        LogTools.logWarning("CaptureRequestInfoManager", e.toString());
                    }
                }
            }
        }
    }

    /**
     * Stamps the TCP start only while enabled; x subtracts this value.
     */
    @Override
    public final void y() {
        if (enabled) {
            tcpConnectStartTime = System.currentTimeMillis();
        }

    }

    /**
     * Records tcp_connect_time as the end time minus the y stamp, and only when the result is
     * positive. A start of 1000 and an end of 1042 store 42, while a connect within one
     * millisecond gives 0 and is skipped.
     */
    @Override
    public final void x() {
        if (enabled) {
            long tcpConnectEndTime = System.currentTimeMillis();
            b0_2 requestInfo = (b0_2) captureData.requestInfo;
            long delta = tcpConnectEndTime - tcpConnectStartTime;
            if (delta > 0L) {
                try {
                    ((JSONObject) requestInfo.a).put("tcp_connect_time", delta);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureRequestInfoManager", e.toString());
                }
            }
        }
    }

    /**
     * Not gated, so the SSL start stamp is refreshed on every call.
     */
    @Override
    public final void r() {
        sslConnectStartTime = System.currentTimeMillis();
    }

    /**
     * Writes into requestInfo.a even while enabled is false, so captureData and its requestInfo
     * must be set whenever q can run. A difference of 0 is skipped.
     */
    @Override
    public final void q() {
        long sslConnectEndTime = System.currentTimeMillis();
        b0_2 requestInfo = (b0_2) captureData.requestInfo;
        long delta = sslConnectEndTime - sslConnectStartTime;
        if (delta > 0L) {
            try {
                ((JSONObject) requestInfo.a).put("ssl_connect_time", delta);
            } catch (JSONException e) {
                LogTools.logWarning("CaptureRequestInfoManager", e.toString());
            }
        }
    }

    /**
     * Only a positive idle time is stored; 0 writes nothing.
     */
    @Override
    public final void d(long idleTime) {
        if (enabled) {
            b0_2 requestInfo = (b0_2) captureData.requestInfo;
            if (idleTime > 0L) {
                try {
                    ((JSONObject) requestInfo.a).put("connection_idle_time", idleTime);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureRequestInfoManager", e.toString());
                }
            }
        }
    }

    /**
     * Ids of 0 or below are skipped, so connection_id appears only for ids from 1 up.
     */
    @Override
    public final void c(int connectionId) {
        if (enabled) {
            b0_2 requestInfo = (b0_2) captureData.requestInfo;
            if (connectionId > 0) {
                try {
                    ((JSONObject) requestInfo.a).put("connection_id", connectionId);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureRequestInfoManager", e.toString());
                }
            }
        }
    }

    /**
     * Writes into the RouteInfo in c_3 without the null check that a() makes, so c_3 and its data
     * must already be set. A null domain writes nothing.
     */
    @Override
    public final void h(String domain) {
        if (enabled) {
            RouteInfo routeInfo = (RouteInfo) ((b0_2) captureData.requestInfo).c_3;
            if (domain != null) {
                try {
                    ((JSONObject) routeInfo.data).put("domain", domain);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureRouteInfoManager", e.toString());
                }
            }
        }
    }

    /**
     * Appends a comma after each address, so {"a","b"} is stored as "a,b,". An empty array writes
     * nothing, and the array must be non-null because its length is read first.
     */
    @Override
    public final void t(String[] serverIpAddressList) {
        if (enabled) {
            RouteInfo routeInfo = (RouteInfo) ((b0_2) captureData.requestInfo).c_3;
            if (serverIpAddressList.length > 0) {
                StringBuilder builder = new StringBuilder();
                for (String serverIp : serverIpAddressList) {
                    builder.append(serverIp);
                    builder.append(",");
                }
                try {
                    ((JSONObject) routeInfo.data).put("server_ip_address_list", builder.toString());
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureRouteInfoManager", e.toString());
                }
            }
        }
    }

    /**
     * Ports of 0 or below are skipped.
     */
    @Override
    public final void m(int port) {
        if (enabled) {
            RouteInfo routeInfo = (RouteInfo) ((b0_2) captureData.requestInfo).c_3;
            if (port > 0) {
                try {
                    ((JSONObject) routeInfo.data).put("port", port);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureRouteInfoManager", e.toString());
                }
            }
        }
    }

    /**
     * A null address writes nothing.
     */
    @Override
    public final void s(String serverIp) {
        if (enabled) {
            b0_2 requestInfo = (b0_2) captureData.requestInfo;
            if (serverIp != null) {
                try {
                    ((JSONObject) requestInfo.a).put("server_ip", serverIp);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureRequestInfoManager", e.toString());
                }
            }
        }
    }

    @Override
    public final void n(String protocolName) {
        if (enabled) {
            b0_2 requestInfo = (b0_2) captureData.requestInfo;
            if (protocolName != null) {
                try {
                    ((JSONObject) requestInfo.a).put("protocol_name", protocolName);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureRequestInfoManager", e.toString());
                }
            }
        }
    }

    /**
     * There is no null check, and org.json's put removes the key when given null, so l(null)
     * clears any earlier optimal_routing_model_flag.
     */
    @Override
    public final void l(String modelUseFlag) {
        if (enabled) {
            b0_2 requestInfo = (b0_2) captureData.requestInfo;
            try {
                ((JSONObject) requestInfo.a).put("optimal_routing_model_flag", modelUseFlag);
            } catch (JSONException e) {
                LogTools.logWarning("CaptureRequestInfoManager", e.toString());
            }
        }
    }


    /**
     * Not gated, like r; e reads this stamp.
     */
    @Override
    public final void f(){
        dnsStartTime = System.currentTimeMillis();
    }

    /**
     * Computes dns_resolve_time from the f stamp and writes it into the route data, skipping
     * results of 0 or less. Like h, it needs c_3 and its data to be set, and it runs whether or
     * not enabled is true.
     */
    @Override
    public final void e(){
        long currentTime = System.currentTimeMillis();
        RouteInfo routeInfo = (RouteInfo) ((b0_2) captureData.requestInfo).c_3;
        long resolveDnsTime = currentTime - dnsStartTime;
        if (resolveDnsTime > 0L) {
            try {
                ((JSONObject) routeInfo.data).put("dns_resolve_time", resolveDnsTime);
            } catch (JSONException e) {
                LogTools.logWarning("CaptureRouteInfoManager", e.toString());
            }
        }
    }


    /**
     * Writes into the top-level data; a null value removes the key under org.json's put.
     */
    @Override
    public final void u(String connectPredictionInfo) {
        if (enabled) {
            try {
                ((JSONObject) captureData.data).put("connect_prediction_info", connectPredictionInfo);
            } catch (JSONException e) {
                LogTools.logWarning("CaptureDataManager", e.toString());
            }
        }
    }

    /**
     * Only positive timestamps are stored, and failures are logged at debug level rather than as
     * warnings.
     */
    @Override
    public final void p(long readCompleteTimeStamp) {
        if (enabled) {
            if (readCompleteTimeStamp > 0L) {
                try {
                    ((JSONObject) captureData.data).put("read_complete_time_stamp", readCompleteTimeStamp);
                } catch (JSONException e) {
                    LogTools.logDebug("CaptureDataManager", e.toString());
                }
            }
        }
    }

    @Override
    public final void o(String proxyType) {
        if (enabled) {
            if (proxyType != null) {
                try {
                    ((JSONObject) captureData.data).put("proxy_type", proxyType);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureDataManager", e.toString());
                }
            }
        }
    }

    /**
     * A strategy of 0 is stored; negative values such as -1 are skipped.
     */
    @Override
    public final void g(int dnsStrategy) {
        if (enabled) {
            if (dnsStrategy >= 0) {
                try {
                    ((JSONObject) captureData.data).put("dns_strategy", dnsStrategy);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureDataManager", e.toString());
                }
            }
        }
    }

    /**
     * Not gated; stamps the current wall-clock time into the top-level data and logs failures at
     * debug level.
     */
    public final void recordRequestStartTime() {
        long requestStartTime = System.currentTimeMillis();
        if (requestStartTime > 0L) {
            try {
                ((JSONObject) captureData.data).put("request_start_time", requestStartTime);
            } catch (JSONException e) {
                LogTools.logDebug("CaptureDataManager", e.toString());
            }
        }
    }

    /**
     * Attaches the requestsInfo array filled by addRequestInfo to data as requests_info, but only
     * when it holds at least one entry. The array is stored by reference, so entries appended
     * later also show up.
     */
    public final void flushRequestsInfo() {
        if (enabled) {
            JSONArray requests = (JSONArray) captureData.requestsInfo;
            if (requests.length() > 0) {
                try {
                    ((JSONObject) captureData.data).put("requests_info", requests);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureDataManager",
                            e.toString());
                }
            }
        }
    }

    /**
     * Attaches the DNS entries collected by addDnsInfo to the current request object under
     * dns_info. An empty array leaves the key out.
     */
    public final void flushDnsInfo() {
        if (enabled) {
            b0_2 requestInfoManager =
                    (b0_2) captureData.requestInfo;
            JSONArray dnsArray = (JSONArray) requestInfoManager.b;
            if (dnsArray.length() > 0) {
                try {
                    ((JSONObject) requestInfoManager.a).put("dns_info", dnsArray);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureRequestInfoManager",
                            e.toString());
                }
            }
        }
    }

    /**
     * Numbers the current DNS object from 1 by the array's length before appending it; with two
     * entries already stored, the new one gets dns_order 3.
     */
    public final void addDnsInfo() {
        if (enabled) {
            b0_2 requestInfoManager =
                    (b0_2) captureData.requestInfo;
            JSONArray dnsArray = (JSONArray) requestInfoManager.b;
            d dnsInfoManager = (d) requestInfoManager.d;
            // Skips when no holder is stored in d or the holder has no JSON object in b.
            if (dnsInfoManager != null && dnsInfoManager.b != null) {
                try {
                    ((JSONObject) dnsInfoManager.b).put("dns_order", dnsArray.length() + 1);
                } catch (JSONException exception) {
                    // A failed dns_order write is only printed, and the object is still appended.
                    exception.printStackTrace();
                }
                // The object is appended itself, not a copy, so setters that later write to the
                // same holder change this entry too. resetDnsInfo replaces the holder in d.
                dnsArray.put((JSONObject) ((d) requestInfoManager.d).b);
            }
        }
    }

    /**
     * Appends the current request object itself to requestsInfo, and does nothing if either the
     * holder or its a is null. resetRequestInfo later replaces the holder and leaves the appended
     * object in the array.
     */
    public final void addRequestInfo() {
        if (enabled) {
            b0_2 requestInfo =
                    (b0_2) captureData.requestInfo;
            if (requestInfo != null && requestInfo.a != null) {
                JSONArray requestInfoArray = (JSONArray) captureData.requestsInfo;
                requestInfoArray.put((JSONObject) requestInfo.a);
            }
        }
    }

    /**
     * Unlike resetDnsInfo and resetRequestInfo, this method is gated on enabled and edits the
     * top-level data instead of replacing a holder.
     */
    public final void resetLocalDnsAddress() {
        if (enabled) {
            JSONObject data = (JSONObject) captureData.data;
            try {
                data.put("local_dns_address", "");
            } catch (JSONException exception) {
                LogTools.logDebug("CaptureDataManager",
                        exception.toString());
            }
        }
    }


    /**
     * Replaces the holder in requestInfo.d whether or not enabled is true. The previous holder's
     * object stays reachable only through the DNS array, and only if addDnsInfo appended it.
     */
    public final void resetDnsInfo() {
        b0_2 requestInfoManager =
                (b0_2) captureData.requestInfo;
        requestInfoManager.d = new d(9, (byte) 0);
    }

    /**
     * Replaces captureData.requestInfo whether or not enabled is true. After that, the old
     * holder's a, b, c_3 and d can no longer be reached through captureData unless addRequestInfo
     * already appended a.
     */
    public final void resetRequestInfo() {
        CaptureData captureData = this.captureData;
        captureData.requestInfo = new b0_2();
    }

    /**
     * Only values above 100 are stored, so 200 or 404 are written as http_response_code, while 100
     * and anything below are skipped.
     */
    public final void setHttpStatuscode(int totalSize) {
        if (enabled) {
            b0_2 requestInfo = (b0_2) captureData.requestInfo;
            if (totalSize > 100) {
                try {
                    ((JSONObject) requestInfo.a).put("http_response_code", totalSize);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureRequestInfoManager", e.toString());
                }
            }
        }
    }

    /**
     * Durations of 0 or less are skipped.
     */
    public final void setRequestConsumeTime(long time) {
        if (enabled) {
            b0_2 requestInfo = (b0_2) captureData.requestInfo;
            if (time > 0L) {
                try {
                    ((JSONObject) requestInfo.a).put("request_consume_time", time);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureRequestInfoManager", e.toString());
                }
            }
        }
    }

    /**
     * Writes into the current request object, while setExceptionInfo writes the same key into the
     * top-level data.
     */
    public final void setRequestExceptionInfo(String exceptionInfo) {
        if (enabled) {
            b0_2 requestInfo = (b0_2) captureData.requestInfo;
            if (exceptionInfo != null) {
                try {
                    ((JSONObject) requestInfo.a).put("exception_info", exceptionInfo);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureRequestInfoManager", e.toString());
                }
            }
        }
    }

    public final void setExceptionInfo(String exceptionInfo) {
        if (enabled) {
            if (exceptionInfo != null) {
                try {
                    ((JSONObject) captureData.data).put("exception_info", exceptionInfo);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureDataManager", e.toString());
                }
            }
        }
    }

    /**
     * No range check is applied, so 0 and negative costs are written as well.
     */
    public final void setDnsCost(long dnsCost) {
        if (enabled) {
            d dnsInfo = (d) ((b0_2) captureData.requestInfo).d;
            try {
                ((JSONObject) dnsInfo.b).put("dns_cost", dnsCost);
            } catch (JSONException e) {
                LogTools.logWarning("CaptureDnsInfoManager", e.toString());
            }
        }
    }

    /**
     * The field is updated first and whether or not enabled is true, so j reflects every call. The
     * JSON key is written only for values of 0 and up.
     */
    public final void setDnsType(int dnsType) {
        this.dnsType = dnsType;
        if (enabled) {
            b0_2 requestInfo = (b0_2) captureData.requestInfo;
            if (dnsType >= 0) {
                try {
                    ((JSONObject) requestInfo.a).put("dns_type", dnsType);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureRequestInfoManager", e.toString());
                }
            }
        }
    }

    public final void setDnsHost(String host) {
        if (enabled) {
            d dnsInfo = (d) ((b0_2) captureData.requestInfo).d;
            if (host != null) {
                try {
                    ((JSONObject) dnsInfo.b).put("dns_host", host);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureDnsInfoManager", e.toString());
                }
            }
        }
    }

    /**
     * There is no null check; a null phase removes dns_phase under org.json's put.
     */
    public final void setDnsPhase(String phase) {
        if (enabled) {
            d dnsInfo = (d) ((b0_2) captureData.requestInfo).d;
            try {
                ((JSONObject) dnsInfo.b).put("dns_phase", phase);
            } catch (JSONException e) {
                LogTools.logWarning("CaptureDnsInfoManager", e.toString());
            }
        }
    }

    /**
     * ip must be non-null because its length is read; strings of length 0 are skipped.
     */
    public final void setDnsResultIp(String ip) {
        if (enabled) {
            d dnsInfo = (d) ((b0_2) captureData.requestInfo).d;
            if (ip.length() > 0) {
                try {
                    ((JSONObject) dnsInfo.b).put("dns_result_ip", ip);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureDnsInfoManager", e.toString());
                }
            }
        }
    }

    public final void setHttpDnsScheme(String scheme) {
        if (enabled) {
            d dnsInfo = (d) ((b0_2) captureData.requestInfo).d;
            if (scheme != null) {
                try {
                    ((JSONObject) dnsInfo.b).put("http_dns_scheme", scheme);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureDnsInfoManager", e.toString());
                }
            }
        }
    }

    /**
     * Unlike setHttpDnsResponseCode, this writes any status code, including negative ones.
     */
    public final void setHttpDnsStatusCode(int code) {
        if (enabled) {
            d dnsInfo = (d) ((b0_2) captureData.requestInfo).d;
            try {
                ((JSONObject) dnsInfo.b).put("http_dns_status_code", code);
            } catch (JSONException e) {
                LogTools.logWarning("CaptureDnsInfoManager", e.toString());
            }
        }
    }

    /**
     * Codes of 0 and up are stored; -1 is skipped.
     */
    public final void setHttpDnsResponseCode(int code) {
        if (enabled) {
            d dnsInfo = (d) ((b0_2) captureData.requestInfo).d;
            if (code >= 0) {
                try {
                    ((JSONObject) dnsInfo.b).put("http_dns_response_code", code);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureDnsInfoManager", e.toString());
                }
            }
        }
    }

    public final void setHttpDnsServerIp(String ip) {
        if (enabled) {
            d dnsInfo = (d) ((b0_2) captureData.requestInfo).d;
            if (ip != null) {
                try {
                    ((JSONObject) dnsInfo.b).put("http_dns_server_ip", ip);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureDnsInfoManager", e.toString());
                }
            }
        }
    }

    public final void setMainDomain(boolean isMainDomain) {
        if (enabled) {
            d dnsInfo = (d) ((b0_2) captureData.requestInfo).d;
            try {
                ((JSONObject) dnsInfo.b).put("main_domain", isMainDomain);
            } catch (JSONException e) {
                LogTools.logWarning("CaptureDnsInfoManager", e.toString());
            }
        }
    }

    /**
     * A null value removes decompression_algorithm under org.json's put.
     */
    public final void setDecompressionAlgorithm(String decompressionAlgorithm) {
        if (enabled) {
            try {
                ((JSONObject) captureData.data).put("decompression_algorithm", decompressionAlgorithm);
            } catch (JSONException e) {
                LogTools.logWarning("CaptureDataManager", e.toString());
            }
        }
    }

    public final void setDnsStatus(boolean dnsStatus) {
        if (enabled) {
            d dnsInfo = (d) ((b0_2) captureData.requestInfo).d;
            try {
                ((JSONObject) dnsInfo.b).put("dns_status", dnsStatus);
            } catch (JSONException e) {
                LogTools.logWarning("CaptureDnsInfoManager", e.toString());
            }
        }
    }

    /**
     * Writes into the request object rather than the DNS holder that most other DNS setters use.
     */
    public final void setDnsFromCache(boolean fromCache) {
        if (enabled) {
            b0_2 requestInfo = (b0_2) captureData.requestInfo;
            try {
                ((JSONObject) requestInfo.a).put("dns_from_cache", fromCache);
            } catch (JSONException e) {
                LogTools.logWarning("CaptureRequestInfoManager", e.toString());
            }
        }
    }

    public final void setDnsErrorInfo(String errorInfo) {
        if (enabled) {
            d dnsInfo = (d) ((b0_2) captureData.requestInfo).d;
            if (errorInfo != null) {
                try {
                    ((JSONObject) dnsInfo.b).put("error_info", errorInfo);
                } catch (JSONException e) {
                    LogTools.logWarning("CaptureDnsInfoManager", e.toString());
                }
            }
        }
    }

    @Override
    public final int j() {
        return dnsType;
    }

    @Override
    public final CaptureData i() {
        return captureData;
    }

    @Override
    public final void v(Route route) {
        this.route = route;
    }

    @Override
    public final void w(EventRecorder manager) {
        this.eventRecorder = manager;
    }

    @Override
    public final List<d0_2> k() {
        return interceptors;
    }

}
