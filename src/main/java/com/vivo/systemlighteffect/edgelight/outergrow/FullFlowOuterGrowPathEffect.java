/*
 * Draws a three-layer blurred stroke glow on top of the color-plate outer-grow base. The
 * constructor creates three StrokeRenderer layers that grow in width and blur, and it registers
 * each one as it is built. It then attaches shape and update listeners and observers under keys
 * 1001, 1002, 2000 and 1003, and every callback receives this effect. setRendererAlpha scales all
 * three paints together by one factor against fixed per-layer ceilings. drawLayer draws the base
 * inside an offscreen layer widened by 300 on each side, which leaves room for the blur to spread
 * past the shape's bounds.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import animation.Observers;
import panel.IndexedCallback;
import panel.IndexedUpdater;
import panel.PreDrawCallback;
import panel.ShapeChangeCallback;
import render.EffectRenderer.StrokeRenderer;

@Deprecated
public class FullFlowOuterGrowPathEffect extends ColorPlateBasedOuterGrowLightEffect {
  // 内层、中层、外层描边渲染器及各自的透明度上限
  public StrokeRenderer innerRenderer = null;

  /**
   * Alpha ceilings on the 0–255 paint scale: setRendererAlpha(1) gives 183, 153 and 107 for the
   * inner, middle and outer layers.
   */
  public final float innerAlpha = 183.0F;
  public StrokeRenderer middleRenderer = null;
  public final float middleAlpha = 153.0F;
  public StrokeRenderer outerRenderer = null;
  public final float outerAlpha = 107.0F;

  public final Path pathA = new Path();
  public final Path pathB = new Path();

  public float progress = 0.0F;

  public FullFlowOuterGrowPathEffect(Context context) {
    super(context, 301, 1.0F, 200.0f);
    // Inner to outer, the widths 3, 13 and 22 become strokes of 6, 26 and 44 after createRenderer
    // doubles them, with blur radii 9, 18 and 45; each call registers its renderer, so this is
    // also the registration order.
    innerRenderer = createRenderer(3.0F, 9.0F);
    middleRenderer = createRenderer(13.0F, 18.0F);
    outerRenderer = createRenderer(22.0F, 45.0F);

    refreshNodes();

    setStrokeScale(2.0f);

    setOnShapeChangedListener(new ShapeChangeCallback(this));

    addObserver(
        1001,
        new Observers(
            new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f),
            new PreDrawCallback(this)));

    IndexedUpdater viewObserver = new IndexedUpdater(this, 0);
    IndexedCallback actionObserver = new IndexedCallback(this, 0);
    addObserver(1002, new Observers(viewObserver, actionObserver));

    addObserver(2000, new Observers(Integer.MAX_VALUE, new ShapeChangeCallback(this)));

    addObserver(1003, new Observers(Integer.MAX_VALUE, new IndexedUpdater(this, 1)));

    setOnUpdateListener(new IndexedCallback(this, 1));
  }

  public final StrokeRenderer createRenderer(float strokeWidth, float blurRadius) {
    Paint pathPaint = new Paint();
    // The width argument is doubled, so 3 becomes a 6 px stroke.
    pathPaint.setStrokeWidth(strokeWidth * 2.0f);
    pathPaint.setStyle(Paint.Style.STROKE);
    pathPaint.setColor(Color.argb(1f, 0f, 0f, 0f));
    // Alpha 0 overrides the opaque colour above, so each layer stays invisible until
    // setRendererAlpha raises it.
    pathPaint.setAlpha(0);

    BlurMaskFilter blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
    pathPaint.setMaskFilter(blurFilter);

    StrokeRenderer renderer = new StrokeRenderer(pathPaint);
    renderer.setOnPreDrawListener(new PreDrawCallback(this));
    addRenderer(renderer);
    return renderer;
  }

  /**
   * A factor from 0 to 1 keeps every result within 0–255; the int cast truncates, so 0.5 gives 91
   * (from 91.5), 76 and 53.
   */
  public final void setRendererAlpha(float alpha) {
    innerRenderer.paint.setAlpha((int) (innerAlpha * alpha));
    middleRenderer.paint.setAlpha((int) (middleAlpha * alpha));
    outerRenderer.paint.setAlpha((int) (outerAlpha * alpha));
  }

  @Override
  public final void drawLayer(Canvas canvas) {
    float padding = 300f;

    // The layer spans the effect's bounds plus padding on every side, and restore() below must
    // pair with this call.
    canvas.saveLayer(
        getLeft() - padding,
        getTop() - padding,
        getRight() + padding,
        getBottom() + padding,
        null,
        Canvas.ALL_SAVE_FLAG);
    super.drawLayer(canvas);
    canvas.restore();
  }
}
