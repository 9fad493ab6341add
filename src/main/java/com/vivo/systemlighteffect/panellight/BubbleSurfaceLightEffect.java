/*
 * Masks the base surface effect with a gradient "bubble". A rectangle painted in DST_IN mode with
 * a raw-resource shader keeps the layer's existing pixels only where the gradient has alpha.
 * setEffectEnv uses night mode and the scene to choose the effect id, the color-plate opacity and
 * level, the light ratio and the bubble offset. onSizeChanged sizes the renderer and pushes size,
 * gradient top and bubble offset into the shader. Only onSizeChanged writes bubbleOffset to the
 * shader, so a value chosen in setEffectEnv takes effect on the next size change.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import androidx.appcompat.app.ShaderUniformSetters;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import render.EffectRenderer;
import app.lighteffect2.AreaShader;
import app.lighteffect2.ColorPlateEffect;
import app.callbacks.EffectArraySetters;
import app.callbacks.ShaderSurfaceSetter;
import app.callbacks.ShaderUniformSetter;

public class BubbleSurfaceLightEffect extends BaseSurfaceLightEffect {
    public final Paint paint;
    /**
     * Height below the top padding, recorded on each size change and used to place the gradient
     * top.
     */
    public float bubbleHeight;
    /**
     * The gradient top is set at (1 - heightRatio) of bubbleHeight; with a height of 1000 that is
     * 400.
     */
    public final float heightRatio = 0.6f;
    /**
     * Default offset; setEffectEnv overwrites it per scene, and onSizeChanged sends it to the
     * shader.
     */
    public float bubbleOffset = 0.24f;
    public final AreaShader shader;
    public final EffectRenderer.RectRenderer effectDrawable;
    private static final String TAG = "BubbleSurfaceLightEffect";
    private static final int NIGHT_EFFECT_ID = 202;
    private static final int DEFAULT_EFFECT_ID = 201;

    public BubbleSurfaceLightEffect(Context context) {
        super(context, DEFAULT_EFFECT_ID, 1.0f);
        prepareSurface();
        prepareEffect();
        Paint paint = new Paint(1);
        this.paint = paint;
        paint.setStyle(Paint.Style.FILL);
        // DST_IN keeps destination pixels scaled by the shader's alpha, turning the gradient into
        // a mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        AreaShader areaShader = new AreaShader(context, R.raw.bubble_gradient_light);
        this.shader = areaShader;
        paint.setShader(areaShader);
        EffectRenderer.RectRenderer rectRenderer = new EffectRenderer.RectRenderer(paint);
        this.effectDrawable = rectRenderer;
        addRenderer(rectRenderer);
    }

    @Override
    public final void setEffectEnv(int requestScene, boolean isNightMode, boolean enableHdr) {
        StringBuilder sb = new StringBuilder("[setEffectEnv] isNightMode:");
        sb.append(isNightMode);
        sb.append(", enableHdr:");
        sb.append(enableHdr);
        sb.append(", requestScene:");
        LogTools.logEffectInfo(TAG, sb.append(requestScene).toString());
        // Night uses id 202, opacity and level 1.6 and light ratio 1.0. Day uses id 201, opacity
        // 1.44, level 1.64 and ratio 1.52. Every colorPlate call is guarded against null.
        if (isNightMode) {
            setEffectId(NIGHT_EFFECT_ID);
            float opacity = 1.6f;
            ColorPlateEffect colorPlateEffect = colorPlate;
            if (colorPlateEffect != null) {
                colorPlateEffect.setOpacity(opacity);
            }
            ColorPlateEffect colorPlateEffect2 = colorPlate;
            if (colorPlateEffect2 != null) {
                colorPlateEffect2.setLevel(opacity);
            }
            setLightRatio(1.0f);
        } else {
            setEffectId(DEFAULT_EFFECT_ID);
            ColorPlateEffect colorPlateEffect3 = colorPlate;
            if (colorPlateEffect3 != null) {
                colorPlateEffect3.setOpacity(1.44f);
            }
            ColorPlateEffect colorPlateEffect4 = colorPlate;
            if (colorPlateEffect4 != null) {
                colorPlateEffect4.setLevel(1.64f);
            }
            setLightRatio(1.52f);
        }
        // Scene 1000 uses a smaller offset, 0.2 at night and 0.14 by day; any other scene resets
        // it to 0.24.
        if (requestScene == 1000) {
            if (isNightMode) {
                this.bubbleOffset = 0.2f;
            } else {
                this.bubbleOffset = 0.14f;
            }
        } else {
            this.bubbleOffset = 0.24f;
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        EffectRenderer.RectRenderer rectRenderer = this.effectDrawable;
        if (rectRenderer != null) {
            // The layer spans the renderer's size, so the DST_IN pass blends against the layer's
            // contents rather than the canvas beneath. Save and restore sit under the same null
            // check, so they stay paired.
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
        float width = w;
        // Height excludes paddingTop, so h 800 with padding 100 gives 700; the rectangle is drawn
        // at offset 0.
        float height = h - paddingTop;
        this.bubbleHeight = height;
        EffectRenderer.RectRenderer rectRenderer = this.effectDrawable;
        if (rectRenderer != null) {
            rectRenderer.width = width;
            rectRenderer.height = height;
            rectRenderer.offsetX = 0.0f;
            rectRenderer.offsetY = 0.0f;
        }
        AreaShader areaShader = this.shader;
        if (areaShader != null) {
            ShaderUniformSetter.setSize(areaShader, width, height);
            this.shader.getClass();
            // Gradient top = (1 - 0.6) * bubbleHeight, so a height of 700 gives 280.
            EffectArraySetters.setGradientTop(this.shader, (1.0f - heightRatio) * this.bubbleHeight);
            AreaShader areaShader2 = this.shader;
            areaShader2.getClass();
            ShaderSurfaceSetter.applyDefaults(areaShader2);
            // The offset is written last, using whatever setEffectEnv most recently chose.
            ShaderUniformSetters.setBubbleOffset(areaShader2, this.bubbleOffset);
        }
    }
}
