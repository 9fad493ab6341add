/*
 * Draws a wave-shaped scan light that sweeps up a panel, plus a glowing border. A WaveScanEffect
 * shader fills a rectangle node, which is added as a node and also as the child of a blur group.
 * The node's size listener records the view size and rebuilds the hump keyframes. Animation group
 * 3001 feeds spring-driven progress into updateScanProgress, which moves the wave's base level
 * from the bottom edge to the top and flattens two of its humps. scanRunning stops group 3001 from
 * being restarted until its scan observer ends, and animation 10000 rewinds and restarts the
 * border node when it ends. setEffectEnv switches the border paint between HDR day settings and
 * dimmed night settings.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import anim.FastScanObservers;

import animation.Observers;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

import motion.SpringInterpolator;

import render.BorderRenderer;
import render.EffectRenderer;

import app.lighteffect2.ShaderUniformUtils;
import app.lighteffect2.ShaderSourceUniforms;
import app.lighteffect2.ShaderUniforms;
import app.lighteffect2.ShadowGradientShader;
import app.lighteffect2.WaveScanEffect;
import app.lighteffect2.EffectUniforms;

import uniform.ShadowUniforms;

public class WavesBoundScanLightEffect
        extends BaseSurfaceLightEffect {

    public final Paint fillPaint;
    public final WaveScanEffect scanShader;
    public final EffectRenderer.RectRenderer blurNode;
    public final BorderRenderer borderNode;
    public int viewWidth;
    public int viewHeight;
    /**
     * Set by startAnimation(3001) and cleared only by the scan observer's end listener, so any
     * 3001 request made in between is logged and dropped.
     */
    public boolean scanRunning;
    /**
     * Cleared by the end listener of animation 10000.
     */
    public boolean scanAnimating;
    /**
     * Passed as the duration of the observer registered under id 10000.
     */
    public final int scanDuration;
    public final float blurRadius = 15f;
    public float brightness;
    public float glowStrength;
    /**
     * Three rows of five values: hump x positions, hump heights and hump sigmas, all scaled from
     * the current view size. updateScanProgress rewrites row 1 in place on every frame.
     */
    public float[][] gradientKeyframes;
    public final Paint borderPaint;
    public boolean nightMode;

    public WavesBoundScanLightEffect(Context context) {
        super(context);
        brightness = 1.2f;
        glowStrength = 0.6f;

        scanRunning = false;
        scanAnimating = false;
        scanDuration = 2300;
        nightMode = false;

        // The per-frame callback of this observer is empty, so its only effect is the end
        // listener. That listener sets the border node's phase to 0 and restarts it. It reads
        // borderNode when it fires, which is after the constructor has assigned it.
        FastScanObservers energyOb = new FastScanObservers(
                0,
                scanDuration,
                animation -> {

                },
                new FastScanObservers.EndListener() {
                    @Override
                    public final void onEnd() {
                        scanAnimating = false;
                        borderNode.phase = 0;
                        borderNode.restart();
                    }
                }
        );

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        scanShader = new WaveScanEffect(effectContext);
        // Set once here; updateGradientStops and updateScanProgress only change the other gradient
        // factor.
        ShaderUniformUtils.setDownGradientFactor(scanShader, 0.4f);
        // Runs before any size is known, so viewWidth and viewHeight are 0 and every keyframe is 0
        // until the first size change rebuilds them. It still gives updateScanProgress a non-null
        // array.
        updateGradientStops();
        fillPaint.setShader(scanShader);

        blurNode = new EffectRenderer.RectRenderer(fillPaint);
        blurNode.blurEnabled = baseBlurEnabled;
        addNode(blurNode);

        mainNode = new EffectRenderer.BlurGroupRenderer(4.0f, 1.0f);
        mainNode.addChild(blurNode);

        // Keeps the stored size and the keyframes in step with the rectangle node.
        // updateScanProgress reads these values, so a scan started before the first size change
        // works at zero size.
        blurNode.setOnSizeChangedListener((effectNode, w, h, iw, ih) -> {
            viewWidth = w;
            viewHeight = h;
            updateGradientStops();
        });
        // Sizes the blur group to cover the whole new area from its origin.
        mainNode.setOnSizeChangedListener((effectNode, w, h, iw, ih) -> {
            effectNode.setBounds(0.0f, 0.0f, (float) w, (float) h);
        });

        FastScanObservers scanOb;
        // The first of three observers in group 3001 and the only one that drives the shader,
        // running 2000 ms on a spring of 2.0 with bounce 0.05. Progress above 1 is clamped in
        // updateScanProgress.
        addAnimation(
                3001,
                scanOb = new FastScanObservers(
                        250,
                        2000,
                        new SpringInterpolator(2.0f, 0.05f),
                        animation -> {
                            float progress = animation.getProgress();
                            updateScanProgress(progress);
                        },
                        animation -> {
                        }
                )
        );
        // The longest member of the 3001 group: its end ends the scan.
        scanOb.listeners.add((Observers.EndListener) () -> scanRunning = false);
        // The second and third members of group 3001 have empty callbacks and never touch the
        // shader.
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

        // The border uses its own gradient shader with feather 1.0. Its paint starts in the same
        // HDR 1.1 setting that setEffectEnv restores for day mode.
        ShadowGradientShader wavesShadowGradientShader = new ShadowGradientShader(
                effectContext, 0
        );
        ShadowUniforms.setFeather(wavesShadowGradientShader, 1.0f);
        borderPaint = new Paint();
        LogTools.setPaintHdrInfo(borderPaint, true, 1.1f);
        borderPaint.setShader(wavesShadowGradientShader);

        // The border starts hidden at phase 150; the end of animation 10000 later sets the phase
        // to 0 and restarts it.
        borderNode = new BorderRenderer(borderPaint);
        borderNode.alpha = 0.8f;
        borderNode.visible = false;
        borderNode.phase = 150;
        borderNode.duration = 2000;
        borderNode.repeat = 1;
        borderNode.scaleX = 1.0f;
        borderNode.scaleY = 0.5f;
        borderNode.radius = 60.0f;
        borderNode.mode = 1;
        borderNode.setSpread(3.0f, 1.0f);
        borderNode.force = true;
        borderNode.setIntensity(1.0f);
        borderNode.init();
        // Both colors are white. colorToFloats turns the 0x33 alpha of the end color into 51 / 255
        // = 0.2, so the border goes from opaque to 20% alpha.
        float[] startColor = colorToFloats(Color.parseColor("#FFFFFFFF"));
        float[] endColor = colorToFloats(Color.parseColor("#33FFFFFF"));
        borderNode.setStartColor(
                startColor[0], startColor[1], startColor[2], startColor[3],
                0.0f, 0.0f, 0.0f
        );
        borderNode.setEndColor(
                endColor[0], endColor[1], endColor[2], endColor[3],
                0.0f, 0.0f, 0.0f
        );
        borderNode.offsetX = 0.0f;
        borderNode.offsetY = 1.0f;
        borderNode.hdr = true;
        addNode(borderNode);
        // Registered last, once borderNode exists for its end listener.
        addAnimation(10000, energyOb);
    }

    // ARGB 颜色转换为 RGBA 浮点分量
    public static float[] colorToFloats(int color) {
        // Reorders an ARGB int into RGBA floats in 0..1; for example, 0x33FFFFFF gives {1, 1, 1,
        // 0.2}. Because each byte is masked after the shift, a negative int with the top alpha bit
        // set still yields 0..255 per channel.
        return new float[]{
                (float) ((color >> 16) & 0xFF) / 255.0f,
                (float) ((color >> 8) & 0xFF) / 255.0f,
                (float) (color & 0xFF) / 255.0f,
                (float) ((color >> 24) & 0xFF) / 255.0f
        };
    }

    /**
     * Puts the shader at rest: alpha 0, base level at the bottom edge, size set and gradient
     * factor 1. It then rebuilds the keyframes. For a 1000 × 200 view the hump x positions are 50,
     * 300, 530, 820 and 1000, and the heights are 8, -10, -10, 4 and -2.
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
                {0.04f * viewHeight, 0.05f * -viewHeight, 0.05f * -viewHeight, 0.02f * viewHeight, 0.01f * -viewHeight},
                // Humps sigmas
                {0.27f * viewWidth, 0.38f * viewWidth, 0.23f * viewWidth, 0.0f * viewWidth, 0.0f * viewWidth}
        };
    }

    @Override
    public final void setEffectEnv(int requestScene, boolean isNightMode, boolean enableHdr) {
        super.setEffectEnv(requestScene, isNightMode, enableHdr);
        this.nightMode = isNightMode;
        LogTools.logEffectInfo("WavesBoundScanLightEffect",
                "[setEffectEnv] isNightMode:" + isNightMode +
                        ", enableHdr:" + enableHdr + ", requestScene:" + requestScene);
        // At night the border's HDR is turned off and its alpha set to 102 of 255 (40%). By day
        // HDR returns at 1.1 with full alpha.
        if (isNightMode) {
            brightness = 0f;
            glowStrength = 0.2f;
            if (borderPaint != null) {
                LogTools.setPaintHdrInfo(borderPaint, false, 1.0f);
                if (borderPaint != null) {
                    borderPaint.setAlpha((int) 102.0f);
                }
            }
        } else {
            glowStrength = 0.6f;
            brightness = 1.2f;
            if (borderPaint != null) {
                LogTools.setPaintHdrInfo(borderPaint, true, 1.1f);
                if (borderPaint != null) {
                    borderPaint.setAlpha((int) 255.0f);
                }
            }
        }
    }

    @Override
    public final void startAnimation(int animationId) {
        LogTools.logInfo("WavesBoundScanLightEffect", "[startAnimation] animationId:" + animationId);
        // Only ids 3001 and 3002 act; any other id is only logged.
        if (animationId != 3001) {
            if (animationId == 3002) {
                playAnimationGroup(3002);
            }
        } else {
            // A running scan is not restarted; the flag stays set until the scan observer's end
            // listener clears it.
            if (scanRunning) {
                LogTools.logEffectWarning("WavesBoundScanLightEffect", "[startAnimation] AnimScanRunning.");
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

        WaveScanEffect shader = scanShader;
        if (shader != null) {
            float popReg = 0.3f;

            // The base level falls linearly from viewHeight at progress 0 to 0 at progress 1,
            // carrying the wave from the bottom edge to the top. With viewHeight 200 and progress
            // 0.5, it is 100.
            ShaderUniforms.setBaseLevel(shader, viewHeight * (1.0f - progress));

            float[][] keyframes = gradientKeyframes;
            // Humps 1 and 2 are reset to their base height before scaling, so the shrink does not
            // compound from frame to frame. At progress 1 they are 0.7 × -0.05 × viewHeight, which
            // is -7 for a height of 200.
            float humpCurve_0 = -viewHeight * 0.05f;
            keyframes[1][2] = humpCurve_0;
            keyframes[1][1] = humpCurve_0;
            keyframes[1][2] *= (1.0f - progress * popReg);
            keyframes[1][1] *= (1.0f - progress * popReg);

            // All three rows are sent on every frame, although only row 1 changes here.
            EffectUniforms.setHumpX(scanShader, keyframes[0]);
            ShaderSourceUniforms.setHumpHeight(scanShader, keyframes[1]);
            ShaderSourceUniforms.setHumpSigma(scanShader, keyframes[2]);

            float high = 1.0f;
            float low = 0.4f;
            float valUp = 0.8f;
            // Above progress 0.8 the gradient factor falls linearly from 1.0 to 0.4. At 0.9 it is
            // (0.1 × 0.6) / 0.2 + 0.4 = 0.7, and at 0.8 it equals the 1.0 of the other branch, so
            // there is no jump.
            if (progress > valUp) {
                ShaderUniformUtils.setGradientFactor(scanShader, ((1 - progress) * 0.6f) / (1.0f - valUp) + low);
            } else {
                ShaderUniformUtils.setGradientFactor(scanShader, high);
            }
        }
    }
}
