package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/** Surface light of an icon: the colour plate over the icon, drawn as its foreground. */
public class SimpleIconSurfaceLightEffect extends BaseSurfaceLightEffect {
    public SimpleIconSurfaceLightEffect(Context context) {
        super(context, 103, 1.0f);
        initSurface();
        prepareEffect();
    }
}
