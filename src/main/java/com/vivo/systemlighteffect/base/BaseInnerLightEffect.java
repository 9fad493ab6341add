package com.vivo.systemlighteffect.base;

import android.content.Context;

/** Base of the light effects that glow inside a shape's edge. */
public abstract class BaseInnerLightEffect extends BaseLightEffect {
    public BaseInnerLightEffect(Context context) {
        super(context);
    }
}
