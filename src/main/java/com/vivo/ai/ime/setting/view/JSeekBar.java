package com.vivo.ai.ime.setting.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatSeekBar;

public class JSeekBar extends AppCompatSeekBar {
    /**
     * Protected, so only subclasses or package code can create it; the caller's context is passed
     * to the seek bar.
     */
    protected JSeekBar(Context context) {
        super(context);
    }
}
