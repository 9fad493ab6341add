/*
 * Masks the base surface light with a gradient shader. A mask renderer draws in DST_IN mode inside
 * an offscreen layer saved in onDraw, so the base light keeps only the alpha the gradient gives
 * it. onSizeChanged stretches the mask to the full view and pushes size, angle, gradient ratio and
 * scale ratio into the shader from three constant fields.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.lighteffect2.AreaGradientEffect;
import lighteffect.ColorUniforms;
import lighteffect.EffectUniforms;
import lighteffect.GradientUniforms;
import app.lighteffect2.ShaderUniforms;
import render.EffectRenderer;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class MoonButtonSurfaceLightEffect extends BaseSurfaceLightEffect {
    public final Paint maskPaint;
    public final EffectRenderer.MaskRenderer maskLayer;
    public final AreaGradientEffect moonGradientShader;
    public final float scaleFactor = 1.1f;
    public final float startAngle = 225.0f;
    public final float alpha = 0.8f;

    public MoonButtonSurfaceLightEffect(Context context) {
        super(context);
        initSurface();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; DST_IN keeps earlier drawing only where the gradient
        // has alpha.
        this.maskPaint = new Paint(1);
        this.maskPaint.setStyle(Paint.Style.FILL);
        this.maskPaint.setBlendMode(BlendMode.DST_IN);
        this.moonGradientShader = new AreaGradientEffect(context, R.raw.moon_gradient_light);
        this.maskPaint.setShader(this.moonGradientShader);
        this.maskLayer = new EffectRenderer.MaskRenderer(this.maskPaint);
        addRenderer(this.maskLayer);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        EffectRenderer.BaseRenderer maskRenderer = this.maskLayer;
        if (maskRenderer != null) {
            // The saved layer confines the DST_IN mask to this effect's own drawing; its bounds
            // are the mask size set in onSizeChanged.
            canvas.saveLayer(0.0f, 0.0f, maskRenderer.right, maskRenderer.bottom, null);
        }
        super.onDraw(canvas);
        if (this.maskLayer != null) {
            canvas.restore();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int retX, int retY) {
        super.onSizeChanged(w, h, retX, retY);
        if (this.maskLayer != null) {
            this.maskLayer.right = w;
            this.maskLayer.bottom = h;
        }
        if (this.moonGradientShader != null) {
            ShaderUniforms.setSize(this.moonGradientShader, w, h);
            // 225 - 270 = -45 degrees, which is about -0.785 radians.
            EffectUniforms.setAngle(this.moonGradientShader, (float) Math.toRadians(this.startAngle - 270.0f));
            // The 0.8 alpha field is sent as the gradient ratio, and the 1.1 scale factor is sent
            // as the color ratio.
            GradientUniforms.setGradientRatio(this.moonGradientShader, this.alpha);
            ColorUniforms.setRatio(this.moonGradientShader, this.scaleFactor);
        }
    }
}
