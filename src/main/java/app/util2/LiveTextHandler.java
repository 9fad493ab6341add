/*
 * Receives replies from the live-text service on the looper it is given and only logs them: 101
 * answers a start-input request and 103 a stop-input request; other codes are ignored.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class LiveTextHandler extends Handler {
    public LiveTextHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                LogUtil2.logInfo("LiveTextHelper", "ACTION_START_INPUT back");
                break;
            case 103:
                LogUtil2.logInfo("LiveTextHelper", "ACTION_STOP_INPUT back");
                break;
        }
    }
}
