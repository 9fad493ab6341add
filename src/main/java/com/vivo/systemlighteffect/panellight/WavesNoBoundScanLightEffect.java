/*
 * Draws an upward wave scan as a shader-filled rectangle, without a border and with fixed pixel
 * hump heights instead of heights scaled to the view. The constructor builds the fill paint, puts
 * the node under a blur group and registers group 3001. It then reconfigures the scan observer's
 * spring so that the observer and the spring share one duration. onSizeChanged sizes and positions
 * the nodes from the inset area and rebuilds the keyframes, and updateScanProgress turns progress
 * into shader uniforms. startAnimation runs group 3001 once per scan or, for 3002, stops it and
 * returns the shader to rest. setEffectEnv picks alpha and brightness values per scene.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import anim.FastScanObservers;

import animation.Observers;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

import motion.SpringInterpolator;

import physics.SpringConfig;

import render.EffectRenderer;

import app.lighteffect2.ShaderUniformUtils;
import app.lighteffect2.ShaderSourceUniforms;
import app.lighteffect2.ShaderUniforms;
import app.lighteffect2.WaveScanEffect;
import app.lighteffect2.EffectUniforms;

public class WavesNoBoundScanLightEffect
        extends BaseSurfaceLightEffect {
    public final Paint fillPaint;
    public final WaveScanEffect scanShader;
    public final EffectRenderer.RectRenderer blurNode;
    public final float blurRadius = 15f;
    public EffectRenderer.GroupRenderer groupNode;
    public int viewWidth;
    public int viewHeight;
    /**
     * Set when a 3001 scan starts; cleared by the scan observer's end listener or by a 3002
     * request.
     */
    public boolean scanRunning = false;
    public float brightness;
    // Without HDR the fill paint's brightness is left as it is while the scan runs.
    public boolean skipHdrUpdate;
    /**
     * Night or day alpha for scene 3000; alphaLevels[0] plays the same role for scene 1000.
     */
    public float alphaLevel;
    public float[][] gradientKeyframes;
    public final float[] alphaLevels;
    public boolean nightMode = false;
    /**
     * Share of the view height the base level travels during a scan. At progress 1 the level rests
     * at 0.12 × viewHeight, not at 0.
     */
    public final float fadeRate;
    /**
     * Picks, in the constructor, a blur group or a plain group as the fill node's parent.
     */
    public boolean useBlurNode = true;

    public WavesNoBoundScanLightEffect(Context context) {
        super(context);
        brightness = 1.2f;
        fadeRate = 0.88f;
        alphaLevel = 0.6f;

        // 扫描光动画参数
        float[] alphaChangeParams = new float[]{2000f, 0.05f}; // duration bounce
        // 扫描动画
        SpringInterpolator interpolator = new SpringInterpolator(
                alphaChangeParams[0] / 1000f,
                alphaChangeParams[1]
        );
        alphaLevels = new float[]{0.6f, 0.36f};

        // 动画的控制器
        FastScanObservers energyOb = new FastScanObservers(
                250,
                (int) alphaChangeParams[0],
                interpolator,
                animation -> updateScanProgress(animation.getProgress()),
                animation -> {
                }
        );
        // The longest member of the 3001 group: its end ends the scan.
        energyOb.listeners.add((Observers.EndListener) () -> scanRunning = false);

        LogTools.logInfo("WavesNoBoundScanLightEffect", "[WavesNoBoundScanLightEffect]");

        useBlurNode = true;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        scanShader = new WaveScanEffect(effectContext);
        ShaderUniformUtils.setDownGradientFactor(scanShader, 0.4f);
        // Runs before any size is known, so the x positions and sigmas are 0 until onSizeChanged
        // rebuilds them. The array still exists for any early progress update.
        updateGradientStops();
        fillPaint.setShader(scanShader);

        blurNode = new EffectRenderer.RectRenderer(fillPaint);
        blurNode.blurEnabled = false;
        // useBlurNode is set true just above, so the blur group is built. Only the chosen parent
        // is added as a node, and the other field stays null, which onSizeChanged checks for.
        if (useBlurNode) {
            mainNode = new EffectRenderer.BlurGroupRenderer(4.0f, 1.0f);
            mainNode.addChild(blurNode);
            addNode(mainNode);
        } else {
            groupNode = new EffectRenderer.GroupRenderer();
            groupNode.children.add(blurNode);
            addNode(groupNode);
        }

        addAnimation(
                3001,
                energyOb
        );

        {
            // 设置扫描动画的时长和回弹参数
            float duration = alphaChangeParams[0];
            float bounce = alphaChangeParams[1];
            LogTools.logInfo(
                    "WavesNoBoundScanLightEffect",
                    "[setScanAnimationAlphaParams], duration:" + duration + ", bounce:" + bounce
            );
            // Reapplies the same 2000 ms and 0.05 bounce, giving the spring 2.0 seconds and
            // creating a SpringConfig if the interpolator has none. Resetting initialized and
            // elapsed makes the next run start from these parameters. Writing energyOb.duration
            // from the same value keeps the observer and the spring the same length.
            float durationSeconds = duration / 1000.0f;
            if (interpolator.spring == null) {
                interpolator.spring = new SpringConfig();
            }
            interpolator.spring.setParams(durationSeconds, bounce);// 更新参数配置器
            interpolator.initialized = false;
            interpolator.elapsed = 0.0f;
            energyOb.duration = (int) duration;
            energyOb.interpolator = interpolator;
        }

        // The other two members of group 3001 have empty callbacks and never touch the shader.
        addAnimation(
                3001,
                new FastScanObservers(
                        0,
                        1200,
                        new SpringInterpolator(1.2f, 0.1f),
                        animation -> {
                        },
                        animation -> {

                        },
                        animation -> {
                        }
                )
        );
        addAnimation(
                3001,
                new FastScanObservers(
                        250,
                        750,
                        new LinearInterpolator(),
                        animation -> {
                        },
                        animation -> {
                        },
                        animation -> {
                        }
                )
        );
    }

    /**
     * Puts the shader at rest and rebuilds the keyframes. The x positions and sigmas scale with
     * viewWidth, while the heights are fixed pixels. For a width of 1000 the x positions are 50,
     * 300, 530, 820 and 1000 at any height.
     */
    public final void updateGradientStops() {
        WaveScanEffect shader = scanShader;
        if (shader != null) {
            EffectUniforms.setAlpha(shader, 0.0f);
            ShaderUniforms.setBaseLevel(shader, viewHeight * 1.0f);
            ShaderUniforms.setSize(shader, (float) viewWidth, (float) viewHeight);
            ShaderUniformUtils.setGradientFactor(shader, 1.0f);
        }
        gradientKeyframes = new float[][]{
                // Humps on x-axis
                {0.05f * viewWidth, 0.3f * viewWidth, 0.53f * viewWidth, 0.82f * viewWidth, 1.0f * viewWidth},
                // Humps heights
                {52.0f, -65.0f, -65.0f, 26.0f, -13.0f},
                // Humps sigmas
                {0.27f * viewWidth, 0.38f * viewWidth, 0.23f * viewWidth, 0.0f * viewWidth, 0.0f * viewWidth}
        };
    }

    @Override
    public final void onSizeChanged(int w, int h, int iw, int ih) {
        super.onSizeChanged(w, h, iw, ih);
        LogTools.logInfo(
                "WavesNoBoundScanLightEffect",
                "[setOnSizeChangedListener] mBlurNode w:" + w + ", h:" + h + ", oldw:" + iw + ", oldh:" + ih
        );
        viewWidth = w;
        // The usable height excludes heightInset, and this reduced height drives both the node
        // size and the shader. For example, h 300 with an inset of 40 gives 260.
        viewHeight = h - heightInset;
        if (blurNode != null) {
            blurNode.width = viewWidth;
            blurNode.height = viewHeight;
            blurNode.radiusY = blurNode.radiusX = cornerRadius;
        }
        if (mainNode != null) {
            // The parent group that exists is moved to the base-class offset and given the reduced
            // size.
            mainNode.setPosition(getOffsetX(), getOffsetY());
            mainNode.setSize(viewWidth, viewHeight);
        }
        if (groupNode != null) {
            groupNode.setPosition(getOffsetX(), getOffsetY());
            groupNode.setSize(viewWidth, viewHeight);
        }
        // Runs last so that the keyframes use the new width and height.
        updateGradientStops();
    }

    @Override
    public final void setEffectEnv(int requestScene, boolean isNightMode, boolean enableHdr) {
        super.setEffectEnv(requestScene, isNightMode, enableHdr);
        this.nightMode = isNightMode;
        skipHdrUpdate = !enableHdr;
        LogTools.logEffectInfo("WavesNoBoundScanLightEffect",
                "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:" + enableHdr + ", requestScene:" + requestScene);
        // Scene 1000 sets alphaLevels[0] and scene 3000 sets alphaLevel: 0.2 at night and 0.6 by
        // day, with brightness 0 at night and 1.2 by day. Any other scene leaves all three as they
        // were.
        if (requestScene == 1000) {
            if (isNightMode) {
                brightness = 0f;
                alphaLevels[0] = 0.2f;
            } else {
                alphaLevels[0] = 0.6f;
                brightness = 1.2f;
            }
        } else if (requestScene == 3000) {
            if (isNightMode) {
                brightness = 0f;
                alphaLevel = 0.2f;
            } else {
                alphaLevel = 0.6f;
                brightness = 1.2f;
            }
        }
    }

    @Override
    public final void startAnimation(int animationId) {
        LogTools.logInfo("WavesNoBoundScanLightEffect", "[startAnimation] animationId:" + animationId);
        if (animationId != 3001) {
            if (animationId == 3002) {
                // Clearing the flag here lets the next 3001 request start a new scan straight
                // away.
                scanRunning = false;
                // 重置扫描光
                stopAnimationGroup(3001);
                LogTools.logInfo("WavesNoBoundScanLightEffect", "[resetScanLight]");
                // Returns the shader to the same rest state that updateGradientStops sets, but
                // leaves the keyframes as they are; requestRender follows.
                WaveScanEffect shader = this.scanShader;
                if (shader != null) {
                    EffectUniforms.setAlpha(shader, 0.0f);
                    ShaderUniforms.setBaseLevel(shader, viewHeight * 1.0f);
                    ShaderUniforms.setSize(shader, (float) viewWidth, (float) viewHeight);
                    ShaderUniformUtils.setGradientFactor(shader, 1.0f);
                }
                requestRender();
            }
        } else {
            // A 3001 request during a running scan is logged and dropped.
            if (scanRunning) {
                LogTools.logEffectWarning("WavesNoBoundScanLightEffect", "[startAnimation] AnimScanRunning.");
            } else {
                scanRunning = true;
                playAnimationGroup(3001);
            }
        }
    }

    public final void updateScanProgress(float progress) {
        // Only the upper bound is clamped; progress below 0 passes through unchanged.
        if (progress > 1.0f) {
            progress = 1.0f;
        }

        WaveScanEffect shader = this.scanShader;
        if (shader != null) {
            // The base level moves from viewHeight down to 0.12 × viewHeight. With height 200 and
            // progress 1 it is (1 − 0.88) × 200 = 24, so the wave stops short of the top edge.
            ShaderUniforms.setBaseLevel(shader, (1.0f - fadeRate * progress) * viewHeight);

            float r_keyState = 0.3f;

            float humpCurve_0 = -65.0f;

            float[][] keyframes = gradientKeyframes;
            // 波浪線
            keyframes[1][2] = humpCurve_0;
            // Both humps are reset to -65 before scaling, so the shrink does not compound across
            // frames. At progress 1 they reach -65 × 0.7 = -45.5.
            keyframes[1][1] = humpCurve_0;
            // + 波頭漸減峰值
            keyframes[1][2] *= 1.0f - progress * r_keyState;
            keyframes[1][1] *= 1.0f - progress * r_keyState;

            EffectUniforms.setHumpX(shader, keyframes[0]);
            ShaderSourceUniforms.setHumpHeight(shader, keyframes[1]);
            ShaderSourceUniforms.setHumpSigma(shader, keyframes[2]);

            float high = 1.0f;
            float low = 0.4f;
            float valUp = 0.8f;
            // From progress 0.8 to 1 the gradient factor drops linearly from 1.0 to 0.4; at 0.9 it
            // is 0.7, and at 0.8 it meets the other branch without a jump.
            if (progress > valUp) {
                // 結束時: 漸隱漸透明
                ShaderUniformUtils.setGradientFactor(shader, ((1 - progress) * 0.6f) / (1.0f - valUp) + low);
            } else {
                ShaderUniformUtils.setGradientFactor(shader, high);
            }
        }
    }
}
