/*
 * Outer-grow effect that draws three blurred stroke layers, whose alphas are all scaled from one
 * level. Each stroke width is doubled for its paint, and each layer gets its own pre-draw listener
 * bound to this effect. Shape changes, animations 1001, 1002, 2000 and 1003, and the update
 * listener all go through flow listener objects on this effect. Output is drawn in a layer padded
 * by 100 around the bounds.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import animation.Observers;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;
import flow.FlowAlphaListener;
import flow.FlowChangeListener;
import flow.FlowPreDrawListener;
import flow.FlowSizeListener;
import render.EffectRenderer;

public class FullFlowOuterGrowGradientEffect extends ColorPlateBasedOuterGrowLightEffect {
    /**
     * Two stops: white at 0.2 alpha, then opaque white (-1).
     */
    public static final int[] gradientColors = {Color.argb(0.2f, 1f, 1f, 1f), -1};
    public static final float[] gradientPositions = new float[]{0f, 1f};
    public final float outerAlpha = 183;
    public final float midAlpha = 153;
    public final float innerAlpha = 107;
    public EffectRenderer.StrokeRenderer outerNode = null;
    public EffectRenderer.StrokeRenderer midNode = null;
    public EffectRenderer.StrokeRenderer innerNode = null;
    public final Path outerPath = new Path();
    public final Path innerPath = new Path();
    public float progress = 0;

    public FullFlowOuterGrowGradientEffect(Context context) {
        super(context, 301, 1.0f, 200);
        // Both width and blur radius grow from the outer node to the inner node.
        outerNode = createStrokeLayer(3.0f, 9.0f);
        midNode = createStrokeLayer(13.0f, 18.0f);
        innerNode = createStrokeLayer(26.0f, 45.0f);
        setupBlurNode();
        setOnShapeChangedListener(new FlowChangeListener(this));

        registerAnimation(1001,
                new Observers(new PathInterpolator(0.33f, 0.00f, 0.67f, 1f),
                        new FlowPreDrawListener(this)));
        registerAnimation(1002,
                new Observers(new FlowAlphaListener(this, 0),
                        new FlowSizeListener(this, 0)));

        registerAnimation(2000,
                new Observers(Integer.MAX_VALUE,
                        new FlowChangeListener(this)));
        registerAnimation(1003,
                new Observers(Integer.MAX_VALUE,
                        new FlowAlphaListener(this, 1)));
        setUpdateListener(new FlowSizeListener(this, 1));
    }

    public final EffectRenderer.StrokeRenderer createStrokeLayer(float strokeWidth, float blurRadius) {
        Paint strokePaint = new Paint();
        // A stroke is centered on its path, so doubling puts the given width on each side; e.g. 3
        // becomes a 6-wide stroke.
        strokePaint.setStrokeWidth(strokeWidth * 2);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.argb(1.0f, 0.0f, 0.0f, 0.0f));
        // setAlpha(0) overrides the colour's full alpha, so every layer stays invisible until
        // setLayerAlpha raises it.
        strokePaint.setAlpha(0);
        // NORMAL blurs both inside and outside the stroke edge.
        strokePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        EffectRenderer.StrokeRenderer pathRenderer = new EffectRenderer.StrokeRenderer(strokePaint);
        pathRenderer.setOnPreDrawListener(new FlowPreDrawListener(this));
        addNode(pathRenderer);
        return pathRenderer;
    }

    public final void setLayerAlpha(float radiusScale) {
        // E.g. level 0.5 gives 91, 76 and 53 after the int casts truncate.
        outerNode.paint.setAlpha((int) (outerAlpha * radiusScale));
        midNode.paint.setAlpha((int) (midAlpha * radiusScale));
        innerNode.paint.setAlpha((int) (innerAlpha * radiusScale));
    }

    @Override
    public final void draw(Canvas canvas) {
        // A fixed padding of 100 on each side keeps the blurred strokes inside the layer.
        canvas.saveLayer(getLeftBound() - 100, getTopBound() - 100, getRightBound() + 100,
                getBottomBound() + 100, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}
