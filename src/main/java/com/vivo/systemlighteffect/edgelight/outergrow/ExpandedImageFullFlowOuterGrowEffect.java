/*
 * Full-flow outer-grow variant for an expanded image. It doubles the grow scale, sets flow radius
 * 162 and scale 52, and adds a second gradient node. The flow node clips out the image rectangle
 * before it draws. updateShape computes the flow path with corner radius 10 and scale 0, then the
 * gradient path with no corner and scale 52, and the alpha level reaches both shaders.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;

import render.EffectRenderer;
import render.GradientResult;
import app.lighteffect2.AreaShader;
import shader.ShaderUniforms;

/** 扩图效果 */
public class ExpandedImageFullFlowOuterGrowEffect extends FullFlowOuterGrowEffect {
    public AreaShader gradientShader;
    public EffectRenderer.GradientRenderer gradientNode;
    public final Path clipPath = new Path();

    public ExpandedImageFullFlowOuterGrowEffect(Context context) {
        super(context);
        setGrowScale(2.0f);
    }

    @Override
    public final void initParams() {
        // The base constructor calls this before initNodes, so these values are in place when
        // nodes and paths are built.
        flowRadius = 162;
        flowScale = 52;
    }

    @Override
    public final void initNodes() {
        super.initNodes();
        // The flow is drawn around the expanded image, not over it.
        flowNode.setOnPreDrawListener(canvas -> {
            clipPath.reset();
            clipPath.addRect(getLeftBound(), getTopBound(), getRightBound(), getBottomBound(), Path.Direction.CW);
            canvas.clipOutPath(clipPath);
        });
        // Built after super.initNodes, so flowNode already exists and this node is added after it.
        gradientShader = new AreaShader(mContext);
        Paint gradientPaint = new Paint();
        gradientPaint.setShader(gradientShader);
        gradientNode = new EffectRenderer.GradientRenderer(gradientPaint);
        // The base part of this call reaches flowShader; the gradient shader, now built, gets the
        // same alpha.
        setAlphaLevel(alphaLevel);
        addNode(gradientNode);
    }

    @Override
    public final void setAlphaLevel(float radiusScale) {
        super.setAlphaLevel(radiusScale);
        // The base initNodes calls this override while gradientShader is still null, hence the
        // check.
        if (gradientShader != null) {
            // E.g. level 1 gives 100 / 255, about 0.39.
            ShaderUniforms.setAlpha(gradientShader, radiusScale * maxAlpha / 255);
        }
    }

    @Override
    public final void updateShape() {
        float flowReverse = 10f;
        // The corner radius applies only to the next computeGradient call and is reset to 0 before
        // the second one.
        setCornerRadius(flowReverse);
        GradientResult flowResult = computeGradient(0, this.flowRadius);
        if (flowResult.points != null) {
            flowNode.points = flowResult.points;
            flowNode.pointCount = flowResult.pointCount;
            flowNode.totalLength = flowResult.totalLength;
        }
        setCornerRadius(0);
        GradientResult gradientResult = computeGradient(flowScale, 0);
        if (gradientResult.points != null) {
            gradientNode.points = gradientResult.points;
            gradientNode.pointCount = gradientResult.pointCount;
            gradientNode.totalLength = gradientResult.totalLength;
        }
        invalidateEffect();
    }
}
