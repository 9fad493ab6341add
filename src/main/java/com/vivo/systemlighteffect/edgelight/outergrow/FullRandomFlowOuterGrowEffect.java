/*
 * Combines a shadow gradient, drawn by meshRenderer, with a moving FlowShader stroke over the
 * color-plate outer-grow base. The constructor configures both shaders, but only flowRenderer is
 * registered with the base. meshRenderer is drawn directly by drawOverlay, underneath and outside
 * the padded layer that wraps the base overlay. Observer 1001 runs with no end through
 * CallbackDispatcher(28). Observer 1002 lowers flowAlpha toward 0 while still advancing the
 * shader.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import animation.Observers;
import app.callbacks.CallbackDispatcher;
import app.callbacks.DispatchListener;
import app.callbacks.ShaderSurfaceSetter;
import app.callbacks.ShaderUniformSetter;
import device.util.DeviceUtils;
import params.ShaderParamSetter;
import points.ControlPointHelper;
import render.EffectRenderer;
import render.EffectRenderer.ShaderRenderer;
import app.lighteffect2.FlowShader;
import app.lighteffect2.ShadowGradientShader;
import app.lighteffect2.ShaderSourceUniforms;
import app.lighteffect2.ShaderUniformsA;
import app.lighteffect2.ShaderUniformsB;

public class FullRandomFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {
  /**
   * Used both as the saveLayer margin and as the initial meshSpread.
   */
  public final float padding = 200f;

  // 流光
  public FlowShader flowShader = null;
  public ShaderRenderer flowRenderer = null;

  // 渐变
  public ShadowGradientShader shadowShader = null;
  public ShaderRenderer meshRenderer = null;

  /**
   * Starts at 0 and is the initial flow phase; observer 1002 lowers it and keeps it at or above 0.
   */
  public float flowAlpha;
  /**
   * FLOW_A/B are passed as the control start pair and FLOW_C/D as the end pair; the HORIZON_FLOW
   * values go to setHorizonPoints as one four-element array.
   */
  private static final float FLOW_A = 1.0f;
  private static final float FLOW_B = 0.1f;
  private static final float FLOW_C = 1.0f;
  private static final float FLOW_D = 0.2f;

  private static final float HORIZON_FLOW_A = 1.0f;
  private static final float HORIZON_FLOW_B = 0.0f;
  private static final float HORIZON_FLOW_C = 1.0f;
  private static final float HORIZON_FLOW_D = 0.24f;

  public final float strokeWidth;

  // The band meshes inside and outside the outline, rebuilt on each tick from meshSegments quads
  // a side reaching meshSpread (the padding) beyond the bounds.
  public final EffectRenderer.Mesh innerMesh = new EffectRenderer.Mesh();
  public final EffectRenderer.Mesh outerMesh = new EffectRenderer.Mesh();
  public float meshSegments = 5f;
  public float meshSpread = padding;

  public FullRandomFlowOuterGrowEffect(Context context) {
    super(context, 101, 1.0F, 200.0f);
    // 设置控制点
    new ControlPointHelper().setPoint(0.3F, 1.0F);
    new ControlPointHelper().setPoint(1.0F, 1.0F);
    flowAlpha = 0f;

    // strokeWidth is final, so each branch assigns it exactly once: 5 for the normal effect type,
    // otherwise 20.
    if (DeviceUtils.getInstance().isNormalEffectType()) {
      strokeWidth = 5f;
    } else {
      strokeWidth = 20f;
    }

    int shaderRotation = 1;
    // 初始化阴影梯度效果
    shadowShader = new ShadowGradientShader(mContext, shaderRotation);
    ShaderUniformsB.setGradientStrength(shadowShader, 0.1f);
    ShaderSourceUniforms.setFadeStart(shadowShader, 0.3f);

    Paint shadowPaint = new Paint();
    shadowPaint.setShader(shadowShader);
    // This renderer is never passed to addRenderer; drawOverlay draws it explicitly.
    meshRenderer = new ShaderRenderer(shadowPaint);

    // 初始化流光效果
    flowShader = new FlowShader(mContext);
    ShaderSurfaceSetter.setFlowPhase(flowShader, flowAlpha);
    ShaderUniformSetter.setFlowReferenceSize(flowShader, 200.0F);
    ShaderUniformsB.setFlowThickness(flowShader, 20.0F);
    ShaderParamSetter.setFlowControlStart(flowShader, FLOW_A, FLOW_B);
    ShaderUniformsA.setFlowControlEnd(flowShader, FLOW_C, FLOW_D);
    ShaderUniformSetter.setFlowFalloff(flowShader, 1.0F);
    ShaderUniformsA.setFlowStrokeWidth(flowShader, 36.0F);
    flowShader.setHorizonPoints(new float[]{HORIZON_FLOW_A, HORIZON_FLOW_B, HORIZON_FLOW_C, HORIZON_FLOW_D});

    Paint flowPaint = new Paint();
    flowPaint.setShader(flowShader);
    flowRenderer = new ShaderRenderer(flowPaint);
    // Only the flow renderer joins the base's renderers, before refreshNodes runs.
    addRenderer(flowRenderer);

    refreshNodes();

    outerRadius.setRadius(40f);

    setOnShapeChangedListener(new DispatchListener(28, this));

    addObserver(1001, new Observers(Integer.MAX_VALUE, new CallbackDispatcher(28, this)));

    // Disappearing: the flow's alpha falls by 1/500 per ms to 0, as 1001 raised it, and the flow
    // keeps moving.
    addObserver(1002, new Observers(500, (Observers.Observer) delta -> {
      // The alpha drops by delta/500 on each tick: from 0.8, a delta of 100 gives 0.6. The
      // Math.max floor keeps a large delta from making it negative.
      flowAlpha = Math.max(0f, flowAlpha - delta / 500f);
      ShaderUniformSetter.setFlowAlpha(flowShader, flowAlpha);
      // The shader keeps advancing while it fades, then requestRender schedules the next frame.
      flowShader.advance(delta);
      requestRender();
    }));
  }

  @Override
  public final void drawOverlay(Canvas canvas) {
    //绘制渐变
    kotlin.text.SkinHelper.beginTrace("drawMeshNode");
    // The gradient is drawn first and before saveLayer, so it lies beneath the base overlay and is
    // not clipped to the padded layer.
    meshRenderer.draw(canvas);
    kotlin.text.SkinHelper.endTrace();

    // The layer reaches padding (200) past each edge of the bounds; restore() below pairs with it.
    canvas.saveLayer(
        getLeft() - padding,
        getTop() - padding,
        getRight() + padding,
        getBottom() + padding,
        null,
        Canvas.ALL_SAVE_FLAG);

    super.drawOverlay(canvas);
    canvas.restore();
  }
}
