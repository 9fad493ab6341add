/*
 * Runnable that does one of two deferred setup steps on a JoviDeviceStateManager, chosen by which
 * constructor built it. Mode 0 registers the manager's lifecycle observer on the process-wide
 * lifecycle. Mode 1 recomputes the screen mode from the context the manager holds.
 */
package com.vivo.ai.ime.framework;

import android.content.res.Configuration;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.util2.DeviceUtils;

import java.lang.ref.Reference;

public final class DeviceStateInitTask implements Runnable {
    public final int mode;
    public final JoviDeviceStateManager manager;

    public DeviceStateInitTask(JoviDeviceStateManager manager) {
        this.mode = 0;
        this.manager = manager;
    }

    /**
     * The Configuration argument is not stored; passing it only selects mode 1.
     */
    public DeviceStateInitTask(JoviDeviceStateManager manager, Configuration configuration) {
        this.mode = 1;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                JoviDeviceStateManager manager = this.manager;
                manager.getClass();
                ProcessLifecycleOwner.get().getLifecycle().addObserver(manager.lifecycleObserver);
                return;
            }
            default: {
                JoviDeviceStateManager manager = this.manager;
                Reference contextRef = manager.contextRef;
                // The screen-mode update is skipped when the reference is absent or its referent
                // has been cleared.
                if (contextRef != null && contextRef.get() != null) {
                    manager.updateScreenMode(DeviceUtils.isFolderByDisplay(manager.contextRef.get()));
                    return;
                }
                return;
            }
        }
    }
}
