package com.vivo.ai.ime.skin.skincore.vibrator.adapter;

import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Key feedback on a device without a line motor: a one-shot vibration whose length follows the
 * level (levels 1 to 10 give 5 to 50 ms), at full strength in strong mode.
 */
public class CommonVibratorAdapter extends VibratorAdapterBase {
    public CommonVibratorAdapter(Vibrator vibrator) {
        super(1, vibrator);
    }

    @Override
    public void vibrate(int level, boolean strongMode) {
        if (vibrator == null || level <= 0) return;
        long duration = Math.min(10, level) * 5L;
        vibrator.vibrate(VibrationEffect.createOneShot(duration, strongMode ? 255 : VibrationEffect.DEFAULT_AMPLITUDE));
    }
}
