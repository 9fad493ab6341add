package com.vivo.ai.ime.ui.panel.view.stylus;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The symbol popup's frame: a rounded panel behind the grid, its colour set by the popup, with a
 * darker edge in night mode.
 */
public final class ShadowLayout extends FrameLayout {
    public boolean nightMode;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        setElevation(nightMode ? 0f : getResources().getDisplayMetrics().density * 4);
    }

    public void setBgColor(int color) {
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(getResources().getDisplayMetrics().density * 12);
        bg.setStroke(1, nightMode ? Color.BLACK : Color.LTGRAY);
        setBackground(bg);
    }
}
