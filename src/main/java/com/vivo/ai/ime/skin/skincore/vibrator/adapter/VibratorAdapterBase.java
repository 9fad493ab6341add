package com.vivo.ai.ime.skin.skincore.vibrator.adapter;

import android.os.Vibrator;

/** A vibrator adapter over the system vibrator; type 0 is the line motor's, 1 the common one's. */
public abstract class VibratorAdapterBase implements VibratorAdapter {
    public final int type;
    public final Vibrator vibrator;

    public VibratorAdapterBase(int type, Vibrator vibrator) {
        this.type = type;
        this.vibrator = vibrator;
    }
}
