/*
 * Runnable that applies one boolean switch to a JoviDeviceStateManager by mode. Mode 0 delegates
 * to the atomic workbench setting. Mode 1 records simple mode in its cache and updates its value
 * holder. Any other mode updates the screen mode.
 */
package com.vivo.ai.ime.framework;

import app.util2.AppLogger;

import java.util.ArrayList;

public final class DeviceSwitchTask implements Runnable {
    public final int mode;
    public final JoviDeviceStateManager manager;
    public final boolean enabled;

    public DeviceSwitchTask(JoviDeviceStateManager manager, boolean enabled, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.manager.updateAtomicWorkbenchModeSetting(enabled);
                return;
            case 1: {
                JoviDeviceStateManager manager = this.manager;
                int i = enabled ? 1 : 0;
                manager.getClass();
                ArrayList records = AppLogger.records;
                // The cache records 1 or 0 on every run, while the value holder changes only when
                // shouldUpdate reports a difference.
                manager.simpleModeCache.record(i);
                if (manager.simpleModeValue.shouldUpdate(i != 0)) {
                    manager.simpleModeValue.update(i != 0);
                    for (JoviDeviceStateManager.DeviceStateListener listener : manager.listeners) {
                        manager.simpleModeValue.getValue();
                        listener.getClass();
                    }
                }
                return;
            }
            default:
                this.manager.updateScreenMode(enabled);
        }
    }
}
