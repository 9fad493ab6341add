/*
 * Tells a tap from a long press by hand. ACTION_DOWN records position and time and schedules
 * LongPressRunnable on preference.messageHandler after the system long-press timeout. Moving more
 * than 50 px on either axis cancels it. ACTION_UP cancels the task and, if there was neither a
 * long press nor a move, calls checkUpgrade at most once per 1500 ms. The public fields hold the
 * state shared with LongPressRunnable.
 */
package com.vivo.ai.ime.setting.upgrade;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.vivo.ai.ime.util.Logger;

public class UpgradeTouchListener implements View.OnTouchListener {

    public int downX;
    public int downY;
    public View touchedView;
    public long downTime;
    public boolean moved;
    public boolean upReceived;
    public boolean longPressTriggered;
    public final UpgradePreference preference;
    public Runnable longPressTask;

    public UpgradeTouchListener(UpgradePreference preference) {
        this.preference = preference;
        longPressTask = new LongPressRunnable(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchedView = v;
        int currentX, currentY, action;
        action = event.getAction();
        currentX = (int) event.getX();
        currentY = (int) event.getY();
        final int moveThreshold = 50;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A non-zero downTime means a press is already being tracked, so a repeated DOWN
                // is ignored until UP, a move or the long press resets it to 0.
                if (downTime == 0) {
                    Logger.d(UpgradePreference.TAG, "down");
                    downTime = event.getDownTime();
                    //记录按下的坐标
                    downX = currentX;
                    downY = currentY;
                    moved = false;
                    upReceived = false;
                    longPressTriggered = false;
                    // Removing before posting keeps at most one long-press task pending.
                    preference.messageHandler.removeCallbacks(longPressTask);
                    preference.messageHandler.postDelayed(longPressTask,
                            ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Compared in view pixels against the down point. With a press at (100, 100), a
                // move to (100, 151) differs by 51 > 50 and cancels; a move to (100, 150) does
                // not.
                if (!moved
                        && (Math.abs(downX - currentX) > moveThreshold || Math
                                .abs(downY - currentY) > moveThreshold)) {
                    moved = true;
                    downTime = 0;
                    preference.messageHandler.removeCallbacks(longPressTask);
                    Logger.d(UpgradePreference.TAG, "move");
                }
                break;
            case MotionEvent.ACTION_UP:
                Logger.d(UpgradePreference.TAG, "up");
                upReceived = true;
                downTime = 0;
                preference.messageHandler.removeCallbacks(longPressTask);
                if (!longPressTriggered && !moved) {
                    Logger.d(UpgradePreference.TAG, "onclick");
                    // For example, with lastClickTime 10000 and now 11200, the gap of 1200 is not
                    // over 1500, so the tap is ignored. Since lastClickTime starts at 0, the first
                    // tap passes once the device has been up more than 1.5 s.
                    if ((SystemClock.elapsedRealtime() - preference.lastClickTime) > 1500) {
                        preference.lastClickTime = SystemClock.elapsedRealtime();
                        preference.checkUpgrade(true);
                    }
                }
                break;
            default:
                break;
        }

        // Returning true for every action keeps this listener receiving the rest of the gesture.
        return true;
    }
}
