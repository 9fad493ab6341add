/*
 * Masks the base surface light with a wave shader that draws opaque black in DST_IN mode, so the
 * base light stays only where that shader's output has alpha. The effect adds itself to the base
 * effect listeners, and updateRect moves the mask rectangle to the bounds it receives.
 * handleAnimationId passes IDs 6001, 6002 and 6003 to runAnimation and does nothing for any other
 * ID.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import app.lighteffect2.ColorPlateEffect;
import lighteffect.ColorUniforms;
import lighteffect.EffectUniforms;
import app.lighteffect2.WaveScanEffect;
import render.EffectRenderer;
import render.HdrConfig;
import render.HdrState;
import surface.SurfaceRectListener;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class LoadingLightEffect extends BaseSurfaceLightEffect implements SurfaceRectListener {
    public final EffectRenderer.RectRenderer loadingLightLayer;

    public LoadingLightEffect(Context context) {
        super(context, 108, 1.0f);
        initSurface();
        ColorPlateEffect colorPlateEffect = mColorPlateEffect;
        // The color plate effect may be absent after initSurface, so plate mode 1 is set only when
        // it exists.
        if (colorPlateEffect != null) {
            androidx.appcompat.app.ShaderUniformSetters.setPlateMode(colorPlateEffect, 1);
        }
        int gray = 0;
        int alpha = 255;
        Paint paint = new Paint();
        EffectRenderer.RectRenderer playDefaultTask = new EffectRenderer.RectRenderer(paint);
        WaveScanEffect waveScanEffect = new WaveScanEffect(mContext, R.raw.loading_diffusion_shader);
        // gray 0 and alpha 255 give the color (0, 0, 0, 1), opaque black, so only the shader's
        // alpha shapes the mask.
        ColorUniforms.setColor(waveScanEffect, gray / 255.0f, gray / 255.0f, gray / 255.0f, alpha / 255.0f);
        paint.setShader(waveScanEffect);
        paint.setBlendMode(BlendMode.DST_IN);
        this.loadingLightLayer = playDefaultTask;
        addRenderer(this.loadingLightLayer);
        // The effect adds itself to mEffectListeners after its rectangle renderer exists, so
        // updateRect always has a layer to move.
        mEffectListeners.add(this);
        setEffectEnv(4000, false, false);
        HdrState hdrState = mSurfaceLight.hdrState;
        HdrConfig config = hdrState.config;
        // The HDR ratio is changed on the config, and then apply() is called on the state that
        // owns that config.
        EffectUniforms.setHdrRatio(config, 1.32f);
        hdrState.apply();
    }

    @Override
    public final void updateRect(float left, float top, float right, float bottom) {
        EffectRenderer.BaseRenderer rectRenderer = this.loadingLightLayer;
        if (rectRenderer != null) {
            rectRenderer.left = left;
            rectRenderer.top = top;
            rectRenderer.right = right;
            rectRenderer.bottom = bottom;
        }
    }

    @Override
    public final void handleAnimationId(int animationId) {
        if (animationId == 6001) {
            runAnimation(6001);
        } else if (animationId == 6002) {
            runAnimation(6002);
        } else if (animationId != 6003) {
        } else {
            runAnimation(6003);
        }
    }
}
