package com.vivo.systemlighteffect.image;

import android.content.Context;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import render.EffectRenderer;

/**
 * Light over a loading image: a blurred stroke that starts offset by initialOffsetX and
 * initialOffsetY and settles on the image as the loading animation runs.
 */
public class ImageLoadingEffect extends BaseSurfaceLightEffect {
    public float initialOffsetX;
    public float initialOffsetY;
    public final EffectRenderer.RectRenderer loadingNode;

    public ImageLoadingEffect(Context context) {
        super(context);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        loadingNode = new EffectRenderer.RectRenderer(paint);
        addRenderer(loadingNode);
    }
}
