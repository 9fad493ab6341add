/*
 * Abstract base for outer-grow effects that, at construction, fixes the effect id and scale and
 * stores one outer extent both as given and doubled.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;

import controller.EffectController;

public abstract class DiffusionOuterGrowLightEffect extends BaseOuterGrowEffect {
    public final float outerDiameter;
    public final float outerRadius;
    public EffectController outerNode;

    public DiffusionOuterGrowLightEffect(Context context, int surfaceId, float exampleSize, float outerDiff) {
        super(context);
        mEffectId = surfaceId;
        mScale = exampleSize;
        outerRadius = outerDiff;
        // The diameter is twice the given value; e.g. outerDiff 100 gives outerRadius 100 and
        // outerDiameter 200.
        outerDiameter = outerDiff * 2;
    }
}
