/*
 * Inner glow effect with one gradient node, shaded by an area shader from a raw resource.
 * Progress, offset, color and three colour pairs are set from local arrays. Shape changes update
 * the node's bounds and the shader's uSize. Animation 1001 raises trailProgress toward 1 and
 * pushes it as alpha; 2001 and 2002 go through dispatch objects keyed 25. draw does nothing while
 * the effect is hidden or trailProgress is at or below 0, so nothing shows before 1001 has
 * advanced it.
 */
package com.vivo.systemlighteffect.edgelight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import animation.Observers;
import app.callbacks.CallbackDispatcher;
import app.callbacks.DispatchListener;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseInnerLightEffect;
import render.EffectRenderer;
import app.lighteffect2.AreaShader;
import app.lighteffect2.ShaderUniformsC;
import shader.FlowUniforms;
import shader.MaskUniforms;
import shader.ShaderUniforms;
import shader.TrailUniforms;

/** 轨迹流效果 */
public class TrailFlowInnerGlowEffect extends BaseInnerLightEffect {
    public final float maxTrailLength = 1200;
    public float trailDuration = 2000;
    public final float trailStep = 0.2f;
    public final float trailRadius = 36;
    public AreaShader trailShader = null;
    public EffectRenderer.GradientRenderer trailNode = null;
    /**
     * This single value is both the shader alpha and the draw gate. It starts at 0, so the effect
     * begins invisible.
     */
    public float trailProgress = 0;
    public final float trailFade = 0.6f;
    public float trailOffset = 0;

    public TrailFlowInnerGlowEffect(Context context) {
        super(context);
        // Each array is split into an XY pair and a ZW pair of uniforms; e.g. lateral {1, 0, 1, 0}
        // sends (1, 0) and then (1, 0).
        float[] trailVerticalColors = new float[]{1, 1, 1, 1};
        float[] trailLateralColors = new float[]{1, 0, 1, 0};
        float[] trailEnabledColors = new float[]{1, 1, 1, 1};

        trailShader = new AreaShader(mContext, R.raw.flow_trial_color);
        FlowUniforms.setProgress(trailShader, trailProgress);
        TrailUniforms.setOffset(trailShader, trailOffset);
        // -1 is the int color with every bit set, that is, opaque white.
        trailShader.setColor(-1);
        FlowUniforms.setVerticalColorXY(trailShader, trailVerticalColors[0], trailVerticalColors[1]);
        ShaderUniforms.setVerticalColorZW(trailShader, trailVerticalColors[2], trailVerticalColors[3]);
        TrailUniforms.setLateralColorXY(trailShader, trailLateralColors[0], trailLateralColors[1]);
        MaskUniforms.setLateralColorZW(trailShader, trailLateralColors[2], trailLateralColors[3]);
        FlowUniforms.setEnabledColorXY(trailShader, trailEnabledColors[0], trailEnabledColors[1]);
        ShaderUniforms.setEnabledColorZW(trailShader, trailEnabledColors[2], trailEnabledColors[3]);
        Paint trailPaint = new Paint();
        trailPaint.setShader(trailShader);
        trailNode = new EffectRenderer.GradientRenderer(trailPaint);
        addNode(trailNode);

        // setHdr touches both trailShader and trailNode, so it must come after the node is built.
        setHdr(1.4f);
        // The trail covers the shape, and its shader is told the shape's size.
        setOnShapeChangedListener((left, top, width, height) -> {
            trailNode.setBounds(left, top, left + width, top + height);
            trailShader.setFloatUniform("uSize", width, height);
        });
        registerAnimation(1001,
                new Observers(500,
                        // Appearing: the trail's progress (its alpha) rises by 1/500 per ms to 1,
                        // as the hide animation (2002) lowers it.
                        (Observers.Observer) delta -> {
                            // E.g. from 0, a 100 ms delta gives 0.2; after 500 ms in total min
                            // clamps the value at 1.
                            trailProgress = Math.min(1f, trailProgress + delta / 500f);
                            ShaderUniformsC.setAlpha(trailShader, trailProgress);
                        }));

        // A duration of Integer.MAX_VALUE keeps this animation running with no practical end.
        registerAnimation(2001,
                new Observers(Integer.MAX_VALUE, new DispatchListener(25, this)));

        registerAnimation(2002,
                new Observers(500, new CallbackDispatcher(25, this)));
    }

    public final void setHdr(float hdrValue) {
        kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.setShaderHdrInfo(trailShader, hdrValue);
        kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.setPaintHdrInfo(trailNode.paint, true, hdrValue);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Any positive progress draws; 0 or below skips the base draw entirely.
        if (mVisible && !(trailProgress <= 0)) {
            super.draw(canvas);
        }
    }
}
