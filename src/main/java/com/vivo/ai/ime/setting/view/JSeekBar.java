package com.vivo.ai.ime.setting.view;

import androidx.appcompat.widget.AppCompatSeekBar;

public class JSeekBar extends AppCompatSeekBar {
    /**
     * Protected, so only subclasses or package code can create it; no context is passed to the
     * seek bar.
     */
    protected JSeekBar() {
        super(null);
    }
}
