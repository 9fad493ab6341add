/*
 * Keeps one process-wide connection to a bound messenger service and sends it start and stop
 * requests for live-text input. The service connection stores the service messenger and links a
 * death recipient to its binder. A disconnect or a binder death sends a stop request, and then
 * releaseAll clears the messenger and the connection state. Each request is a Message carrying
 * replyMessenger, so replies reach LiveTextHandler on the main looper. connectState is 0 after
 * releaseAll and 2 after a connection; a value of 1 makes onServiceConnected send a start request
 * straight away.
 */
package app.util2;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public final class LiveTextHelper {
    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see a
     * fully constructed instance.
     */
    public static volatile LiveTextHelper instance = null;
    /**
     * Service messenger, null before the first connection and after releaseAll; while it is null,
     * start and stop only log an error.
     */
    public Messenger messenger;
    public int connectState = 0;
    public boolean bound = false;
    public String targetPackage = null;
    public String pendingAction = null;
    public Context context = null;
    public static int sessionId = -1;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Starts the live-text input for the context set before it is posted. */
    public final Runnable startRunnable = () -> startInput(context);
    public final com.vivo.penengine.engine.view.DispatchRunnable retryTask = new com.vivo.penengine.engine.view.DispatchRunnable(6, this);
    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtil2.logInfo("LiveTextHelper", "onServiceConnected callback");
            messenger = new Messenger(iBinder);
            try {
                // linkToDeath throws if the binder is already dead; that exception is ignored, and
                // then no death callback will arrive.
                iBinder.linkToDeath(deathRecipient, 0);
            } catch (Exception ignored) {
            }
            // A start request made while connecting is sent once the service is bound.
            if (connectState == 1) {
                connectState = 2;
                startInput(context);
            } else {
                connectState = 2;
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            LogUtil2.logInfo("LiveTextHelper", "onServiceDisconnected callback");
            // Stop is sent before releaseAll because releaseAll drops the messenger that stopInput
            // needs; if the send fails, the error is only logged.
            stopInput();
            releaseAll();
        }
    };
    public final ServiceDeathRecipient deathRecipient = new ServiceDeathRecipient(this);
    public final Messenger replyMessenger = new Messenger(new LiveTextHandler(Looper.getMainLooper()));

    public static LiveTextHelper getInstance() {
        if (instance == null) {
            synchronized (LiveTextHelper.class) {
                if (instance == null) {
                    instance = new LiveTextHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Unlinks the death recipient first so a later death of the old binder does not repeat this
     * cleanup, then clears the messenger and resets connectState to 0.
     */
    public final void releaseAll() {
        LogUtil2.logInfo("LiveTextHelper", "releaseAll called");
        try {
            if (messenger != null && messenger.getBinder() != null) {
                messenger.getBinder().unlinkToDeath(deathRecipient, 0);
            }
        } catch (Exception ignored) {
        }
        messenger = null;
        connectState = 0;
    }

    /**
     * Sends what 101 with the source id and the given context's package name in a Bundle, and
     * replies come back through replyMessenger. A null context throws inside the try, and that
     * exception is logged like a failed send.
     */
    public final void startInput(Context context) {
        if (messenger != null) {
            try {
                Message message = Message.obtain(null, 101);
                Bundle bundle = new Bundle();
                bundle.putString("sourceId", "input_method");
                bundle.putString("key_package_name", context.getPackageName());
                message.setData(bundle);
                message.replyTo = replyMessenger;
                messenger.send(message);
            } catch (Exception e) {
                LogUtil2.logErrorWithThrowable("LiveTextHelper", "startInput.exception", e);
            }
        } else {
            LogUtil2.logError("LiveTextHelper", "startInput.service is null");
        }
    }

    /**
     * Sends what 103 with no data; it is called on disconnect and on binder death before the state
     * is released.
     */
    public final void stopInput() {
        if (messenger != null) {
            try {
                Message message = Message.obtain(null, 103);
                message.replyTo = replyMessenger;
                messenger.send(message);
            } catch (Exception e) {
                LogUtil2.logErrorWithThrowable("LiveTextHelper", "stopInput.exception", e);
            }
        } else {
            LogUtil2.logError("LiveTextHelper", "stopInput.service is null");
        }
    }
}
