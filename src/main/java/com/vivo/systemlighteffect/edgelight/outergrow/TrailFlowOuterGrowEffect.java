/*
 * Draws a trailing flow over the color-plate outer-grow base using two shaders, CurveShader and
 * HighlightBandShader. Both receive the same height offset, phase and horizontal, vertical and
 * sweep control pairs from three static arrays, and each is drawn by a ShaderRenderer registered
 * curve first. Observer 2001 advances the shared phase on both shaders; the other observers and
 * the shape listener hand this effect to their callbacks. drawLayer draws nothing while the effect
 * is disabled or progress is at or below 0. Otherwise it draws the base inside a layer padded by
 * 47.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import animation.Observers;
import app.symbol.panel.EffectCallback;
import panel.EffectStateCallback;
import panel.ShapeObserver;
import render.EffectRenderer.ShaderRenderer;
import app.lighteffect2.CurveShader;
import app.lighteffect2.HighlightBandShader;
import app.lighteffect2.ShaderSourceUniforms;
import app.lighteffect2.ShaderUniformsA;
import app.lighteffect2.ShaderUniformsB;
import app.lighteffect2.ShaderUniformsC;

public class TrailFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {
  /** 常量们 */
  public final float trailLength = 1200f;
  /**
   * Not final, unlike the other settings here.
   */
  public float timeScale = 2000f;
  /**
   * Used as the phase speed per second by observer 2001.
   */
  public final float startRatio = 0.2f;
  public final float padding = 47f;
  public final float highlightWidthRatio = 0.7f;
  public final float highlightAlpha = 1.0f;
  /**
   * Applied to both the highlight paint and its shader.
   */
  public final float hdrRatio = 1.4f;

  /** 渲染器类对象们 */
  public CurveShader curveShader = null;
  public ShaderRenderer curveRenderer = null;
  public HighlightBandShader highlightShader = null;
  public ShaderRenderer highlightRenderer = null;
  public final Paint strokePaint;

  /** 逻辑对象们 */
  public float progress=0f;
  public float phase=0f;

  public final float baseStrokeScale = 2.0F;

  // 初始化控制参数
  private static final float[] INITIAL_PARAM_SLIDER_SHADER_HORIZON = {1.0f, 0.0f, 1.0f, 1.0f};


  private static final float[] INITIAL_PARAM_SLIDER_SHADER_VERTICAL = {1.0f, 0.0f, 1.0f, 0.0f};

  private static final float[] INITIAL_PARAM_SLIDER_HIGHLIGHT_SWEEP = {1.0f, 0.52f, 1.0f, 1.0f};

  public TrailFlowOuterGrowEffect(Context context) {
    super(context, 301, 1.0F, 200f);

    // 创建曲线着色器渲染器并注册
    curveShader = new CurveShader(mContext);
    ShaderUniformsA.setCurveHeightOffset(curveShader, progress);
    ShaderUniformsB.setCurveFlowPhase(curveShader, phase);

    ShaderUniformsB.setCurveHorizontalStart(curveShader, INITIAL_PARAM_SLIDER_SHADER_HORIZON[0], INITIAL_PARAM_SLIDER_SHADER_HORIZON[1]);
    ShaderSourceUniforms.setCurveHorizontalEnd(curveShader, INITIAL_PARAM_SLIDER_SHADER_HORIZON[2], INITIAL_PARAM_SLIDER_SHADER_HORIZON[3]);

    ShaderUniformsC.setCurveVerticalStart(curveShader, INITIAL_PARAM_SLIDER_SHADER_VERTICAL[0], INITIAL_PARAM_SLIDER_SHADER_VERTICAL[1]);
    ShaderUniformsA.setCurveVerticalEnd(curveShader, INITIAL_PARAM_SLIDER_SHADER_VERTICAL[2], INITIAL_PARAM_SLIDER_SHADER_VERTICAL[3]);

    ShaderSourceUniforms.setCurveSweepStart(curveShader, INITIAL_PARAM_SLIDER_HIGHLIGHT_SWEEP[0], INITIAL_PARAM_SLIDER_HIGHLIGHT_SWEEP[1]);
    ShaderUniformsC.setCurveSweepEnd(curveShader, INITIAL_PARAM_SLIDER_HIGHLIGHT_SWEEP[2], INITIAL_PARAM_SLIDER_HIGHLIGHT_SWEEP[3]);

    Paint shaderPaint = new Paint();
    shaderPaint.setShader(curveShader);
    curveRenderer = new ShaderRenderer(shaderPaint);
    this.addRenderer(curveRenderer);

    // This runs while only curveRenderer is registered; highlightRenderer is added below.
    refreshNodes();
    setStrokeScale(baseStrokeScale);

    outerRadius.setRadius(20f);

    // 流光高光带
    highlightShader = new HighlightBandShader(mContext);

    ShaderUniformsC.setHighlightHeightOffset(highlightShader, progress);
    highlightShader.setDirection(-1);
    ShaderUniformsB.setHighlightFlowPhase(highlightShader, phase);

    // The highlight band reuses the curve's arrays, so both shaders start with identical control
    // pairs.
    ShaderUniformsC.setHighlightHorizontalStart(highlightShader, INITIAL_PARAM_SLIDER_SHADER_HORIZON[0], INITIAL_PARAM_SLIDER_SHADER_HORIZON[1]);
    ShaderUniformsB.setHighlightHorizontalEnd(highlightShader, INITIAL_PARAM_SLIDER_SHADER_HORIZON[2], INITIAL_PARAM_SLIDER_SHADER_HORIZON[3]);

    ShaderSourceUniforms.setHighlightVerticalStart(highlightShader, INITIAL_PARAM_SLIDER_SHADER_VERTICAL[0], INITIAL_PARAM_SLIDER_SHADER_VERTICAL[1]);
    ShaderUniformsC.setHighlightVerticalEnd(highlightShader, INITIAL_PARAM_SLIDER_SHADER_VERTICAL[2], INITIAL_PARAM_SLIDER_SHADER_VERTICAL[3]);

    ShaderUniformsB.setHighlightSweepStart(highlightShader, INITIAL_PARAM_SLIDER_HIGHLIGHT_SWEEP[0], INITIAL_PARAM_SLIDER_HIGHLIGHT_SWEEP[1]);
    ShaderSourceUniforms.setHighlightSweepEnd(highlightShader, INITIAL_PARAM_SLIDER_HIGHLIGHT_SWEEP[2], INITIAL_PARAM_SLIDER_HIGHLIGHT_SWEEP[3]);

    // 基本滑块参数
    ShaderUniformsA.setHighlightWidth(highlightShader, highlightWidthRatio);
    ShaderUniformsA.setHighlightAlpha(highlightShader, highlightAlpha);

    // ✨ 创建并注册Paint渲染器
    strokePaint = new Paint();
    strokePaint.setShader(highlightShader);
    highlightRenderer = new ShaderRenderer(strokePaint);
    this.addRenderer(highlightRenderer);

    kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.setPaintHdrInfo(strokePaint, true, hdrRatio);
    kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.setShaderHdrInfo(highlightShader, hdrRatio);

    setOnShapeChangedListener(new ShapeObserver(this));

    addObserver(1001, new Observers(Integer.MAX_VALUE, new EffectCallback(0, this)));
    addObserver(1002, new Observers(500, new EffectStateCallback(this, 1)));
    // The flow moves on by startRatio per second, on both shaders.
    addObserver(2001, new Observers(Integer.MAX_VALUE, (Observers.Observer) delta -> {
      // For a delta of 500, the phase grows by 0.2 × 0.5 = 0.1; it reaches 1.0 after a total of
      // 5000 and keeps growing without a bound.
      phase += startRatio * (delta / 1000f);
      ShaderUniformsB.setCurveFlowPhase(curveShader, phase);
      ShaderUniformsB.setHighlightFlowPhase(highlightShader, phase);
      invalidateEffect();
    }));
    addObserver(2002, new Observers(500, new ShapeObserver(this)));
  }

  @Override
  public final void drawLayer(Canvas canvas) {
    // Both early returns come before saveLayer, so every saved layer is still matched by the
    // restore() below.
    if (!enabled) return;
    if (progress <= 0f) return;

    // The layer extends padding (47) past each edge of the bounds.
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
