/*
 * Draws a circular glow for a shutter button on BaseOuterGrowEffect. The constructor stacks a
 * blurred red stroke circle centred in its node and a FlowShader renderer clipped to the inscribed
 * circle. It then adds a BlurRenderer, offset by glowPadding, whose paint comes from a
 * PaintRenderer shading ColorPlateEffect. It attaches a shape listener, an endlessly repeating
 * observer 2000, and press observers 1006 and 1007 that share one interpolator. Each press
 * observer writes into a one-element float array that its paired callback reads. onLayout records
 * the size, which drawLayer and the glow getters combine with glowPadding.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.animation.PathInterpolator;

import com.vivo.ai.ime.emoji.face.keyboard.PressProgressCallback;
import com.vivo.systemlighteffect.base.BaseOuterGrowEffect;

import animation.Observers;
import effects.nodes.EffectNode;
import render.EffectRenderer;
import app.callbacks.CallbackDispatcher;
import app.callbacks.DispatchListener;
import app.callbacks.ShaderSurfaceSetter;
import app.callbacks.ShaderUniformSetter;
import app.lighteffect.listeners.ActionCallbackHandler;
import panel.EffectStateCallback;
import panel.FloatArrayCallback;
import params.ShaderParamSetter;
import render.EffectRenderer.BlurRenderer;
import render.EffectRenderer.CircleRenderer;
import render.EffectRenderer.PaintRenderer;
import render.EffectRenderer.ShaderRenderer;
import app.lighteffect2.ColorPlateEffect;
import app.lighteffect2.FlowShader;
import app.lighteffect2.ShaderUniformsA;
import app.lighteffect2.ShaderUniformsB;

/**
 *相机快门灯效
 */
public class ShutterButtonOuterGlowEffect extends BaseOuterGrowEffect {

    // 路径对象
    public final Path clipPath = new Path();

    public float baseHeight;

    /**
     * Also used as the flow shader's initial phase.
     */
    public final float minScale = 0.7f;
    public final float referenceSize = 100.0F;
    public final float alphaRatio = 0.3F;
    public final float maxScale = 0.9F;
    /**
     * Starts at 1 and is returned unchanged by getScaleRatio.
     */
    public float scaleFactor = 1.0F;

    // 出现动画：光晕进度与透明度随进度增量累加（alphaSpeed 倍），透明度上限 maxAlpha，流光透明度再乘 flowAlphaFactor
    public float glowProgress;
    public float alphaProgress;
    public final float alphaSpeed = 2.0F;
    public final float maxAlpha = 0.8F;
    /**
     * Equal to alphaRatio, 0.3.
     */
    public final float flowAlphaFactor = alphaRatio;

    /**
     * Shared with the stroke circle's size listener, which rewrites it on every resize.
     */
    public final PointF center = new PointF();

    public final CircleRenderer circleRenderer;

    // 高斯模糊节点
    public final BlurRenderer blurNode;
    /**
     * Still 0 when blurNode is constructed. It is set to 39 by updateGlowSize and then to 14 later
     * in the constructor, so 14 is the value in effect once construction ends.
     */
    public float blurSize;
    public float glowLength;
    public float edgeOffset;

    // 发光边缘延展距离
    public final float glowPadding;

    // ===================== 内层描边与发光 =====================
    public final FlowShader flowShader;
    public final ShaderRenderer flowRenderer;

    // 颜色平面渲染器
    public final Paint colorPaint;
    public final PaintRenderer paintRenderer;
    public final ColorPlateEffect colorPlate;
    /**
     * Width and height stay 0 until onLayout runs, and drawLayer reads them.
     */
    public float layoutWidth;
    public float layoutHeight;

    // The glow's node and its mask, both glowSpread larger than the glow on every side, and the
    // mesh of the band around it.
    public final EffectNode glowNode = new EffectNode();
    public final EffectNode maskNode = new EffectNode();
    public final EffectRenderer.Mesh meshNode = new EffectRenderer.Mesh();
    // ===================== 构造方法 =====================
    public ShutterButtonOuterGlowEffect(Context context) {
        this(context, 101, 1.0F);
    }
    /**
     * colorIndex and level are assigned first because ColorPlateEffect below is built from them.
     */
    public ShutterButtonOuterGlowEffect(Context context, int colorIndex, float outerGlowValue) {
        super(context);
        this.colorIndex = colorIndex;
        level = outerGlowValue;

        // ==========初始化——内层描边与发光==========
        Paint strokePaint = new Paint();

        strokePaint.setStyle(Paint.Style.STROKE);
        // 1.8 × 22 = 39.6 px.
        float strokeWidth = 1.8f * 22F;
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(0xFFFF0000);
        // 76 of 255 is about 30% opacity, replacing the opaque alpha of 0xFFFF0000.
        strokePaint.setAlpha(76);
        float strokeBlurRadius = 67.33F;
        // 描边模糊（高斯模糊）
        strokePaint.setMaskFilter(new BlurMaskFilter(strokeBlurRadius, BlurMaskFilter.Blur.NORMAL));

        CircleRenderer circleRenderer = new CircleRenderer(strokePaint);
        // The stroke circle stays centred in its node.
        circleRenderer.setOnSizeChangedListener((w, h) -> {
            // For a 120×120 node, the centre is (60, 60).
            center.set(w / 2f, h / 2f);
            circleRenderer.centerX = center.x;
            circleRenderer.centerY = center.y;
        });
        this.addRenderer(circleRenderer);
        this.circleRenderer = circleRenderer;

        flowShader = new FlowShader(context);
        flowShader.direction = 1;

        ShaderSurfaceSetter.setFlowPhase(flowShader, minScale);
        ShaderUniformSetter.setFlowReferenceSize(flowShader, 100F);
        ShaderUniformsB.setFlowThickness(flowShader, 0.0f);
        // The first pair (1.0, 0.1) is the control start and the second pair (1.0, 0.0) is the
        // control end.
        float[] pts={1.0F,0.1F,1.0F,0.0F};
        ShaderParamSetter.setFlowControlStart(flowShader, pts[0], pts[1]);
        ShaderUniformsA.setFlowControlEnd(flowShader, pts[2], pts[3]);
        ShaderUniformSetter.setFlowFalloff(flowShader, 0.0F);
        ShaderUniformsA.setFlowStrokeWidth(flowShader, 17.0f);
        flowShader.setHorizonPoints(new float[]{1.0F, 0.2F, 1.0F, 0.35F});
        flowShader.colorHdrScale = 0.1F;
        flowShader.flowSpeed = 1.0F;
        flowShader.patternWidth = 600.0F;
        flowShader.patternHeight = 600.0F;
        flowShader.waveAmplitude = 20.0F;
        flowShader.waveWavelength = 30.0F;
        flowShader.highlightWidth = 0.3F;
        flowShader.wavePhase = 0.44F;
        flowShader.horizontalStart = 0.0F;
        flowShader.verticalStart = 0.0F;
        flowShader.edgeThreshold = 0.5F;
        flowShader.edgeStrength = 0.1F;
        kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logInfo("FullRandomFlowShader",
                "setHeightOffset heightOffset = 12.0");
        ShaderUniformsA.setFlowHeightOffset(flowShader, 12.0F);

        ShaderRenderer flowTmpRenderer = new ShaderRenderer(new Paint());
        flowTmpRenderer.paint.setShader(flowShader);
        // The flow is clipped to the button's circle, rebuilt for each new size.
        flowTmpRenderer.setOnSizeChangedListener((w, h) -> {
            clipPath.reset();
            // Using the smaller side keeps the circle inside a non-square node: for 200×120, the
            // centre is (100, 60) and the radius is 60.
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        });
        this.addRenderer(flowTmpRenderer);

        // setClipPath receives the Path before any size is known; the listener above resets and
        // refills this same object on each resize.
        this.setClipPath(clipPath);
        flowRenderer=flowTmpRenderer;

        // The stroke width of 39.6 is below 100, so this gives 100 + 67.33 + 50 = 217.33.
        glowPadding = Math.max(strokePaint.getStrokeWidth(), 100.0F) + 67.33F + 50.0F;
        blurNode = new BlurRenderer(16f, blurSize);
        // The blur node is shifted up and left by the full padding and composited with SRC_IN.
        blurNode.setOffset(-glowPadding, -glowPadding, BlendMode.SRC_IN);

        this.addRenderer(blurNode);


        // ==========初始化——颜色平面渲染器==========
        colorPlate = new ColorPlateEffect(mContext, this.colorIndex, level);
        colorPaint = new Paint();
        colorPaint.setShader(colorPlate);
        paintRenderer = new PaintRenderer(colorPaint);
        // This must follow the colorPlate assignment, since updateGlowSize only sets 39 / 436.8
        // when colorPlate is non-null.
        updateGlowSize();


        // 模糊节点依赖颜色平面渲染器（颜色平面作为模糊效果的基础颜色）
        blurNode.attachPaint(paintRenderer);

        setOnShapeChangedListener(new DispatchListener(29, this));

        // A duration of Integer.MAX_VALUE with repeatCount -1 keeps this observer going with no
        // end.
        Observers loopObserver = new Observers(Integer.MAX_VALUE, new EffectStateCallback(this, 0));
        loopObserver.repeatMode = 1;
        loopObserver.repeatCount = -1;
        addObserver(2000, loopObserver);

        // This overrides the 39 set by updateGlowSize, so the blur node ends up at 14.
        blurSize = 14f;
        if (blurNode != null) {
            blurNode.setBlurSize(14f);
        }
        if (blurNode != null) {
            blurNode.setHdrRatio(2f);
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logInfo("ShutterButtonOuterGlowEffect", "setHdr:" + 2f);
        } else {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logEffectWarning("ShutterButtonOuterGlowEffect", "setHdr but mBlurNode is null");
        }
        final PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.3f, 0.3f, 1.0f);
        // A one-element array gives FloatArrayCallback and PressProgressCallback a shared mutable
        // value; the observer is built with 0 and 200.
        float[] progressData={0f};
        Observers pressOpeningObserver= new Observers(0,200,pathInterpolator,new FloatArrayCallback(progressData),new PressProgressCallback(this, progressData), null);
        addObserver(1006,pressOpeningObserver);

        // Same pattern as above with its own holder, built with 0 and 300.
        final float[] floatValueWrapper = {0f};
        addObserver(1007,new Observers(0,300,pathInterpolator,new CallbackDispatcher(29,floatValueWrapper), new ActionCallbackHandler(this,floatValueWrapper), null));
    }

    @Override
    public final void drawLayer(Canvas canvas) {
        // The layer covers the laid-out size plus glowPadding on each side: for 200×200 it spans
        // −217.33 to 417.33. Before layout it covers only the padding square around the origin.
        canvas.saveLayer(
                -glowPadding, -glowPadding,
                layoutWidth + glowPadding, layoutHeight + glowPadding,
                null, Canvas.ALL_SAVE_FLAG
        );
        super.drawLayer(canvas);
        canvas.restore();
    }


    @Override
    public final void onLayout(int left, int top, int right, int bottom) {
        super.onLayout(left, top, right, bottom);
        // The size is stored after the base has handled layout.
        layoutWidth = right - left;
        layoutHeight = bottom - top;
    }
    /** How far the glow reaches beyond its shape: the glow padding. */
    public final float getGlowSpread() {
        return glowPadding;
    }

    public final float getScaleRatio() {
        return scaleFactor;
    }

    /**
     * Returns the same value as getGlowSpread.
     */
    public final float getMeshSpread() {
        return glowPadding;
    }

    // The glow's rectangle is the laid-out shape.
    public final float glowLeft() {
        return getLeft();
    }

    public final float glowTop() {
        return getTop();
    }

    public final float glowWidth() {
        return layoutWidth;
    }

    public final float glowHeight() {
        return layoutHeight;
    }

    /**
     * When colorPlate is null, blurSize and glowLength keep their values; in either case the
     * current blurSize is pushed to blurNode.
     */
    public final void updateGlowSize() {
        if (colorPlate != null) {
            blurSize = 39.0F;
            glowLength = 436.8F;
        }
        if (blurNode != null) {
            blurNode.setBlurSize(blurSize);
        }
    }

}
