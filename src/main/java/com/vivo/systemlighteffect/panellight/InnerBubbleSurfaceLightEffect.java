/*
 * Draws a translucent colored rectangle over the base surface effect and follows the surface's
 * shape. The constructor prepares the surface and the effect, sets a mask offset, styles the paint
 * for day mode and registers as a surface change listener. setEffectEnv records night mode and
 * reapplies the style. That switch changes the effect id, mask offset, paint color and blend mode
 * together. onShapeChanged rescales the color plate to the shape width; onSizeChanged sizes the
 * rectangle below the top padding at shapeOffset; draw wraps the base drawing in a layer of that
 * size.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.appcompat.app.ShaderUniformSetters;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import render.EffectRenderer;
import app.lighteffect2.ColorPlateEffect;
import surface.SurfaceChangeListener;

public class InnerBubbleSurfaceLightEffect extends BaseSurfaceLightEffect implements SurfaceChangeListener {
    public final Paint paint;
    public final EffectRenderer.RectRenderer effectDrawable;
    private static final String TAG = "InnerBubbleSurfaceLightEffect";
    private static final int NIGHT_EFFECT_ID = 302;
    private static final int DEFAULT_EFFECT_ID = 301;
    private static final float MASK_OFFSET = 4.0f;
    public final float scaleRatio = 1.0f;
    /**
     * Used as the mask offset by applyNightStyle, which re-sets it after the constructor's
     * MASK_OFFSET; both values are 4.
     */
    public final float strokeWidth = 4.0f;
    /**
     * Starts false, so the constructor applies the day style; setEffectEnv keeps it current.
     */
    public boolean nightMode = false;

    public InnerBubbleSurfaceLightEffect(Context context) {
        super(context, DEFAULT_EFFECT_ID, 1.0f);
        prepareSurface();
        prepareEffect();
        setMaskOffset(MASK_OFFSET);
        Paint paint = new Paint(1);
        this.paint = paint;
        paint.setStyle(Paint.Style.FILL);
        // Must run after the paint is assigned, since applyNightStyle writes to this.paint.
        applyNightStyle(this.nightMode);
        EffectRenderer.RectRenderer rectRenderer = new EffectRenderer.RectRenderer(paint);
        this.effectDrawable = rectRenderer;
        addRenderer(rectRenderer);
        surfaceChangeListeners.add(this);
    }

    @Override
    public final void setEffectEnv(int requestScene, boolean isNightMode, boolean enableHdr) {
        StringBuilder sb = new StringBuilder("[setEffectEnv] isNightMode:");
        sb.append(isNightMode);
        sb.append(", enableHdr:");
        sb.append(enableHdr);
        sb.append(", requestScene:");
        LogTools.logEffectInfo(TAG, sb.append(requestScene).toString());
        this.nightMode = isNightMode;
        applyNightStyle(isNightMode);
    }

    /**
     * Sets effect id, mask offset, paint color and blend mode as one unit: night uses id 302 with
     * OVERLAY, day uses id 301 with DARKEN. The blend mode is cleared to null before the new mode
     * is set.
     */
    public final void applyNightStyle(boolean nightMode) {
        int paintColor;
        BlendMode blendMode;
        if (nightMode) {
            setEffectId(NIGHT_EFFECT_ID);
            setMaskOffset(this.strokeWidth);
            paintColor = 452984831;
            this.paint.setColor(paintColor);
            this.paint.setBlendMode(null);
            blendMode = BlendMode.OVERLAY;
            this.paint.setBlendMode(blendMode);
            return;
        }
        setEffectId(DEFAULT_EFFECT_ID);
        setMaskOffset(this.strokeWidth);
        paintColor = 446537117;
        this.paint.setColor(paintColor);
        this.paint.setBlendMode(null);
        blendMode = BlendMode.DARKEN;
        this.paint.setBlendMode(blendMode);
    }

    @Override
    public final void onShapeChanged(float left, float top, float width, float height) {
        LogTools.logInfo(TAG, "[onShapeChanged] left:" + left + ", top:" + top + ", width:" + width + ", height:" + height);
        float ratio = this.scaleRatio;
        LogTools.logInfo(TAG, "[setScaleRatio] width:" + width + ", scaleRatio:" + ratio);
        ColorPlateEffect colorPlateEffect = colorPlate;
        if (colorPlateEffect != null) {
            // Same scaling as the icon effect: baseWidth divided by the width, with scaleRatio 1.0
            // and no guard against a zero width.
            colorPlateEffect.engine.scale = baseWidth / (ratio * width);
            float offset = -edgeInset;
            ShaderUniformSetters.setOffset(colorPlateEffect, ((ratio - 1.0f) * width) / 2.0f + offset, offset);
        }
    }

    @Override
    public final void onOffsetChanged(int offsetX, int offsetY) {
    }

    @Override
    public final void onSceneChanged(int scene) {
    }

    @Override
    public final void draw(Canvas canvas) {
        EffectRenderer.RectRenderer rectRenderer = this.effectDrawable;
        if (rectRenderer != null) {
            // The layer bounds come from the renderer's size as of the last onSizeChanged.
            canvas.saveLayer(0.0f, 0.0f, rectRenderer.width, rectRenderer.height, null);
        }
        super.draw(canvas);
        if (this.effectDrawable != null) {
            canvas.restore();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogTools.logInfo(TAG, android.support.v4.media.StringLogHelper.buildValuesFirst(w, h, "[onSizeChanged] w:", ", h:", ", oldw:").append(oldw)
                .append(", oldh:").append(oldh).toString());
        EffectRenderer.RectRenderer rectRenderer = this.effectDrawable;
        if (rectRenderer != null) {
            rectRenderer.width = w;
            // Height excludes paddingTop, and both offsets use shapeOffset rather than 0 as in the
            // other panel effects.
            rectRenderer.height = h - paddingTop;
            rectRenderer.offsetY = shapeOffset;
            rectRenderer.offsetX = shapeOffset;
        }
    }
}
