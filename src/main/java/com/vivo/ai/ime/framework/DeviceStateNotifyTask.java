/*
 * Runnable that applies one boolean device-state change to a JoviDeviceStateManager, with mode
 * picking the state. Modes 0, 2 and 3 delegate to manager update methods. Mode 1 records one-hand
 * state in a cache and updates its value holder. Any other mode updates user presence, notifies
 * listeners on a change, and recomputes lastUpdateTime from foreground and presence.
 */
package com.vivo.ai.ime.framework;

import app.util2.AppLogger;

import java.util.ArrayList;

public final class DeviceStateNotifyTask implements Runnable {
    public final int mode;
    public final JoviDeviceStateManager manager;
    public final boolean enabled;

    public DeviceStateNotifyTask(JoviDeviceStateManager manager, boolean enabled, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.manager.updateAccessibilitySettings(enabled);
                return;
            case 1: {
                JoviDeviceStateManager manager = this.manager;
                // The flag becomes 1 or 0 for the cache, then is turned back into a boolean with i
                // != 0 for the value holder.
                int i = enabled ? 1 : 0;
                manager.getClass();
                ArrayList records = AppLogger.records;
                manager.oneHandCache.record(i);
                if (manager.oneHandValue.shouldUpdate(i != 0)) {
                    manager.oneHandValue.update(i != 0);
                }
                return;
            }
            case 2:
                this.manager.updateNavigationRaise(enabled);
                return;
            case 3:
                this.manager.updateNightModeSetting(enabled);
                return;
            default: {
                JoviDeviceStateManager manager = this.manager;
                // Listeners hear of presence only when shouldUpdate reports a change, but
                // lastUpdateTime below is recomputed on every run.
                if (manager.userPresentValue.shouldUpdate(enabled)) {
                    manager.userPresentValue.update(enabled);
                    for (JoviDeviceStateManager.DeviceStateListener listener : manager.listeners) {
                        listener.onUserPresentChanged(enabled);
                    }
                }
                // lastUpdateTime holds the current time only while both foreground and
                // user-present are true; an unset holder counts as false, so it resets to 0.
                if (manager.foregroundValue.getValueOrDefault(false) && manager.userPresentValue.getValueOrDefault(false)) {
                    manager.lastUpdateTime = System.currentTimeMillis();
                } else {
                    manager.lastUpdateTime = 0L;
                }
                return;
            }
        }
    }
}
