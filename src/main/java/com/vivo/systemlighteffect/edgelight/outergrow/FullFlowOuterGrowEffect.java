/*
 * Outer-grow effect that draws a gradient flow along a path computed from the shape, with alpha
 * scaled from a level through maxAlpha. The constructor calls the initParams and initNodes hooks,
 * then sets up blur and registers itself for shape changes. updateShape recomputes the path and
 * invalidates. Animations 1001, 2000 and 1003 use step listeners keyed 0 or 1, and 1001 also uses
 * an eased interpolator. 1002 uses a shape listener and resets alphaLevel at its end.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import animation.Observers;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;
import flow.FlowShapeListener;
import flow.FlowStepListener;
import render.EffectRenderer;
import render.GradientResult;
import app.lighteffect2.AreaShader;
import shader.ShaderUniforms;

public class FullFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect implements
        BaseLightEffect.OnShapeChangedListener {
    public final float maxAlpha = 100;
    public float flowScale = 2.0f;
    public float flowRadius = 50f;
    public float alphaLevel = 0;
    public AreaShader flowShader = null;
    public EffectRenderer.GradientRenderer flowNode = null;

    public FullFlowOuterGrowEffect(Context context) {
        super(context, 301, 1.0f, 200);
        // These overridable hooks run before subclass field initializers, so subclasses must
        // assign their values inside the hooks.
        initParams();
        initNodes();

        setupBlurNode();
        setOnShapeChangedListener(this);
        registerAnimation(1001,
                new Observers(new PathInterpolator(0.33f, 0.00f, 0.67f, 1f),
                        new FlowStepListener(this, 0)));
        registerAnimation(1002,
                new Observers(new FlowShapeListener(this),
                        // At the end of the disappear animation the level is back at 0.
                        (Observers.EndListener) () -> alphaLevel = 0));
        registerAnimation(2000,
                new Observers(Integer.MAX_VALUE,
                        new FlowStepListener(this, 1)));
        registerAnimation(1003,
                new Observers(Integer.MAX_VALUE,
                        new FlowStepListener(this, 1)));
        setUpdateListener(new FlowShapeListener(this));
    }

    public void initParams() {
    }

    public void initNodes() {
        flowShader = new AreaShader(mContext);
        Paint flowPaint = new Paint();
        flowPaint.setShader(flowShader);
        flowNode = new EffectRenderer.GradientRenderer(flowPaint);
        setAlphaLevel(alphaLevel);
        addNode(flowNode);
    }

    public void setAlphaLevel(float radiusScale) {
        // The level maps onto 0 to maxAlpha out of 255; e.g. 0.5 gives 50 / 255, about 0.196.
        ShaderUniforms.setAlpha(flowShader, radiusScale * maxAlpha / 255);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The layer extends flowRadius past each bound; e.g. radius 50 on a shape spanning 0 to
        // 300 gives -50 to 350.
        canvas.saveLayer(getLeftBound() - flowRadius, getTopBound() - flowRadius,
                getRightBound() + flowRadius, getBottomBound() + flowRadius, null,
                Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void updateShape() {
        GradientResult flowResult = computeGradient(flowScale, this.flowRadius);
        // If computeGradient returns no points, the node keeps its previous path.
        if (flowResult.points != null) {
            flowNode.points = flowResult.points;
            flowNode.pointCount = flowResult.pointCount;
            flowNode.totalLength = flowResult.totalLength;
        }
        invalidateEffect();
    }
}
