/*
 * Abstract edge light whose second constructor also records an effect id and scale.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;

/** Edge light coloured from a colour plate. */
public abstract class ColorPlateBasedEdgeLightEffect extends BaseEdgeLightEffect {
    public ColorPlateBasedEdgeLightEffect(Context context) {
        super(context);
    }

    public ColorPlateBasedEdgeLightEffect(Context context, int effectId, float scale) {
        // Uses the context-only parent constructor, then stores the id in both mEffectId and id.
        super(context);
        mEffectId = effectId;
        mScale = scale;
        id = effectId;
    }
}
