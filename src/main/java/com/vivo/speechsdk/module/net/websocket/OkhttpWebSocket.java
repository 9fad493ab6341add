/*
 * Wraps an OkHttp WebSocket as a pooled connection whose lifecycle is a bit-flag state held by
 * AbstractConnection. doConnect opens a new socket from state 0, reuses an already open one, or
 * just reports a connect still in progress. The inner OkHttp listener drives state changes and
 * forwards each event to both the WebSocketEventListener and the EventDispatcher that holds the
 * per-session WebSocketListener. start must flag the session before the open arrives, or onOpen
 * parks the connection as idle without notifying. close chooses between returning the connection
 * to the pool as idle and destroying it, and destroy removes it from ConnectionPool.
 */
package com.vivo.speechsdk.module.net.websocket;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import util.LogUtil;
import strings.StringUtils;
import com.vivo.speechsdk.module.api.net.IConnectionPolicy;
import com.vivo.speechsdk.module.api.net.IHostSelector;
import com.vivo.speechsdk.module.api.net.WebSocketEventListener;
import com.vivo.speechsdk.module.api.net.WebSocketListener;
import com.vivo.speechsdk.module.net.utils.UrlUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * state, bytesMode, retryCount, isHealthy and the onConnectSuccess/onConnectFailed retry hooks are
 * not declared here and come from AbstractConnection.
 */
public class OkhttpWebSocket extends AbstractConnection implements ConnectionPool.PoolListener {

    private static final String TAG = "OkhttpWebSocket";

    /**
     * Stripped from both URLs in isAvailable, so a host "h-ali" and a host "h" with the same
     * scheme and path count as the same endpoint.
     */
    private static final String ALI_SUFFIX = "-ali";

    /**
     * 默认的正常关闭WebSocket的Code
     */
    public final static int WS_PROTOCOL_CLOSE = 1000;

    /**
     * 用于外层App主动关闭WebSocket连接，池化且可复用时连接被放回池中
     */
    public final static int WS_PROTOCOL_CANCEL = 1001;

    /**
     * close with this code destroys a healthy connection instead of pooling it, and cancel sends
     * it as the close code.
     */
    public final static int USER_STOP = 1002;

    // 状态位：1 连接中，2 已连接，4 空闲，8 使用中，16 失败，32 关闭中，64 已关闭/销毁

    private WebSocket webSocket;

    private ConnectionPool connectionPool;
    private OkHttpClient client;
    private Request lastRequest;
    private IConnectionPolicy connectionPolicy;
    private EventDispatcher eventDispatcher;
    private WebSocketEventListener eventListener = WebSocketEventListener.EMPTY;  // 默认也用空回调

    /**
     * 是否要加入池中
     */
    private boolean inPool = true;

    /**
     * 是否要复用
     */
    private boolean reusable = true;
    /**
     * 上次进入空闲的时间点, volatile 修饰
     */
    private volatile long idleSince;
    /**
     * Normalized URL set on the first doConnect; it is only used in log lines.
     */
    private String address = "";

    /**
     * Set by start only while connecting or connected, and cleared by close and cancel; onOpen
     * reads it to decide whether the session is told about the open.
     */
    private volatile boolean started = false;

    // 非0时作为心跳间隔（毫秒）设置到 OkHttpClient
    private int mTimeoutForConnect;

    public OkhttpWebSocket(ConnectionPool connectionPool, OkHttpClient client, IConnectionPolicy connectionPolicy,
                           IHostSelector hostSelector, Looper callbackThread, boolean inPool,
                           boolean reusable, int timeoutForConnect) {
        super(reusable, hostSelector);
        this.connectionPolicy = connectionPolicy;
        this.connectionPool = connectionPool;
        this.client = client;
        this.inPool = inPool;
        this.reusable = reusable;
        // A connection that is never used ages from its creation time.
        this.idleSince = System.currentTimeMillis();
        this.mTimeoutForConnect = timeoutForConnect;
        this.eventDispatcher = new EventDispatcher();
    }

    @Override
    public boolean isIdle() {
        return checkState(4);
    }

    @Override
    public long idleAtTime() {
        return idleSince;
    }

    @Override
    public void setIntoUse() {
        synchronized (this) {
            if (isIdle()) {
                // Long.MAX_VALUE marks the connection as in use; setIntoIdle and onOpen write the
                // current time back when it becomes idle.
                this.idleSince = Long.MAX_VALUE;
                // 10 is 2 | 8 in the bit legend above: connected and in use.
                setState(10);
                LogUtil.i(TAG, "setIntoUse " + address);
            }
        }
    }

    @Override
    public long connectTimeout() {
        return client.w;
    }

    @Override
    public Request request() {
        return lastRequest;
    }

    /**
     * Each callback forwards to eventListener first and then to eventDispatcher, so the observer
     * sees every event before the session does.
     */
    private final okhttp3.WebSocketListener webSocketListener = new okhttp3.WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (OkhttpWebSocket.this) {
                // Only a socket still marked connecting acts on the open; started then decides
                // whether the session hears about it.
                if (checkState(1)) {
                    eventListener.onOpen(false);
                    if (started) {
                        idleSince = Long.MAX_VALUE;
                        setState(10);
                        LogUtil.i(TAG, "onOpen " + address + " " + Integer.toBinaryString(state));
                        eventDispatcher.onOpen(0);
                    } else {
                        idleSince = System.currentTimeMillis();
                        // 6 is 2 | 4: connected but idle, so isIdle is true and a later
                        // isAvailable check can hand it out for reuse.
                        setState(6);
                        LogUtil.w(TAG, "onOpen but user not started, don't notify " + address + " " + Integer.toBinaryString(state));
                    }
                } else {
                    if (isIdle()) {
                        LogUtil.i(TAG, "onOpen but already idle" + address);
                    } else {
                        // Any other non-idle state, such as failed or closed, means nobody wants
                        // this open socket, so it is torn down.
                        destroy();
                    }
                }
            }
            // 连接正常建立，刷新重连策略的统计数据
            onConnectSuccess();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (!bytesMode) {
                LogUtil.d(TAG, "onMessage bytes " + address);
            }
            eventListener.onMessage(text);
            eventDispatcher.onMessage(text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            if (!bytesMode) {
                LogUtil.d(TAG, "onMessage bytes " + address);
            }
            if (bytes != null) {
                byte[] buffer = bytes.toByteArray();
                eventListener.onMessage(buffer);
                eventDispatcher.onMessage(buffer);
            }

        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            LogUtil.d(TAG, "onClosing " + address);
            setState(32);
            eventListener.onClosing(code, reason);
            eventDispatcher.onClosing(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            LogUtil.d(TAG, "onClosed " + address);
            setState(64);
            eventListener.onClosed(code, reason);
            eventDispatcher.onClosed(code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            LogUtil.w(TAG, "onFailure | " + (t == null ? "null" : t.getMessage()) + " " + address);
            String errorText = toResponseText(response);
            // The status argument is 0 when there is no HTTP response object.
            eventListener.onFailure(t, response == null ? 0 : response.c, errorText);
            boolean needSwitch = false;

            try {
                // 异常断开
                needSwitch = onConnectFailed(t);
            } catch (Throwable throwable) {
                // 抛出了异常 视为错误退出
                needSwitch = false;
                LogUtil.w(TAG, "onConnectFailed | " + throwable.getMessage() + " " + address);
            }

            // If the retry policy asks to switch hosts, the failure is not reported to the
            // session; otherwise, unless already closed (64), the connection is marked failed
            // (16), destroyed and the session gets onFailure.
            if (!needSwitch && state != 64) {
                setState(16);
                destroy();
                eventDispatcher.onFailure(t, response == null ? 0 : response.c, errorText);
            }
        }
    };

    /**
     * When the interval is nonzero the rebuilt client replaces the field, so later calls also use
     * it. State 1 is set before newWebSocket so that onOpen's checkState(1) test finds the
     * connection still connecting.
     */
    private WebSocket startConnect(Request request, okhttp3.WebSocketListener listener) {
        if (mTimeoutForConnect != 0) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder(client);
            builder.z = fn.e_2.b("interval", mTimeoutForConnect, TimeUnit.MILLISECONDS);
            client = new OkHttpClient(builder);
        }
        setState(1);
        eventListener.onStart();
        return client.newWebSocket(request, listener);
    }

    /**
     * Compares only scheme, authority and path, so the query string is ignored. For example scheme
     * "wss", authority "h" and path "/p" give "wssh/p" for both URLs whatever their queries.
     */
    @Override
    public boolean isAvailable(Uri newUri) {
        try {
            // With no previous request this line throws, and the catch below reports the
            // connection as unavailable.
            Uri lastUri = Uri.parse(lastRequest.a.i);
            String newHost = newUri.getScheme() + newUri.getAuthority() + newUri.getPath();
            String oldHost = lastUri.getScheme() + lastUri.getAuthority() + lastUri.getPath();

            LogUtil.i(TAG, StringUtils.concat("state ", Integer.toBinaryString(state), " new | ", newHost, " old | ", oldHost, " ", address));

            boolean isAvailable = true;
            // The policy result is computed here but checked last, after the host comparison and
            // the state test.
            if (null != connectionPolicy) {
                // 是否支持复用
                isAvailable = connectionPolicy.isAvailable(newUri, lastUri);
            }

            newHost = newHost.replace(ALI_SUFFIX, "");
            oldHost = oldHost.replace(ALI_SUFFIX, "");

            if (!newHost.equals(oldHost)) {
                return false;
            }

            // 仅空闲或正在连接中的连接可复用
            if (!isIdle() && !checkState(1)) {
                return false;
            }

            if (!isAvailable) {
                return false;
            }
        } catch (Exception e) {
            // 异常时视为不可用
            LogUtil.w(TAG, e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * The session listener is replaced on every call, including reuse, so later events reach the
     * newest caller.
     */
    @Override
    public synchronized void doConnect(Request request, WebSocketListener listener) {
        // 连接的时候就更新回调
        eventDispatcher.setListener(listener);

        // State 0 means no socket was ever started, so this is the only path that creates one.
        if (state == 0) {
            lastRequest = request;
            this.address = UrlUtils.normalizeUrl(lastRequest.a.i);
            LogUtil.i(TAG, (retryCount() > 0 ? "reconnect " : "connect ") + "建立握手连接 retry=" + retryCount() + " host=" + request.a.d + " " + address);
            this.webSocket = startConnect(request, webSocketListener);
        } else if (checkState(2)) {
            LogUtil.i(TAG, "connect 复用已经打开的连接，回调onOpen " + address);
            // Reuse reports onOpen(true) and onOpen(1), while a fresh socket reports onOpen(false)
            // and onOpen(0) from the listener above.
            setIntoUse();
            eventListener.onStart();
            eventListener.onOpen(true);
            eventDispatcher.onOpen(1);
        } else if (checkState(1)) {
            LogUtil.i(TAG, "正在连接... " + address);
            eventListener.onStart();
        }

    }

    /**
     * Returns false for a missing socket, null text or a connection not marked connected;
     * otherwise returns OkHttp's send result, which is false when the socket is closing or its
     * outgoing queue is full.
     */
    public boolean send(String text) {
        if (webSocket == null) {
            return false;
        }

        if (text == null) {
            return false;
        }

        if (!checkState(2)) {
            return false;
        }

        return webSocket.send(text);
    }

    public boolean send(byte[] data) {
        if (webSocket == null) {
            return false;
        }

        if (data == null) {
            return false;
        }

        if (!checkState(2)) {
            return false;
        }

        return webSocket.send(ByteString.of(data));
    }

    public synchronized void ping(String text) {
    }

    /**
     * Returns false when nothing was closed: no socket, state 0, or a pooled connection parked as
     * idle. Returns true otherwise, including for codes the branches below ignore.
     */
    public synchronized boolean close(int code, String reason) {
        started = false;

        if (webSocket == null) {
            return false;
        }

        if (state == 0) {
            return false;
        }

        // 池化且可复用时，正在连接的连接放回池中，不关闭
        if (inPool) {
            // Cancelling a pooled, reusable connection that is still connecting hands it to
            // setIntoIdle and leaves the socket open.
            if (code == WS_PROTOCOL_CANCEL) {
                if (checkState(1)) {
                    if (reusable) {
                        setIntoIdle();
                        // 直接返回 不关闭连接
                        return false;
                    }
                }
            }
        }

        // For a healthy connection that is no longer connecting, CANCEL either pools it or
        // destroys it depending on inPool, USER_STOP always destroys it, and any other code
        // changes nothing.
        if (!checkState(1) && isHealthy()) {
            if (code == WS_PROTOCOL_CANCEL) {
                if (inPool) {
                    eventDispatcher.onClosed(code, "session end");
                    eventListener.onClosed(code, "session end");
                    // 清空对话回调
                    eventDispatcher.setListener(null);
                    setIntoIdle();
                } else {
                    eventDispatcher.onClosed(code, "not in pool");
                    eventListener.onClosed(code, "not in pool");
                    eventDispatcher.setListener(null);
                    LogUtil.i(TAG, "not in pool | destory " + address);
                    destroy();
                }
            }

            if (code == USER_STOP) {
                LogUtil.i(TAG, "client call | destory " + address);
                eventDispatcher.onClosed(code, "client call");
                eventListener.onClosed(code, "client call");
                eventDispatcher.setListener(null);
                destroy();
            }

        } else {
            // Unhealthy or still-connecting connections are destroyed whatever the code.
            LogUtil.i(TAG, "unHealthy state " + state + " code " + code + " " + address);
            destroy();
        }

        return true;
    }

    /**
     * Only acts on a connected socket. For example state 10 (2 | 8) becomes 6 (2 | 4) and
     * idleSince is set to the current time.
     */
    private synchronized void setIntoIdle() {
        if (checkState(2)) {
            long idleAtNanos = System.currentTimeMillis();
            LogUtil.i(TAG, "setIntoIdle " + idleAtNanos + " " + address);
            this.idleSince = idleAtNanos;
            // 去掉使用中标记，置为空闲
            setState(((state & ~8) | 4));
        }
    }

    /**
     * Has no effect in any state other than connecting or connected, so a failed or closed
     * connection never becomes started.
     */
    public synchronized void start() {
        if (checkState(1)) {
            started = true;
        }
        if (checkState(2)) {
            started = true;
        }
    }

    /**
     * Only a connected socket is cancelled and then asked to close with USER_STOP; otherwise only
     * the started flag is cleared.
     */
    public void cancel() {
        started = false;
        if (webSocket != null) {
            if (checkState(2)) {
                webSocket.cancel();
                webSocket.close(USER_STOP, null);
                LogUtil.d(TAG, "OkhttpWebSocket cancel");
            }
        }
    }

    /**
     * 真正的关闭WebSocket连接
     */
    public synchronized void realClose() {
        webSocket.close(WS_PROTOCOL_CLOSE, null);
    }

    /**
     * Marks the connection closed (64) before any teardown, so listener callbacks arriving during
     * teardown see it as destroyed.
     */
    @Override
    public synchronized void destroy() {
        int lastState = state;
        // wasEverConnected true 表示webSocket在{@code startConnect}被调用了
        boolean wasEverConnected = (lastState & 1) != 0;
        setState(64);
        LogUtil.i(TAG, "destroy | state " + Integer.toBinaryString(lastState) + " " + address);
        // When the connecting bit was set, both listeners receive onClosed with 1003 after the
        // socket is cancelled.
        if (wasEverConnected) {
            LogUtil.i(TAG, "socket --cancel-- " + address);
            webSocket.cancel();
            eventDispatcher.onClosed(1003, "cancel ");
            eventListener.onClosed(1003, "cancel ");
        }

        // Removal from ConnectionPool happens only on the first destroy; repeated calls find state
        // already 64 and skip it.
        if (lastState != 64) {
            ConnectionPool.remove(OkhttpWebSocket.this);
        }

        if (webSocket != null) {
            LogUtil.i(TAG, "socket close(1000, null) ");
            webSocket.close(1000, null);
        }
    }

    /**
     * A null listener is replaced by EMPTY so the callbacks above can call eventListener without
     * null checks.
     */
    public void setWebSocketEventListener(WebSocketEventListener eventListener) {
        if (eventListener == null) {
            this.eventListener = WebSocketEventListener.EMPTY;
        } else {
            this.eventListener = eventListener;
        }
    }

    // 打印文本消息，隐藏 audio 字段内容
    private static void logTextMessage(String text) {
        // Text that is not a JSON object is logged unchanged by the catch branch below.
        try {
            JSONObject object = new JSONObject(text);
            JSONObject dataObject = object.optJSONObject("data");
            if (dataObject != null && !TextUtils.isEmpty(dataObject.optString("audio"))) {
                dataObject.put("audio", "xxxx");
            }
            LogUtil.d(TAG, "onMessage string text " + object.toString());
        } catch (JSONException e) {
            LogUtil.d(TAG, "onResult | " + text);
        }
    }

}
