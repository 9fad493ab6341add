package com.vivo.aospblur.extension;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Posted after a blurred view is laid out: its blurred background is drawn again at the new size. */
public final class SkinBlurExtensionsKt {
    private SkinBlurExtensionsKt() {
    }

    public static void redrawBackground(View view) {
        Drawable background = view.getBackground();
        if (background != null) {
            background.setBounds(0, 0, view.getWidth(), view.getHeight());
            background.invalidateSelf();
        }
    }
}
