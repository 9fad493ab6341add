/*
 * Runnable that applies one boolean change to a JoviDeviceStateManager, chosen by mode. Mode 0
 * updates the charging value holder and, if it changed, notifies every listener. Modes 1 and 2
 * delegate to the game-mode and talkback-settings updates, and any other mode to the
 * minimum-screen update.
 */
package com.vivo.ai.ime.framework;

import app.util2.AppLogger;

import java.util.ArrayList;

public final class DeviceStateSyncTask implements Runnable {
    public final int mode;
    public final JoviDeviceStateManager manager;
    public final boolean enabled;

    public DeviceStateSyncTask(JoviDeviceStateManager manager, boolean enabled, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                JoviDeviceStateManager manager = this.manager;
                manager.getClass();
                ArrayList records = AppLogger.records;
                // Listeners are told only on a change, and they receive the value read back from
                // the holder after update.
                if (manager.chargingValue.shouldUpdate(enabled)) {
                    manager.chargingValue.update(enabled);
                    for (JoviDeviceStateManager.DeviceStateListener deviceStateListener : manager.listeners) {
                        deviceStateListener.onChargingChanged(manager.chargingValue.getValue());
                    }
                    return;
                }
                return;
            }
            case 1:
                this.manager.updateGameMode(this.enabled);
                return;
            case 2:
                this.manager.updateTalkbackSettings(this.enabled);
                return;
            default:
                this.manager.updateMinScreenSetting(this.enabled);
        }
    }
}
