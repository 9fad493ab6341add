/*
 * Draws a blurred red circle for a shutter button and animates its press and release. The circle
 * is added before setupRender runs, and the base glow renderer, if present, then gets SRC_IN
 * blending. Id 1006 (press) and id 1007 (release) each register one observer. onStartAnimation
 * prepares the requested one and then plays 2000, and onProgress maps progress straight to the
 * circle's alpha.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import animation.Observers;
import app.callbacks.DispatchListener;
import app.lighteffect.listeners.ActionCallbackHandler;
import app.lighteffect.listeners.LightEffectAnimationListener;
import app.lighteffect.listeners.ShutterSizeListener;
import panel.FloatArrayCallback;
import render.EffectRenderer;

public class ShutterButtonSurfaceLightEffect extends BaseSurfaceLightEffect {
    public final EffectRenderer.CircleRenderer shutterShape;

    public float pressProgress;

    public ShutterButtonSurfaceLightEffect(Context context) {
        // Uses the same effect code and blur value that TextSurfaceLightEffect passes to the base
        // class.
        this(context, 0x65, 1.0f);
    }

    public ShutterButtonSurfaceLightEffect(Context context, int effect, float blur) {
        super(context, effect, blur);
        Paint paint = new Paint();
        paint.setColor(0xFFFF0000);
        paint.setMaskFilter(new BlurMaskFilter(30.0f, BlurMaskFilter.Blur.NORMAL));
        EffectRenderer.CircleRenderer circleRenderer = new EffectRenderer.CircleRenderer(paint);
        // Size changes reach the circle through this listener, which is why onSizeChanged below
        // does nothing.
        circleRenderer.setOnSizeChangedListener(new ActionCallbackHandler(this, circleRenderer));
        addRenderer(circleRenderer);
        this.shutterShape = circleRenderer;
        setupRender();
        EffectRenderer.GlowRenderer glowRenderer = this.glowRenderer;
        // The base glow renderer is checked for null before its blend mode is set.
        if (glowRenderer != null) {
            glowRenderer.setBlendMode(0.0f, 0.0f, BlendMode.SRC_IN);
        }
        setBlurRadius(14.0f);
        // This one-element array is a mutable holder shared by both listeners of the 1006
        // animation (200 ms). releaseHolder plays the same role for 1007 (300 ms).
        float[] pressHolder = {0.0f};
        PathInterpolator pressInterpolator = new PathInterpolator(0.25f, 0.07f, 0.25f, 1.0f);
        addAnimation(1006, new Observers(0, 200, pressInterpolator, new FloatArrayCallback(pressHolder), new LightEffectAnimationListener(0, this, pressHolder), null));
        float[] releaseHolder = {0.0f};
        PathInterpolator releaseInterpolator = new PathInterpolator(0.5f, 0.0f, 0.43f, 1.0f);
        addAnimation(1007, new Observers(0, 300, releaseInterpolator, new DispatchListener(3, releaseHolder), new ShutterSizeListener(0, this, releaseHolder), null));
    }

    @Override
    public final void onStartAnimation(int effectId) {
        super.onStartAnimation(effectId);
        // Any id other than 1006 or 1007 is handled only by the base class.
        if (effectId != 1006) {
            if (effectId == 1007) {
                prepareAnimation(1007);
                playAnimation(2000);
                return;
            }
            return;
        }
        prepareAnimation(1006);
        playAnimation(2000);
    }

    @Override
    public final void onSizeChanged(int width, int height) {
    }

    @Override
    public final void onProgress(float progress) {
        super.onProgress(progress);
        // Progress is used directly as alpha, so 0.5 draws the circle at half opacity.
        this.shutterShape.setAlpha(progress);
    }
}
