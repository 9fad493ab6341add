/*
 * Masks the base surface effect's overlay with a vertical gradient. A full-width rectangle painted
 * in DST_IN mode with a raw-resource gradient shader is drawn inside a layer in drawOverlay. The
 * constructor sets a mask offset of 50 between preparing the surface and preparing the effect. All
 * shader uniforms are set in onSizeChanged: first the size, then three default passes, then a
 * gradient start and end derived from maskHeight.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import render.EffectRenderer;
import app.lighteffect2.AreaGradientEffect;
import shader.GradientStartUniform;
import shader.ShaderDefaults;
import app.lighteffect2.ShaderUniforms;
import app.lighteffect2.ShaderSourceUniforms;

public class GlobalSurfaceMaskLightEffect extends BaseSurfaceLightEffect {
    public final Paint paint;
    /**
     * Height below the top padding, recorded on each size change and used for the gradient bounds.
     */
    public float maskHeight;
    public final AreaGradientEffect shader;
    public final EffectRenderer.RectRenderer effectDrawable;
    private static final String TAG = "GlobalSurfaceMaskLightEffect";
    /**
     * Passed to setMaskOffset after prepareSurface and before prepareEffect.
     */
    private static final float MASK_OFFSET = 50.0f;
    private static final int DEFAULT_EFFECT_ID = 101;

    public GlobalSurfaceMaskLightEffect(Context context) {
        super(context, DEFAULT_EFFECT_ID, 1.0f);
        prepareSurface();
        setMaskOffset(MASK_OFFSET);
        prepareEffect();
        Paint paint = new Paint(1);
        this.paint = paint;
        paint.setStyle(Paint.Style.FILL);
        // DST_IN turns the gradient into an alpha mask over what is already in the layer.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        AreaGradientEffect areaShader = new AreaGradientEffect(context, R.raw.gradient_board_mask_light);
        this.shader = areaShader;
        paint.setShader(areaShader);
        EffectRenderer.RectRenderer rectRenderer = new EffectRenderer.RectRenderer(paint);
        this.effectDrawable = rectRenderer;
        addRenderer(rectRenderer);
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        EffectRenderer.RectRenderer rectRenderer = this.effectDrawable;
        if (rectRenderer != null) {
            canvas.saveLayer(0.0f, 0.0f, rectRenderer.width, rectRenderer.height, null);
        }
        super.drawOverlay(canvas);
        if (this.effectDrawable != null) {
            canvas.restore();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        StringBuilder sb = new StringBuilder("[onSizeChanged] w:");
        sb.append(w);
        sb.append(", h:");
        sb.append(h);
        sb.append(", oldw:");
        sb.append(oldw);
        sb.append(", oldh:");
        sb.append(oldh);
        sb.append(", Padding: [0, ");
        LogTools.logInfo(TAG, sb.append(paddingTop).append(", 0, 0]").toString());
        float width = w;
        // Mask height excludes paddingTop; the rectangle fills it at offset 0.
        float height = h - paddingTop;
        this.maskHeight = height;
        EffectRenderer.RectRenderer rectRenderer = this.effectDrawable;
        if (rectRenderer != null) {
            rectRenderer.width = width;
            rectRenderer.height = height;
            rectRenderer.offsetX = 0.0f;
            rectRenderer.offsetY = 0.0f;
        }
        AreaGradientEffect areaShader = this.shader;
        if (areaShader != null) {
            ShaderUniforms.setSize(areaShader, width, height);
            this.shader.getClass();
            // The three default passes run first, and the gradient bounds computed from the new
            // height are written after them.
            ShaderDefaults.applyBase(areaShader);
            this.shader.getClass();
            ShaderSourceUniforms.applyDefaults(areaShader);
            this.shader.getClass();
            ShaderDefaults.applyExtra(areaShader);
            AreaGradientEffect areaShader2 = this.shader;
            areaShader2.getClass();
            // Start is 32% of the height and end adds 68% of the height to it, so the end lands at
            // maskHeight. For 1000 the start is 320 and the end is 680 + 320 = 1000.
            float gradientStart = this.maskHeight * 0.32f;
            GradientStartUniform.setStart(areaShader2, gradientStart);
            AreaGradientEffect areaShader3 = this.shader;
            areaShader3.getClass();
            ShaderSourceUniforms.setGradientEnd(areaShader3, (0.68f * this.maskHeight) + gradientStart);
        }
    }
}
