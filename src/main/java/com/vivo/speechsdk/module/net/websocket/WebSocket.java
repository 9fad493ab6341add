/*
 * Wraps one OkHttp-based VivoWebSocket that a ConnectionPool can park and hand out again across
 * sessions, tracking its phase as state bits inherited from AbstractConnection. doConnect opens a
 * new socket, reattaches an already open one, or waits on a pending one. Socket callbacks arrive
 * through internalListener and go to both the WebSocketEventListener and the EventDispatcher.
 * close picks by code between parking the connection idle and destroying it, and destroy releases
 * it from the pool. The started flag, set by start and cleared by cancel and close, decides
 * whether a completed open is reported or parked idle. Most state changes hold this object's
 * monitor.
 */
package com.vivo.speechsdk.module.net.websocket;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import util.LogUtil;
import strings.StringUtils;
import com.vivo.speechsdk.module.api.net.IConnectionPolicy;
import com.vivo.speechsdk.module.api.net.IHostSelector;
import com.vivo.speechsdk.module.api.net.WebSocketEventListener;
import com.vivo.speechsdk.module.api.net.WebSocketListener;
import com.vivo.speechsdk.module.net.utils.UrlUtils;

import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.ByteString;

public class WebSocket extends AbstractConnection implements ConnectionPool.PoolListener {

    private static final String TAG = "WebSocket";

    /**
     * Removed from both compared strings in isAvailable, so two URIs that differ only by this text
     * still match.
     */
    private static final String SUFFIX_ALI = "-ali";
    private static final int STATE_POOLED = 10;
    /**
     * Works out to 10 | 1 = 11; it is only stored in useState and sent as arg1 of the state-change
     * message.
     */
    private static final int STATE_IN_USE = STATE_POOLED | 1;

    /**
     * Close codes: 1000 is what destroy sends on the socket, 1001 lets close park a pooled
     * connection, and 1002 is the explicit user stop.
     */
    public static final int WS_PROTOCOL_CLOSE = 1000;
    public static final int WS_PROTOCOL_CANCEL = 1001;
    public static final int USER_STOP = 1002;

    /**
     * Message codes for handlerCallback; only MSG_STATE_CHANGE is posted in this class.
     */
    private static final int MSG_STATE_CHANGE = 100;
    private static final int MSG_RECONNECT = 102;
    private static final int MSG_DESTROY = 103;
    private static final int DEFAULT_TIMEOUT_MS = 0x12C;
    private volatile int useState = STATE_POOLED;
    private Handler handler;
    private ConnectionPool pool;
    private VivoWebSocket socket;
    private OkHttpClient client;
    private int pingInterval;
    private EventDispatcher dispatcher;

    private IConnectionPolicy connectionPolicy;

    /**
     * Defaults to EMPTY, and setWebSocketEventListener maps null back to EMPTY, so callbacks call
     * it without null checks.
     */
    private WebSocketEventListener eventListener = WebSocketEventListener.EMPTY;
    /**
     * Attached to the socket when close parks it in the pool, so frames arriving while idle go
     * here instead of internalListener.
     */
    private okhttp3.WebSocketListener idleListener = new EmptyListener();

    /**
     * Time the connection became idle, or Long.MAX_VALUE while in use; exposed through idleAtTime.
     */
    private volatile long idleAtMillis;

    /**
     * Decides whether a close with WS_PROTOCOL_CANCEL parks the connection or destroys it.
     */
    private boolean inPool = true;
    private boolean allowReuse = true;
    private String endpoint = "";

    /**
     * Read by internalListener.onOpen to choose between reporting the open and parking the socket
     * idle.
     */
    private volatile boolean started = false;

    public WebSocket(ConnectionPool pool, OkHttpClient client, IConnectionPolicy connectionPolicy,
                     IHostSelector selector, Looper looper, boolean inPool, boolean allowReuse, int ping) {
        super(allowReuse, selector);

        handler = new Handler(looper, handlerCallback);
        this.connectionPolicy = connectionPolicy;

        this.pool = pool;
        this.client = client;
        this.inPool = inPool;
        this.allowReuse = allowReuse;
        this.idleAtMillis = System.currentTimeMillis();
        this.pingInterval = ping;
        dispatcher = new EventDispatcher();
    }

    /**
     * Sets the flag only while checkState(1) or checkState(2) holds; otherwise the call is ignored
     * and a later open is parked idle without notifying the dispatcher.
     */
    public synchronized void start() {
        if (checkState(1) || checkState(2)) {
            started = true;
        }
    }

    /**
     * like .close() but doesn't wait for server close frame and doesn't return connection back to
     * connection pool
     */
    public void cancel() {
        // Cleared before the socket check, so even without a socket any later open is not
        // reported.
        started = false;

        if (socket != null) {
            if (!checkState(2)) {
                return;
            }

            // Cancels and closes with USER_STOP without changing state or releasing from the pool.
            socket.cancel();
            socket.close(USER_STOP, null);

            LogUtil.d(TAG, "WebSocket cancel");
        }
    }

    /**
     * like .cancel() socket to normal closing state
     * recycle to pool for reuse
     */
    public synchronized boolean close(int code, String reason) {
        // Returns false when nothing was torn down or notified: no socket, state 0, or the quiet
        // early park below.
        started = false;
        if (socket == null) {
            return false;
        }

        if (state == 0) {
            return false;
        }

        // Quiet park: a pooled socket still at bit 1 with reuse allowed goes idle without listener
        // calls; setIntoIdle only acts if bit 2 is also set.
        if (inPool && code == WS_PROTOCOL_CANCEL) {
            if (checkState(1) && allowReuse) {
                setIntoIdle();
                return false;
            }
        }

        // still connecting or unhealthy: tear the connection down
        if (checkState(1) || !isHealthy()) {
            LogUtil.i(TAG, "unHealthy state " + state + " code " + code + " " + endpoint);
            destroy();
            return true;
        }

        // Listener swap comes first so late frames skip the session, and onClosed is dispatched
        // before the dispatcher listener is cleared so the caller still sees the close.
        if (code == WS_PROTOCOL_CANCEL && inPool) {
            socket.setListener(idleListener);
            dispatcher.onClosed(code, "session end");
            eventListener.onClosed(code, "session end");
            //置空避免数据回调
            dispatcher.setListener(null);

            setIntoIdle();
        } else if (code == WS_PROTOCOL_CANCEL && !inPool) {
            dispatcher.onClosed(code, "not in pool");
            eventListener.onClosed(code, "not in pool");
            //置空避免数据回调
            dispatcher.setListener(null);
            LogUtil.i(TAG, "not in pool | destory " + endpoint);
            destroy();
        }

        // Codes other than 1001 and 1002 that pass the health check reach no branch and return
        // true with the socket left open.
        if (code == USER_STOP) {
            LogUtil.i(TAG, "client call | destory " + endpoint);
            dispatcher.onClosed(code, "client call");
            eventListener.onClosed(code, "client call");
            //置空避免数据回调
            dispatcher.setListener(null);
            destroy();
        }

        return true;
    }

    @Override
    public long connectTimeout() {
        return client.w;
    }

    @Override
    public synchronized void destroy() {
        // The old state is read before overwriting with 64. Example: from 1, bit 1 is set, so the
        // socket is cancelled and 1003 is reported; from 10 it is only released and closed with
        // 1000.
        int oldState = state;
        boolean isCanceled = (oldState & 1) != 0;
        setState(64);
        LogUtil.i(TAG, "destroy | state " + Integer.toBinaryString(oldState) + " " + endpoint);
        if (isCanceled) {
            LogUtil.i(TAG, "socket --cancel-- " + endpoint);
            socket.cancel();
            dispatcher.onClosed(1003, "cancel ");
            eventListener.onClosed(1003, "cancel ");

        }
        // A second destroy sees 64, skips the pool release, and still closes the socket again.
        if (oldState != 64) {
            ConnectionPool.release(this);
        }
        if (socket != null) {
            LogUtil.i(TAG, "socket close(1000, null) ");
            socket.close(WS_PROTOCOL_CLOSE, null);
        }
    }

    /**
     * 连接到socket
     */
    @Override
    public synchronized void doConnect(Request okRequest, WebSocketListener listener) {
        // The listener is replaced first in every branch, so callbacks from a reused or pending
        // socket reach the new caller.
        dispatcher.setListener(listener);
        if (state == 0) {
            // endpoint is used only in log lines.
            endpoint = UrlUtils.endpointOf(okRequest.a.i);
            LogUtil.i(TAG, (getRetryCount() > 0 ? "reconnect " : "connect ")
                    + "建立握手连接 retry=" + getRetryCount() + " host=" + okRequest.a.d + " " + endpoint);
            socket = connectSocket(okRequest, internalListener);
        } else if (checkState(2)) {
            LogUtil.i(TAG, "connect " + "复用已经打开的连接，回调onOpen " + endpoint);
            socket.setListener(internalListener);
            setIntoUse();
        } else if (checkState(1)) {
            LogUtil.i(TAG, "正在连接... " + endpoint);

            if (socket != null) {
                eventListener.onStart();
                socket.setPingListener(pingListener);
            }
        }
    }

    @Override
    public long idleAtTime() {
        return idleAtMillis;
    }

    @Override
    public boolean isAvailable(Uri uri) {
        // Matches on scheme, authority and path after removing "-ali", then requires idle or
        // pending state and a policy match. Any exception is logged and yields false.
        try {
            Uri requestUri = Uri.parse(request().a.i);

            // Pieces are joined with no separators, and query and fragment are ignored.
            String nHost = uri.getScheme() + uri.getAuthority() + uri.getPath();
            String oHost = requestUri.getScheme() + requestUri.getAuthority() + requestUri.getPath();

            boolean networkPolicyMatch = true;
            LogUtil.i(TAG, StringUtils.concat("state ", Integer.toBinaryString(state)
                    , " new | ", nHost, " old | ", oHost, " ", endpoint));

            // The policy is evaluated before the host comparison but only applied after it.
            if (connectionPolicy != null) {
                networkPolicyMatch = connectionPolicy.isAvailable(uri, requestUri);
            }

            nHost = nHost.replace(SUFFIX_ALI, "");
            oHost = oHost.replace(SUFFIX_ALI, "");
            if (!nHost.equals(oHost)) {
                return false;
            }

            if (!isIdle() && !checkState(1)) {
                return false;
            }

            if (!networkPolicyMatch) {
                return false;
            }

            return true;
        } catch (Exception e) {
            LogUtil.w(TAG, e.getMessage());
        }
        return false;
    }

    @Override
    public boolean isIdle() {
        return checkState(4);
    }

    public synchronized void ping(String pay) {
        // Needs both bits 2 and 8, as in state 10; setIntoIdle clears bit 8, so parked sockets are
        // not probed.
        if (socket != null && checkState(2) && checkState(8)) {
            socket.detectLatency(pay);
        }
    }

    public synchronized void realClose() {
        socket.close(1000, null);
    }

    /**
     * Returns false instead of throwing when there is no socket, the text is null or bit 2 is not
     * set; otherwise the socket's own result.
     */
    public boolean send(String string) {
        if (socket == null) {
            return false;
        }
        if (string == null) {
            return false;
        }

        if (!checkState(2)) {
            return false;
        }

        return socket.send(string);
    }

    @Override
    public synchronized void setIntoUse() {
        //setIntoUse 只会在idleState时候生效
        if (isIdle()) {
            idleAtMillis = Long.MAX_VALUE;
            setState(10);
            LogUtil.i(TAG, "setIntoUse " + endpoint);
            useState = STATE_IN_USE;

            // Posts arg1 = 11 to the looper's handler.
            handler.obtainMessage(MSG_STATE_CHANGE, STATE_IN_USE, 0).sendToTarget();
        }
    }

    public void setWebSocketEventListener(WebSocketEventListener eventListener) {
        if (eventListener == null) {
            this.eventListener = WebSocketEventListener.EMPTY;
        } else {
            this.eventListener = eventListener;
        }
    }

    /**
     * Same guards as the text overload; the bytes are wrapped with ByteString.of.
     */
    public boolean send(byte[] data) {

        if (socket == null) {
            return false;
        }

        if (data == null) {
            return false;
        }

        if (!checkState(2)) {
            return false;
        }
        return socket.send(ByteString.of(data));
    }

    /**
     * now websocket object is in pool
     * set it to idle, then pool can recycle websocket object
     */
    private synchronized void setIntoIdle() {
        if (checkState(2)) {
            long now = System.currentTimeMillis();
            LogUtil.i(TAG, "setIntoIdle " + now + " " + endpoint);
            idleAtMillis = now;
            // Clears bit 8 and sets bit 4. Example: 10 (1010) & ~8 = 2, then | 4 = 6 (0110), the
            // same value onOpen uses when not started.
            setState((state & (~8)) | 4);
        }
    }

    private VivoWebSocket connectSocket(Request request, okhttp3.WebSocketListener listener) {
        // Uses the constructor's ping interval when non-zero, otherwise the client's value.
        VivoWebSocket socket = new VivoWebSocket(request, listener, new Random(), pingInterval != 0 ? pingInterval : client.z);
        // State becomes 1 before connect so calls made while the handshake runs see a pending
        // connection.
        setState(1);
        eventListener.onStart();
        socket.setPingListener(pingListener);
        socket.connect(client);
        return socket;
    }

    private okhttp3.WebSocketListener internalListener = new okhttp3.WebSocketListener() {
        @Override
        public void onOpen(com.vivo.speechsdk.module.net.websocket.WebSocket webSocket, Response response) {
            // Drops events from any socket other than the current one, such as a socket replaced
            // by a newer connectSocket.
            if (webSocket != socket) {
                LogUtil.w(TAG, "drop onOpen websocket object not same");
                return;
            }

            // Holds the monitor so this transition cannot interleave with close, doConnect or
            // setIntoUse.
            synchronized (WebSocket.this) {
                if (checkState(1)) {
                    // eventListener hears every open from state 1, while the dispatcher hears it
                    // only when started.
                    eventListener.onOpen(false);

                    if (started) {
                        //正常onOpen回调
                        idleAtMillis = Long.MAX_VALUE;
                        setState(10);
                        LogUtil.i(TAG, "onOpen " + endpoint
                                + " " + Integer.toBinaryString(state));
                        dispatcher.onOpen(0);
                    } else {
                        idleAtMillis = System.currentTimeMillis();
                        setState(6);
                        LogUtil.w(TAG, "onOpen but user not started, don't notify "
                                + endpoint + " "
                                + Integer.toBinaryString(state));
                    }
                } else if (isIdle()) {
                    LogUtil.i(TAG, "onOpen but already idle" + endpoint);
                } else {
                    // An open arriving in any state that is neither pending nor idle tears the
                    // connection down.
                    destroy();
                }
            }

            // Called after the synchronized block in every branch, including after destroy.
            onConnectSuccess();
        }

        @Override
        public void onMessage(com.vivo.speechsdk.module.net.websocket.WebSocket webSocket, String text) {
            if (webSocket != socket) {
                LogUtil.w(TAG, "drop onMessage1 websocket object not same");
                return;
            }
            // The per-message log line is written only when debug is false.
            if (!WebSocket.this.debug) {
                LogUtil.d(TAG, "onMessage string text " + endpoint);
            }
            eventListener.onMessage(text);
            dispatcher.onMessage(text);
        }

        @Override
        public void onMessage(com.vivo.speechsdk.module.net.websocket.WebSocket webSocket, ByteString bytes) {
            if (webSocket != socket) {
                LogUtil.w(TAG, "drop onMessage2 websocket object not same");
                return;
            }
            if (!WebSocket.this.debug) {
                LogUtil.d(TAG, "onMessage bytes " + endpoint);
            }
            // Each listener gets its own array from a separate toByteArray call.
            if (bytes != null) {
                eventListener.onMessage(bytes.toByteArray());
                dispatcher.onMessage(bytes.toByteArray());
            }
        }

        @Override
        public void onClosing(com.vivo.speechsdk.module.net.websocket.WebSocket webSocket, int code, String reason) {
            if (webSocket != socket) {
                LogUtil.w(TAG, "drop onClosing websocket object not same");
                return;
            }
            LogUtil.d(TAG, "onClosing " + endpoint);
            // State is set before notifying, so listeners already see 32.
            setState(32);
            eventListener.onClosing(code, reason);
            dispatcher.onClosing(code, reason);
        }

        @Override
        public void onClosed(com.vivo.speechsdk.module.net.websocket.WebSocket webSocket, int code, String reason) {
            if (webSocket != socket) {
                LogUtil.w(TAG, "drop onClosed websocket object not same");
                return;
            }
            LogUtil.d(TAG, "onClosed " + endpoint);
            setState(64);
            eventListener.onClosed(code, reason);
            dispatcher.onClosed(code, reason);
        }

        @Override
        public void onFailure(com.vivo.speechsdk.module.net.websocket.WebSocket webSocket, Throwable t, Response response) {

            StringBuilder stringBuilder = new StringBuilder();

            if (webSocket != socket) {
                stringBuilder.append("drop onFailure | ");
            } else {
                stringBuilder.append("onFailure | ");
                String errMsg = describeResponse(response);
                // eventListener always hears the failure; the code passed is 0 when there is no
                // response.
                eventListener.onFailure(t, response == null ? 0 : response.c, errMsg);
                int ret = 0;
                try {
                    ret = onConnectFailed(t);
                } catch (Throwable e) {
                    LogUtil.w(TAG, "onConnectFailed | " + e.getMessage() + " " + endpoint);
                }

                // A non-zero result from onConnectFailed, or a connection already at 64, leaves
                // state and the dispatcher untouched.
                if (ret == 0 && state != 64) {
                    // Setting 16 first means destroy sees bit 1 clear, so it releases and closes
                    // with 1000 but skips cancel and the 1003 notice.
                    setState(16);
                    destroy();
                    dispatcher.onFailure(t, response != null ? response.c : 0, errMsg);
                }
            }

            LogUtil.w(TAG, stringBuilder
                    .append(t == null ? "null" : t.getMessage()).append(" ")
                    .append(endpoint).toString());
        }
    };

    private VivoWebSocket.PingListener pingListener = new VivoWebSocket.PingListener() {
        @Override
        public void onPing(int interval) {
            // The event carries the URI of the current request.
            PingOn pingOn = new PingOn();
            pingOn.uri = Uri.parse(request().a.i);
            eventListener.onEvent(pingOn);
        }

        @Override
        public void onPong(int latency) {
            PingOff pingOff = new PingOff();
            pingOff.latency = latency;
            eventListener.onEvent(pingOff);
        }
    };

    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returns true for every message, marking each one handled.
            switch (msg.what) {
                case MSG_STATE_CHANGE:
                case MSG_RECONNECT:
                    break;
                case MSG_DESTROY:
            }
            return true;
        }
    };
}
