package com.vivo.ai.ime.skin.skincore.vibrator.adapter;

/** Plays the key feedback vibration at a level (the vibration's strength setting). */
public interface VibratorAdapter {
    void vibrate(int level, boolean strongMode);
}
