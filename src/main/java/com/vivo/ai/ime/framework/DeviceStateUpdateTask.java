/*
 * Runnable that routes one boolean device-state change into a JoviDeviceStateManager by mode: 0
 * talkback mode, 1 one-hand gesture cache and value, 2 foreground, 3 navigation icon, 4
 * input-method visibility, anything else boot-up. The foreground and visibility branches write the
 * manager's shared value holders directly and notify its listeners only when shouldUpdate reports
 * a change.
 */
package com.vivo.ai.ime.framework;

import app.util2.AppLogger;

import java.util.ArrayList;

public final class DeviceStateUpdateTask implements Runnable {
    public final int mode;
    public final JoviDeviceStateManager manager;
    public final boolean enabled;

    public DeviceStateUpdateTask(JoviDeviceStateManager manager, boolean enabled, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.manager.updateTalkbackMode(enabled);
                return;
            case 1: {
                JoviDeviceStateManager manager = this.manager;
                int i = enabled ? 1 : 0;
                manager.getClass();
                ArrayList records = AppLogger.records;
                // The cache is recorded on every run, even when the value holder ends up
                // unchanged.
                manager.oneHandGestureCache.record(i);
                if (manager.oneHandGestureValue.shouldUpdate(i != 0)) {
                    manager.oneHandGestureValue.update(i != 0);
                }
                return;
            }
            case 2: {
                JoviDeviceStateManager manager = this.manager;
                if (manager.foregroundValue.shouldUpdate(enabled)) {
                    manager.foregroundValue.update(enabled);
                    for (JoviDeviceStateManager.DeviceStateListener deviceStateListener : manager.listeners) {
                        deviceStateListener.onForegroundChanged(manager.foregroundValue.getValue());
                    }
                    // Here lastUpdateTime is recomputed only when foreground actually changed. It
                    // gets the current time when both foreground and user-present are true, and 0
                    // otherwise.
                    if (manager.foregroundValue.getValueOrDefault(false) && manager.userPresentValue.getValueOrDefault(false)) {
                        manager.lastUpdateTime = System.currentTimeMillis();
                        return;
                    } else {
                        manager.lastUpdateTime = 0;
                        return;
                    }
                }
                return;
            }
            case 3:
                this.manager.updateNavigationIcon(enabled);
                return;
            case 4: {
                JoviDeviceStateManager manager = this.manager;
                // A repeated visibility flag leaves the holder unchanged and notifies no listener.
                if (manager.imeVisibleValue.shouldUpdate(enabled)) {
                    manager.imeVisibleValue.update(enabled);
                    for (JoviDeviceStateManager.DeviceStateListener deviceStateListener : manager.listeners) {
                        deviceStateListener.onImeVisibleChanged(manager.imeVisibleValue.getValue());
                    }
                    return;
                }
                return;
            }
            default:
                this.manager.updateBootUp(enabled);
        }
    }
}
