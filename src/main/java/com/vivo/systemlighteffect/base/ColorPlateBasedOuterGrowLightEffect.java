package com.vivo.systemlighteffect.base;

import android.content.Context;

/** Outer glow coloured from a colour plate. */
public abstract class ColorPlateBasedOuterGrowLightEffect extends BaseOuterGrowEffect {
    public ColorPlateBasedOuterGrowLightEffect(Context context, int effectId, float scale, float size) {
        super(context);
        mEffectId = effectId;
        mScale = scale;
        id = effectId;
        mBlurRadius = size / 5f;
        setupBlurNode();
    }
}
