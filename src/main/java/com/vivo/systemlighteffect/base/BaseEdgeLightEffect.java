package com.vivo.systemlighteffect.base;

import android.content.Context;

/** Base of the light effects drawn along a shape's edge. */
public abstract class BaseEdgeLightEffect extends BaseLightEffect {
    public BaseEdgeLightEffect(Context context) {
        super(context);
    }
}
