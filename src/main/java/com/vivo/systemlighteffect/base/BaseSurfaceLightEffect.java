package com.vivo.systemlighteffect.base;

import android.content.Context;

/** Base of the light effects drawn over a surface (a panel, a key, a button). */
public abstract class BaseSurfaceLightEffect extends BaseLightEffect {
    /** Set while the diffusion-in animation runs. */
    public boolean isDiffusing;

    public BaseSurfaceLightEffect(Context context) {
        super(context);
    }

    public BaseSurfaceLightEffect(Context context, int effectId, float scale) {
        super(context, effectId, scale);
    }
}
