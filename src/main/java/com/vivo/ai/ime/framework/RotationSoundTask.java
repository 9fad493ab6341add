package com.vivo.ai.ime.framework;

/**
 * Posted to the main handler by JoviDeviceStateManager: mode 0 applies a rotation, any other
 * value the input sound setting.
 */
public final class RotationSoundTask implements Runnable {
    public final int mode;
    public final JoviDeviceStateManager manager;
    public final int value;

    public RotationSoundTask(JoviDeviceStateManager manager, int value, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.value = value;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            this.manager.updateRotation(this.value);
        } else {
            this.manager.updateInputSoundSetting(this.value);
        }
    }
}
