/*
 * Builds a panel light effect from two layers: an optional particle scan and a wave-shaped arc
 * drawn by a shader. The particle scan is skipped when DeviceUtils.systemEffectType is 2. The arc
 * shader fills a rect renderer that is wrapped by a glow renderer. Three observers share id 3001,
 * and the first one calls randomizeArcParams when it starts, so each run draws new hump positions.
 * onStartAnimation clears arcParamsReady before playing 3001, which lets that re-randomization
 * happen. updateArcParams turns a progress value into shader uniforms, and onEnvChanged switches
 * alpha levels and HDR settings between dark and light mode.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import animation.Observers;
import app.callbacks.ShaderSurfaceSetter;
import app.engine.vivo.CompositeHelper;
import app.lighteffect.listeners.PanelStateListener;
import app.lighteffect.listeners.ScaleChangeListener;
import app.lighteffect.listeners.SizeChangeListener;
import app.lighteffect2.EffectUniforms;
import app.lighteffect2.ShaderUniformUtils;
import app.lighteffect2.ShaderUniforms;
import app.lighteffect2.ShaderSourceUniforms;
import app.lighteffect2.ShadowGradientShader;
import app.lighteffect2.WaveScanEffect;
import device.util.DeviceUtils;
import motion.SpringInterpolator;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import render.EffectRenderer;
import render.ParticleEmitter;

public class PanelSurfaceLightEffect extends BaseSurfaceLightEffect {
    public final int particleLimit;
    public final Paint arcPaint;
    public final WaveScanEffect arcShader;

    public final float baseAlpha;
    public float dimFactor;
    public float secondaryAlpha;
    public float paintAlpha;

    public boolean scanRunning;

    public Paint scanPaint;
    public ParticleEmitter scanParticles;

    public final EffectRenderer.GlowRenderer glowShape;

    public final EffectRenderer.RectRenderer arcShape;
    public int baseSize;

    public int baseHeight;
    public final int scanDurationMs;
    public final float maxOffset;
    public float[][] segmentParams;
    public boolean arcParamsReady;
    public boolean animating;
    public PanelSurfaceLightEffect(Context context) {
        super(context, 0x12d, 1.0f);
        this.particleLimit = 150;
        this.baseAlpha = 0.4f;
        this.dimFactor = 0.3f;
        this.secondaryAlpha = 0.7f;
        this.paintAlpha = 1.0f;
        this.scanDurationMs = 2300;
        this.maxOffset = 50.0f;
        this.animating = false;
        this.scanRunning = false;
        // When this 2300 ms observer (the same value as scanDurationMs) ends, the scan emitter is
        // emptied and reset. It is only registered when the emitter exists, so the listener never
        // sees a null emitter.
        Observers observers = new Observers(0, 2300, new PanelStateListener(this, 0), new Observers.OnEndListener() {
            @Override
            public final void onEnd() {
                // Stop emitting scan particles once the scan has finished
                PanelSurfaceLightEffect effect = PanelSurfaceLightEffect.this;
                effect.scanRunning = false;
                ParticleEmitter emitter = effect.scanParticles;
                emitter.maxParticles = 0;
                emitter.reset();
            }
        });
        setupRender();
        applyDefaults();
        if (DeviceUtils.systemEffectType != 2) {
            LogTools.logInfo("PanelSurfaceLightEffect", "addScanParticleEmitter");
            ShadowGradientShader shadowGradientShader = new ShadowGradientShader(this.context, 0);
            ShaderSurfaceSetter.setFeather(shadowGradientShader, 1.0f);
            this.scanPaint = new Paint();
            LogTools.setPaintHdrInfo(this.scanPaint, true, 1.1f);
            this.scanPaint.setShader(shadowGradientShader);
            ParticleEmitter particleEmitter = new ParticleEmitter(this.scanPaint);
            this.scanParticles = particleEmitter;
            particleEmitter.velocity = 0.8f;
            particleEmitter.randomDirection = false;
            particleEmitter.maxParticles = this.particleLimit;
            particleEmitter.lifetimeMs = 2000;
            particleEmitter.emitMode = 1;
            particleEmitter.startScale = 1.0f;
            particleEmitter.endScale = 0.5f;
            particleEmitter.emitRate = 60.0f;
            particleEmitter.shapeType = 1;
            particleEmitter.setParticleSize(3.0f, 1.0f);
            this.scanParticles.spreadEnabled = true;
            this.scanParticles.setSpread(1.0f);
            this.scanParticles.prepare();
            // argbToFloats reorders the color to red, green, blue, alpha, which is the order
            // setStartColor and setEndColor receive here. For example, #33FFFFFF gives {1, 1, 1,
            // 0.2}.
            float[] startColor = argbToFloats(Color.parseColor("#FFFFFFFF"));
            float[] endColor = argbToFloats(Color.parseColor("#33FFFFFF"));
            this.scanParticles.setStartColor(startColor[0], startColor[1], startColor[2], startColor[3], 0.0f, 0.0f, 0.0f);
            this.scanParticles.setEndColor(endColor[0], endColor[1], endColor[2], endColor[3], 0.0f, 0.0f, 0.0f);
            this.scanParticles.rangeStart = 0.0f;
            this.scanParticles.rangeEnd = 1.0f;
            this.scanParticles.continuous = true;
            addRenderer(this.scanParticles);
            // The scan observer is registered under id 10000 only in this branch; without the
            // emitter that id has no observer from this class.
            addAnimation(10000, observers);
        }
        LogTools.logInfo("PanelSurfaceLightEffect", "[initArcScanLight]");
        this.arcPaint = new Paint(1);
        this.arcPaint.setStyle(Paint.Style.FILL);
        WaveScanEffect waveScanEffect = new WaveScanEffect(this.context);
        this.arcShader = waveScanEffect;
        ShaderUniformUtils.setDownGradientFactor(waveScanEffect, 0.4f);
        // arcParamsReady starts false, so this first call fills segmentParams and sets the flag.
        // updateArcParams can therefore index segmentParams from construction on.
        randomizeArcParams();
        this.arcPaint.setShader(waveScanEffect);
        EffectRenderer.RectRenderer rectRenderer = new EffectRenderer.RectRenderer(this.arcPaint);
        this.arcShape = rectRenderer;
        // The rect renderer uses the base class renderBounds instead of keeping bounds of its own.
        rectRenderer.bounds = renderBounds;
        EffectRenderer.GlowRenderer glowRenderer = new EffectRenderer.GlowRenderer(4.0f, 10.0f);
        this.glowShape = glowRenderer;
        glowRenderer.attach(rectRenderer);
        // Only the glow renderer is added, and the rect renderer is attached to it, so the arc is
        // drawn through the glow.
        addRenderer(this.glowShape);
        rectRenderer.setOnSizeChangedListener(new SizeChangeListener(this));
        this.glowShape.setOnSizeChangedListener(new ScaleChangeListener(this));
        SpringInterpolator elasticInterpolator = new SpringInterpolator(2.0f, 0.05f);
        // The start listener is the guarded randomizeArcParams, so the humps change only after
        // onStartAnimation has cleared the flag.
        addAnimation(3001, new Observers(400, 2000, elasticInterpolator, (Observers.StartListener) this::randomizeArcParams, new PanelStateListener(this, 1)));
        addAnimation(3001, new Observers(150, 1200, new SpringInterpolator(1.2f, 0.1f), new SizeChangeListener(this), new ScaleChangeListener(this)));
        addAnimation(3001, new Observers(0, 750, new LinearInterpolator(), new CompositeHelper(14), new PanelStateListener(this, 2), new SizeChangeListener(this)));
    }

    /**
     * Channels are taken by shifting, so alpha comes from the top byte but is returned last. For
     * example, 0xFF808080 gives about {0.502, 0.502, 0.502, 1.0}.
     */
    public static float[] argbToFloats(int color) {
        return new float[]{((color >> 16) & 0xFF) / 255.0f, ((color >> 8) & 0xFF) / 255.0f, (color & 0xFF) / 255.0f, ((color >> 24) & 0xFF) / 255.0f};
    }

    @Override
    public final void onEnvChanged(int theme, boolean isDarkMode, boolean isHdr) {
        super.onEnvChanged(theme, isDarkMode, isHdr);
        LogTools.logEffectInfo("PanelSurfaceLightEffect", "[setEffectEnv] isNightMode:" + isDarkMode + ", enableHdr:" + isHdr + ", requestScene:" + theme);
        // Dark mode sets dimFactor to 0 and secondaryAlpha to 0.2, and turns HDR off on both
        // paints. The scan alpha drops to 0.4 only when the scan paint exists.
        if (isDarkMode) {
            this.dimFactor = 0.0f;
            this.secondaryAlpha = 0.2f;
            Paint arcPaint = this.arcPaint;
            if (arcPaint != null) {
                LogTools.setPaintHdrInfo(arcPaint, false, 1.0f);
            }
            Paint scanPaint = this.scanPaint;
            if (scanPaint != null) {
                LogTools.setPaintHdrInfo(scanPaint, false, 1.0f);
                this.paintAlpha = 0.4f;
                return;
            }
            return;
        }
        // The light branch turns HDR back on for the scan paint only; the arc paint keeps its HDR
        // setting.
        this.secondaryAlpha = 0.7f;
        this.dimFactor = 1.2f;
        Paint scanPaint = this.scanPaint;
        if (scanPaint != null) {
            LogTools.setPaintHdrInfo(scanPaint, true, 1.1f);
            this.paintAlpha = 1.0f;
        }
    }

    @Override
    public final void onStartAnimation(int animationId) {
        LogTools.logInfo("PanelSurfaceLightEffect", "[startAnimation] animationId =" + animationId);
        // Id 3002 is passed on as 1002, and any other id other than 3001 goes to the base class.
        if (animationId != 3001) {
            if (animationId != 3002) {
                super.onStartAnimation(animationId);
                return;
            } else {
                playAnimation(1002);
                return;
            }
        }
        // While animating is set, a new 3001 request is ignored and only logged.
        if (this.animating) {
            LogTools.logEffectWarning("PanelSurfaceLightEffect", "[startAnimation] 当前正在动画中");
            return;
        }
        // Clearing the flag lets the 3001 start listener pick new hump positions; without this
        // step every run would reuse the same arc.
        this.arcParamsReady = false;
        ParticleEmitter particleEmitter = this.scanParticles;
        if (particleEmitter != null) {
            particleEmitter.reset();
        }
        playAnimation(3001);
        setInterpolator(defaultInterpolator);
        Paint paint = this.scanPaint;
        if (paint != null) {
            // paintAlpha is scaled to the 0–255 range Paint uses, so 0.4 becomes 102.
            paint.setAlpha((int) (this.paintAlpha * 255.0f));
        }
    }

    // Resets the arc shader and picks new random hump positions for the next scan
    public final void randomizeArcParams() {
        WaveScanEffect arcScanShader = this.arcShader;
        // The flag makes this run at most once per start request, even if the start listener fires
        // several times.
        if (this.arcParamsReady) {
            return;
        }
        this.arcParamsReady = true;
        if (arcScanShader != null) {
            EffectUniforms.setAlpha(arcScanShader, 0.0f);
            ShaderUniforms.setBaseLevel(arcScanShader, this.baseHeight * 1.0f);
            ShaderUniforms.setSize(arcScanShader, this.baseSize, this.baseHeight);
            ShaderUniformUtils.setGradientFactor(arcScanShader, 1.0f);
        }
        // Math.random() lies in [0, 1), so the factor min(1, r + 0.5) lies in [0.5, 1]. With
        // baseSize 1000, hump1X falls between 100 and 200 and hump2X between 250 and 500. hump4X
        // uses a factor in [0.6, 1], so it falls between 540 and 900.
        float hump1X = Math.min(1.0f, ((float) Math.random()) + 0.5f) * (this.baseSize * 0.2f);
        float hump2X = Math.min(1.0f, ((float) Math.random()) + 0.5f) * (this.baseSize * 0.5f);
        // This hump is not clamped and may sit anywhere in [0, baseSize).
        float hump3X = this.baseSize * ((float) Math.random());
        float hump4X = Math.min(1.0f, ((float) Math.random()) + 0.6f) * (this.baseSize * 0.9f);
        float hump5X = Math.min(1.0f, ((float) Math.random()) + 0.6f) * (this.baseSize * 1.0f);
        // Row 0 holds x positions, row 1 hump heights scaled by baseHeight, and row 2 the values
        // sent as hump sigma, scaled by baseSize. The fifth hump has zero height and zero sigma.
        float[][] params = new float[3][];
        params[0] = new float[]{hump1X, hump2X, hump3X, hump4X, hump5X};
        params[1] = new float[]{(-this.baseHeight) * 0.02f, (-this.baseHeight) * 0.05f, (-this.baseHeight) * 0.02f, this.baseHeight * 0.02f, (-this.baseHeight) * 0.0f};
        params[2] = new float[]{this.baseSize * 0.3f, this.baseSize * 0.2f, this.baseSize * 0.2f, this.baseSize * 0.05f, this.baseSize * 0.0f};
        this.segmentParams = params;
    }

    /**
     * Progress 0 keeps the base level at baseHeight, and progress 1 brings it down to 0. Hump 1's
     * height shrinks from −0.05·baseHeight to −0.025·baseHeight over the same range. With
     * baseHeight 200 and progress 0.5, the base level is 100 and the height is −7.5.
     */
    public final void updateArcParams(float progress) {
        WaveScanEffect arcScanShader = this.arcShader;
        if (arcScanShader != null) {
            ShaderUniforms.setBaseLevel(arcScanShader, (1.0f - progress) * this.baseHeight);
            float[][] params = this.segmentParams;
            float[] heights = params[1];
            // Row 1 is changed in place, so the new height stays in segmentParams until the next
            // randomization.
            heights[1] = (-this.baseHeight) * 0.05f * (1.0f - (progress * 0.5f));
            EffectUniforms.setHumpX(arcScanShader, params[0]);
            ShaderSourceUniforms.setHumpHeight(arcScanShader, heights);
            ShaderSourceUniforms.setHumpSigma(arcScanShader, this.segmentParams[2]);
        }
    }
}
