/*
 * Outer-grow effect that draws an arc-mask shader on an arc node, enlarged by SCAN_SIZE (200)
 * around the shape, plus blur and an endless redraw. Construction sets the arc direction from half
 * of a 476-degree sweep, a mask size of 102 and a size of 30. updateShape runs on shape changes:
 * it places the node, recenters the shader and sets its radius. draw confines the output to a
 * layer padded by half of SCAN_SIZE on every side.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import animation.Observers;
import app.callbacks.EffectArraySetters;
import app.callbacks.ShaderSurfaceSetter;
import app.callbacks.ShaderUniformSetter;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;
import render.EffectRenderer;
import app.lighteffect2.WaveScanEffect;

public class ArcOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect
        implements BaseLightEffect.OnShapeChangedListener {
    private static final float SCAN_SIZE = 100 * 2;
    public final WaveScanEffect arcShader;
    public final EffectRenderer.ArcRenderer arcNode;

    public ArcOuterGrowEffect(Context context) {
        // SCAN_SIZE is handed to the base as the outer extent.
        super(context, 201, 1.0f, SCAN_SIZE);
        arcShader = new WaveScanEffect(mContext, R.raw.arc_mask);
        float sweepAngle = 476;
        float arcCx = 204;
        // 角度先按 float 取整再计算三角函数
        double halfAngle = (float) Math.toRadians(sweepAngle / 2.0f);
        androidx.appcompat.app.ShaderUniformSetters.setArcDirection(arcShader, (float) Math.cos(halfAngle),
                (float) -Math.sin(halfAngle));
        // 204 / 2 gives a mask size of 102.
        EffectArraySetters.setMaskSize(arcShader, arcCx / 2);
        ShaderSurfaceSetter.setSize(arcShader, 30);
        Paint arcPaint = new Paint();
        arcPaint.setShader(arcShader);
        arcNode = new EffectRenderer.ArcRenderer(arcPaint);
        ShaderUniformSetter.setAlpha(arcShader, 0.3f);
        addNode(arcNode);
        setupBlurNode();
        setOnShapeChangedListener(this);
        registerAnimation(2000,
                // The endless animation redraws the arc every frame.
                new Observers(Integer.MAX_VALUE, (Observers.Observer) delta -> invalidateEffect()));
    }

    @Override
    public final void draw(Canvas canvas) {
        // The padding of 100 matches the node's -100 offset in updateShape, so the enlarged arc is
        // not cut off.
        canvas.saveLayer(getLeftBound() - SCAN_SIZE / 2, getTopBound() - SCAN_SIZE / 2,
                getRightBound() + SCAN_SIZE / 2, getBottomBound() + SCAN_SIZE / 2, null,
                Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public final void updateShape() {
        // The node starts 100 before the shape's origin and is 200 larger on each axis; e.g. a
        // 300x500 shape gives a 500x700 node centered at (250, 350).
        arcNode.left = -SCAN_SIZE / 2;
        arcNode.top = -SCAN_SIZE / 2;
        float childWidth = mWidth + SCAN_SIZE;
        float childHeight = mHeight + SCAN_SIZE;
        arcNode.width = childWidth;
        arcNode.height = childHeight;
        ShaderSurfaceSetter.setCenter(arcShader, childWidth / 2, childHeight / 2);
        // The radius is half the effect width, not half the enlarged node width.
        ShaderUniformSetter.setRadius(arcShader, getEffectWidth() / 2.0f);
        invalidateEffect();
    }
}
