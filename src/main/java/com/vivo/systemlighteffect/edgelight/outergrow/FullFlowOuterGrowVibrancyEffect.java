/*
 * Draws a single blurred stroke glow over the diffusion outer-grow base. The constructor builds
 * one stroke paint with HDR settings and, when the feature flag allows it, turns on a vibrancy
 * effect on that paint through reflection. It then registers the paint's renderer, attaches shape
 * and observer callbacks, and adds a ProgressNode bound to this effect. drawLayer draws the base
 * inside a layer padded by 100. When debugging is enabled, it first re-reads the stroke width and
 * blur from system properties. finishFlow sets vibrancy to 0, hides the stroke and invalidates the
 * effect.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemProperties;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.base.DiffusionOuterGrowLightEffect;

import animation.Observers;
import app.callbacks.CallbackDispatcher;
import app.callbacks.DispatchListener;
import device.util.RefUtils;
import features.FeatureFlags;
import listeners.ProgressNode;
import panel.PreDrawSyncCallback;
import panel.ShapeSyncCallback;
import render.EffectRenderer.StrokeRenderer;

public class FullFlowOuterGrowVibrancyEffect extends DiffusionOuterGrowLightEffect {
  // 描边渲染器
  public StrokeRenderer strokeRenderer = null;

  public final float maxAlpha = 255f;

  public final Path pathA = new Path();
  public final Path pathB = new Path();

  public float progress = 0.0F;

  // Strength of the vibrancy flow: 1 when it starts, decaying to 0 as the flow animator runs.
  public float vibrancy = 1.0F;

  public FullFlowOuterGrowVibrancyEffect(Context context) {
    super(context, 301, 1.0F, 200.0f);

    // ==============================
    // 创建描边渲染器
    // ==============================
    Paint paint = new Paint();
    // 21.2 is twice the debug default width of 10.6, and 22.8 is the debug default blur, so the
    // debug path reproduces these values when its properties are unset.
    paint.setStrokeWidth(21.2F);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.argb(1f, 0f, 0f, 0f));
    // Alpha 0 overrides the colour's full alpha, so the stroke starts invisible.
    paint.setAlpha(0);

    BlurMaskFilter blurFilter = new BlurMaskFilter(22.8F, BlurMaskFilter.Blur.NORMAL);
    paint.setMaskFilter(blurFilter);

    kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.setPaintHdrInfo(paint, true, 1.02F);

    // 通过反射开启 Paint 的 vibrancy 效果
    if (FeatureFlags.isVibrancyEnabled()) {
      // The method is called by name rather than directly, so this class does not need a
      // compile-time Paint that declares setVibrancyEffect; it is attempted only when the flag is
      // on.
      RefUtils.invokeDeclaredMethod(
              paint,
              "setVibrancyEffect",
              new Class[]{boolean.class},
              new Object[]{true});
    }

    StrokeRenderer renderer = new StrokeRenderer(paint);
    // The renderer is registered before the ProgressNode below.
    renderer.setOnPreDrawListener(new PreDrawSyncCallback(this));
    addRenderer(renderer);
    strokeRenderer = renderer;

    setOnShapeChangedListener(new ShapeSyncCallback(this));

    addObserver(
        1001,
        new Observers(
            new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f),
            new PreDrawSyncCallback(this)));

    addObserver(1002, new Observers(new DispatchListener(27, this), new CallbackDispatcher(27, this)));

    ShapeSyncCallback shapeCallback = new ShapeSyncCallback(this);
    // The node is scaled and set to full progress before it is registered. It is then bound with a
    // new ShapeSyncCallback, separate from the one given to setOnShapeChangedListener.
    progressNode = new ProgressNode(mContext);
    progressNode.setScale(1.0F);
    progressNode.setProgress(1.0F);
    addRenderer(progressNode);
    progressNode.bind(this, shapeCallback);
  }

  @Override
  public final void drawLayer(Canvas canvas) {
    // The padding is 100 on each side of the bounds.
    float padding = 100f;

    canvas.saveLayer(
        getLeft() - padding,
        getTop() - padding,
        getRight() + padding,
        getBottom() + padding,
        null,
        Canvas.ALL_SAVE_FLAG);

    // for debug
    if (FeatureFlags.isDebugEnabled()) {
      // These values are read on every draw while debugging is enabled. A property that is not a
      // number makes Float.parseFloat throw a NumberFormatException during drawing.
      final float DEFAULT_STROKE_WIDTH = 10.6F;
      final float DEFAULT_BLUR_RADIUS = 22.8F;
      String strokeWidthStr = SystemProperties.get("persist.debug.systemeffect.outergrow.strokewidth", String.valueOf(DEFAULT_STROKE_WIDTH));
      String blurRadiusStr = SystemProperties.get("persist.debug.systemeffect.outergrow.blurradius", String.valueOf(DEFAULT_BLUR_RADIUS));
      float strokeWidth = Float.parseFloat(strokeWidthStr);
      float blurRadius = Float.parseFloat(blurRadiusStr);
      // The property holds half the stroke width: the default of 10.6 becomes 21.2, matching the
      // constructor's value. A new BlurMaskFilter is created on each debug draw.
      strokeRenderer.paint.setStrokeWidth(2 * strokeWidth);
      BlurMaskFilter blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
      strokeRenderer.paint.setMaskFilter(blurFilter);
    }

    super.drawLayer(canvas);
    canvas.restore();
  }

  /** The glow that the vibrancy flow fades: the stroke renderer. */
  public final StrokeRenderer getGlowNode() {
    return strokeRenderer;
  }

  /** Ends the vibrancy flow: the glow is faded out completely. */
  public final void finishFlow() {
    // Setting the alpha to 0 hides the stroke at once; invalidateEffect then asks for a redraw so
    // the change shows.
    vibrancy = 0.0F;
    if (strokeRenderer != null) {
      strokeRenderer.paint.setAlpha(0);
    }
    invalidateEffect();
  }
}
