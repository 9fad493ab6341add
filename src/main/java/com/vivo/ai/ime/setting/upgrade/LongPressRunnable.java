/*
 * Delayed task that UpgradeTouchListener posts on touch down. When it runs, it counts the press as
 * a long press only if the finger is still down and has not moved. In that case it calls the
 * preference's onLongClick with the touched view.
 */
package com.vivo.ai.ime.setting.upgrade;

import app.util2.AppLogger;
import com.vivo.ai.ime.util.Logger;

public class LongPressRunnable implements Runnable {

    public final UpgradeTouchListener listener;

    public LongPressRunnable(UpgradeTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppLogger.logWithTag(AppLogger.createBuilder("run downTimstamp = ")
                        .append(listener.downTime)
                        .append("; isAcctionMove = ")
                        .append(listener.moved)
                        .append("; isAcctionUp = "),
                listener.upReceived, UpgradePreference.TAG);

        if (listener.downTime != 0 && !listener.moved && !listener.upReceived) {
            Logger.d(UpgradePreference.TAG, "onLongClick");
            // Clearing downTime lets the next ACTION_DOWN start a new press. Setting
            // longPressTriggered makes the following ACTION_UP skip the click path.
            listener.downTime = 0;
            listener.longPressTriggered = true;
            //这里响应长按，优先响应长按，在UP事件判断后面是否长按要触发
            listener.preference.onLongClick(listener.touchedView);
        }
    }
}
