/*
 * Lights text by drawing the base effect into an offscreen layer and adding a color overlay. The
 * layer is composited with SRC_IN, so the effect shows only where content was already drawn
 * beneath it. The overlay is a grey OVERLAY tint in dark mode and a faint white DARKEN tint
 * otherwise, and environment changes only swap that paint. The effect adds itself to the base
 * listeners so scale-ratio changes rescale and offset the color plate.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.appcompat.app.ShaderUniformSetters;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.callbacks.ShaderUniformSetter;
import app.lighteffect2.ColorPlateEffect;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import listener.ScaleRatioListener;

public class TextSurfaceLightEffect extends BaseSurfaceLightEffect implements ScaleRatioListener {
    public final Paint saveLayerPaint;
    public final Paint overlayPaint;

    public final float scaleRatio;
    public TextSurfaceLightEffect(Context context) {
        super(context, 0x65, 1.0f);
        this.scaleRatio = 1.0f;
        this.saveLayerPaint = new Paint();
        this.overlayPaint = new Paint();
        setupRender();
        this.overlayPaint.setStyle(Paint.Style.FILL);
        // Light mode is the initial overlay state until onEnvChanged reports dark mode.
        updateOverlayPaint(false);
        setBlurRadius(4.0f);
        applyDefaults();
        this.saveLayerPaint.setBlendMode(BlendMode.SRC_IN);
        this.listeners.add(this);
        ColorPlateEffect colorPlateEffect = this.colorPlate;
        if (colorPlateEffect != null) {
            ShaderUniformSetter.setBrightness(colorPlateEffect, 1.5f);
        }
        ColorPlateEffect colorPlateEffect2 = this.colorPlate;
        if (colorPlateEffect2 != null) {
            ShaderUniformSetter.setSaturation(colorPlateEffect2, 1.5f);
        }
        // ready is cleared last, after the listener and color plate settings are in place.
        this.ready = false;
    }

    @Override
    public final void onEnvChanged(int scene, boolean darkMode, boolean hdr) {
        LogTools.logEffectInfo("TextSurfaceLightEffect", "[setEffectEnv] isNightMode:" + darkMode + ", enableHdr:" + hdr + ", requestScene:" + scene);
        updateOverlayPaint(darkMode);
    }

    /**
     * The blend mode is cleared before the color is set and then assigned again. Dark mode uses
     * alpha 0x33 (about 20%), and light mode uses alpha 0x0F (about 6%).
     */
    public final void updateOverlayPaint(boolean darkMode) {
        if (darkMode) {
            this.overlayPaint.setBlendMode(null);
            this.overlayPaint.setColor(0x339D9D9D);
            this.overlayPaint.setBlendMode(BlendMode.OVERLAY);
            return;
        }
        this.overlayPaint.setColor(0x0FFFFFFF);
        this.overlayPaint.setBlendMode(null);
        this.overlayPaint.setBlendMode(BlendMode.DARKEN);
    }

    @Override
    public final void onScaleRatioChanged(float sx, float sy, float width, float height) {
        // scaleRatio is fixed at 1.0, so the scale is refWidth / width and the extra x term
        // ((ratio − 1)·width)/2 is zero. For example, refWidth 1080 and width 540 give a scale of
        // 2. Only width feeds the result here.
        float ratio = this.scaleRatio;
        LogTools.logInfo("TextSurfaceLightEffect", "[setScaleRatio] width:" + width + ", scaleRatio:" + ratio);
        ColorPlateEffect colorPlateEffect = this.colorPlate;
        if (colorPlateEffect != null) {
            colorPlateEffect.engine.scale = this.refWidth / (width * ratio);
            float offset = -this.offsetY;
            // Both offset coordinates are based on −offsetY.
            ShaderUniformSetters.setOffset(colorPlateEffect, ((ratio - 1.0f) * width) / 2.0f + offset, offset);
        }
    }

    @Override
    public final void onStateChanged(int width) {
    }

    @Override
    public final void onSizeChanged(int width, int height) {
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The layer paint is applied when restore runs. The overlay rect is drawn inside the
        // layer, so it is masked by SRC_IN in the same way as the effect.
        canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), this.saveLayerPaint);
        super.onDraw(canvas);
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), this.overlayPaint);
        canvas.restore();
    }
}
