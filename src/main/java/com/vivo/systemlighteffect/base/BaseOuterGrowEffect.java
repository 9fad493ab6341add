package com.vivo.systemlighteffect.base;

import android.content.Context;

import listeners.ProgressNode;

/** Base of the light effects that glow outside a shape's edge. */
public abstract class BaseOuterGrowEffect extends BaseLightEffect {
    /** The node that draws the glow's progress along the outline. */
    public ProgressNode progressNode;

    public BaseOuterGrowEffect(Context context) {
        super(context);
    }
}
