package com.vivo.systemlighteffect.image;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/** Light of the control shown while content is being generated: the colour plate over the control. */
public class GeneratingCtrlEffect extends BaseSurfaceLightEffect {
    public GeneratingCtrlEffect(Context context) {
        super(context);
        initSurface();
    }
}
