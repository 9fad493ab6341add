/*
 * Tints the base surface effect through a SRC_IN layer. draw renders the base effect inside a
 * saveLayer whose paint uses SRC_IN, and that layer is composited back with the same mode on
 * restore. The constructor raises the color plate's brightness and gain and registers this object
 * as a surface change listener. onShapeChanged then rescales and offsets the color plate to the
 * new shape width, while offset and scene changes are ignored.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.appcompat.app.ShaderUniformSetters;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import app.lighteffect2.ColorPlateEffect;
import app.callbacks.ShaderUniformSetter;
import surface.SurfaceChangeListener;

public class IconSurfaceLightEffect extends BaseSurfaceLightEffect implements SurfaceChangeListener {
    private static final String TAG = "IconSurfaceLightEffect";
    private static final int DEFAULT_EFFECT_ID = 101;
    private static final float MASK_OFFSET = 4.0f;
    public final Paint paint;
    /**
     * Fixed at 1.0, so the extra x offset (ratio - 1) * width / 2 in onShapeChanged is always 0.
     */
    public final float scaleRatio = 1.0f;

    public IconSurfaceLightEffect(Context context) {
        super(context, DEFAULT_EFFECT_ID, 1.0f);
        Paint paint = new Paint();
        this.paint = paint;
        prepareSurface();
        setMaskOffset(MASK_OFFSET);
        prepareEffect();
        paint.setBlendMode(BlendMode.SRC_IN);
        // Registering here is what routes shape, offset and scene changes to this object.
        surfaceChangeListeners.add(this);
        ColorPlateEffect colorPlateEffect = colorPlate;
        if (colorPlateEffect != null) {
            ShaderUniformSetter.setBrightness(colorPlateEffect, 1.7f);
        }
        ColorPlateEffect colorPlateEffect2 = colorPlate;
        if (colorPlateEffect2 != null) {
            ShaderUniformSetter.setGain(colorPlateEffect2, 1.4f);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // The paint given to saveLayer applies SRC_IN on restore, so the effect shows only where
        // the canvas already has content.
        canvas.saveLayer(0.0f, 0.0f, getEffectWidth(), getEffectHeight(), this.paint);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public final void onShapeChanged(float left, float top, float width, float height) {
        float ratio = this.scaleRatio;
        LogTools.logInfo(TAG, "[setScaleRatio] width:" + width + ", scaleRatio:" + ratio);
        ColorPlateEffect colorPlateEffect = colorPlate;
        if (colorPlateEffect != null) {
            // Scale maps baseWidth onto the shape width: baseWidth 1000 and width 500 give 2.0.
            // Nothing guards against a zero width.
            colorPlateEffect.engine.scale = baseWidth / (ratio * width);
            // Both offsets start at -edgeInset, and x also adds half the width difference from
            // scaleRatio.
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
}
