package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/** Surface light of a button: the colour plate over the button, blurred. */
public class ButtonSurfaceLightEffect extends BaseSurfaceLightEffect {
    public ButtonSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f);
        initSurface();
        prepareEffect();
    }
}
