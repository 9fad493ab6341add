package com.vivo.systemlighteffect.base;

import android.content.Context;

/** Outer glow coloured from a colour plate. */
public abstract class ColorPlateBasedOuterGrowLightEffect extends BaseOuterGrowEffect {
    /** How far the glow reaches outside the shape (its size); the colour plate is shifted by it. */
    public final float offset;

    public ColorPlateBasedOuterGrowLightEffect(Context context, int effectId, float scale, float size) {
        super(context);
        mEffectId = effectId;
        mScale = scale;
        id = effectId;
        mBlurRadius = size / 5f;
        offset = size;
        setupBlurNode();
    }
}
