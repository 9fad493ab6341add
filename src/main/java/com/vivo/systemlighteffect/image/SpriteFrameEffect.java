package com.vivo.systemlighteffect.image;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/** Light of a sprite-frame animation: the colour plate over the view. */
public class SpriteFrameEffect extends BaseSurfaceLightEffect {
    public SpriteFrameEffect(Context context) {
        super(context);
        initSurface();
    }
}
