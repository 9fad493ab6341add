package com.vivo.aospblur;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.android.internal.graphics.drawable.BackgroundBlurDrawable;
import com.vivo.aospblur.model.CornerRadius;

/**
 * Sets up the system's background blur of a view (the BackgroundBlurDrawable that the view's
 * window gives it): corner radius, blur radius, and the tint colour laid over the blur with its
 * opacity. Without such a background the settings are kept and nothing is drawn.
 */
public class SystemBlurController {
    public final View view;
    public float cornerRadius;
    public boolean blurEnabled;
    public int backgroundColor = Color.TRANSPARENT;
    public float colorOpacity = 1f;
    public int blurRadius;

    public SystemBlurController(View view) {
        this.view = view;
    }

    public void setCornerRadius(CornerRadius radius) {
        cornerRadius = radius.radius;
        apply();
    }

    public void setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
        apply();
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        apply();
    }

    public void setBlurBackgroundColorOpacity(float opacity) {
        colorOpacity = opacity;
        apply();
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
        apply();
    }

    private void apply() {
        Drawable background = view.getBackground();
        if (!(background instanceof BackgroundBlurDrawable)) return;
        BackgroundBlurDrawable blur = (BackgroundBlurDrawable) background;
        blur.setCornerRadius(cornerRadius);
        blur.setBlurRadius(blurEnabled ? blurRadius : 0);
        int alpha = Math.round(Math.max(0f, Math.min(1f, colorOpacity)) * Color.alpha(backgroundColor));
        blur.setColor(Color.argb(alpha, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
    }
}
