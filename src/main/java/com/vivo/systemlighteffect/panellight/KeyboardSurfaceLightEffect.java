/*
 * Builds a keyboard-surface light on top of the base surface light by adding up to three optional
 * renderers, each created only when its constructor flag is set: a scan particle emitter, an
 * input-box particle emitter, and a wave-shader rectangle drawn with DST_IN. setEffectEnv records
 * the request scene and, for scene 3001, fixes the light settings and three area bottom alphas. It
 * does not push these into the wave shader; onSizeChanged reads the recorded scene and alphas when
 * it configures the shader, so only a size change after setEffectEnv applies them. startAnimation
 * turns the three particle animation IDs into play, cancel and reset calls on the base animations
 * and the scan emitter.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import animation.Observers;
import app.callbacks.CallbackDispatcher;
import app.callbacks.DispatchListener;
import app.callbacks.ShaderSurfaceSetter;
import app.callbacks.ShaderUniformSetter;
import app.lighteffect2.ShadowGradientShader;
import app.lighteffect2.WaveScanEffect;
import motion.CurveBuilder;
import render.EffectRenderer;
import render.ParticleEmitter;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class KeyboardSurfaceLightEffect extends BaseSurfaceLightEffect {
    private static final float FLOW_LIGHT_ALPHA_FOR_ONBOARD = 0.5f;
    private static final int ID_INPUT_BOX_PARTICLE = 4001;
    private static final int ID_RESET_SURFACE_SCAN_PARTICLE = 4004;
    private static final int ID_SURFACE_SCAN_PARTICLE = 4003;
    private static final String TAG = "KeyboardSurfaceLightEffect";
    /**
     * Created lazily in onSizeChanged as {1, 0, 0, 0} and passed to the wave shader as its
     * gradient direction; it stays null until the first size change that has a wave shader.
     */
    public float[] mColorMatrix;
    public float mWidth;
    public float mHeight;
    /**
     * 50 dp in pixels, for example 150 at density 3.0; field initializers run after the super
     * constructor, so the base class's mContext is already available here.
     */
    public final float mBaseOffset = 50.0f * mContext.getResources().getDisplayMetrics().density;
    /**
     * 40 dp in pixels, for example 120 at density 3.0; it is also used as the light width and as
     * the top offset of the scan particle area.
     */
    public final float mSettingForty = mContext.getResources().getDisplayMetrics().density * 40.0f;
    public long mInputBoxParticleTime = 0;
    /**
     * Starts at 1000 and is replaced by every setEffectEnv call; onSizeChanged picks the
     * wave-shader branch from it.
     */
    public int keyboardSurfaceType;
    public final boolean mIsExpandKeyboardView;
    public final float mLightWidth;
    /**
     * These three stay 0 until setEffectEnv sees scene 3001, and nothing here resets them. A value
     * of 0 makes onSizeChanged fall back to its built-in alphas.
     */
    public float area2BottomAlpha;
    public float area3BottomAlpha;
    public float area4BottomAlpha;
    /**
     * A negative value turns off the padding adjustment in onSizeChanged; it is set to -1 in the
     * constructor.
     */
    public final int mExpandAdjustThreshold;
    public boolean mScanResetMustDraw;
    public final boolean mIsNeedSurfaceGradient;
    public Paint mScanParticlePaint;
    /**
     * The emitters, paints and wave objects below stay null when their constructor flag is false,
     * which is why every use checks for null first.
     */
    public ParticleEmitter mScanParticleEmitter;
    public Paint mInputBoxParticlePaint;
    public ParticleEmitter mInputBoxParticleEmitter;
    public Paint mVoiceAmplitudePaint;
    public WaveScanEffect mVoicePoolEffect;
    public EffectRenderer.RectRenderer mVoiceAmplitudeLight;

    public KeyboardSurfaceLightEffect(Context context, boolean isNeedSurfaceGradient, boolean isNeedScanParticle, boolean isNeedInputBoxParticle) {
        super(context, 205, 1.0f);
        // The built curves are not kept.
        new CurveBuilder().set(0.3f, 1.0f);
        new CurveBuilder().set(1.0f, 1.0f);
        this.keyboardSurfaceType = 1000;
        this.mIsExpandKeyboardView = true;
        this.mLightWidth = this.mSettingForty;
        this.area2BottomAlpha = 0.0f;
        this.area3BottomAlpha = 0.0f;
        this.area4BottomAlpha = 0.0f;
        this.mExpandAdjustThreshold = -1;
        this.mScanResetMustDraw = false;
        // Kept as a local and registered with addAnimation only when isNeedInputBoxParticle is
        // set.
        Observers inputBoxParticleModel = new Observers(0, Integer.MAX_VALUE, new DispatchListener(2, this));
        // The start listener reads mScanParticleEmitter when it runs, not when it is built, and
        // has no null check. This model is registered only inside the isNeedScanParticle branch,
        // after that emitter has been created.
        Observers scanParticleModel = new Observers(350, 3000, new CallbackDispatcher(1, this),
                // Each scan starts its particles afresh.
                (Observers.StartListener) () -> mScanParticleEmitter.reset());
        this.mIsNeedSurfaceGradient = isNeedSurfaceGradient;
        StringBuilder sb = new StringBuilder();
        sb.append("[KeyboardSurfaceLightEffect]  isNeedSurfaceGradient=");
        sb.append(isNeedSurfaceGradient);
        sb.append(", isNeedScanParticle:");
        sb.append(isNeedScanParticle);
        sb.append(", isNeedInputBoxParticle:");
        sb.append(isNeedInputBoxParticle);
        kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logInfo(TAG, sb.toString());
        // The surface is initialized before the light intensity is set and before any renderer is
        // added.
        initSurface();
        setLightIntensity(1.6f);
        if (isNeedScanParticle) {
            this.mScanParticlePaint = new Paint();
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logInfo(TAG, "addScanParticleEmitter");
            ShadowGradientShader shadowGradientShader = new ShadowGradientShader(mContext, 0);
            ShaderSurfaceSetter.setFeather(shadowGradientShader, 1.0f);
            this.mScanParticlePaint.setBlendMode(BlendMode.OVERLAY);
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.setPaintHdrInfo(this.mScanParticlePaint, true, 3.0f);
            this.mScanParticlePaint.setShader(shadowGradientShader);
            this.mScanParticleEmitter = new ParticleEmitter(this.mScanParticlePaint);
            this.mScanParticleEmitter.autoStart = false;
            this.mScanParticleEmitter.speed = 1.0f;
            this.mScanParticleEmitter.randomDirection = false;
            this.mScanParticleEmitter.maxCount = 120;
            this.mScanParticleEmitter.lifetime = 2000;
            this.mScanParticleEmitter.spread = 80.0f;
            this.mScanParticleEmitter.emitMode = 1;
            this.mScanParticleEmitter.startScale = 1.0f;
            this.mScanParticleEmitter.endScale = 0.5f;
            this.mScanParticleEmitter.shapeType = 1;
            this.mScanParticleEmitter.setSizeRange(2.0f, 2.0f);
            this.mScanParticleEmitter.fadeEnabled = true;
            this.mScanParticleEmitter.setAlpha(1.0f);
            this.mScanParticleEmitter.prepare();
            // Start and end colors are the same here, whereas the input-box emitter below lowers
            // the fourth value from 1.0 to 0.0.
            this.mScanParticleEmitter.setStartColor(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);
            this.mScanParticleEmitter.setEndColor(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);
            // Each emitter is added as a renderer and its animation model is registered under its
            // own ID, so startAnimation can later play that ID.
            addRenderer(this.mScanParticleEmitter);
            addAnimation(ID_SURFACE_SCAN_PARTICLE, scanParticleModel);
        }
        if (isNeedInputBoxParticle) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logInfo(TAG, "addInputBoxParticleEmitter");
            ShadowGradientShader inputBoxShader = new ShadowGradientShader(mContext, 0);
            ShaderSurfaceSetter.setFeather(inputBoxShader, 0.9f);
            this.mInputBoxParticlePaint = new Paint();
            this.mInputBoxParticlePaint.setBlendMode(BlendMode.OVERLAY);
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.setPaintHdrInfo(this.mInputBoxParticlePaint, true, 3.0f);
            this.mInputBoxParticlePaint.setShader(inputBoxShader);
            this.mInputBoxParticleEmitter = new ParticleEmitter(this.mInputBoxParticlePaint);
            this.mInputBoxParticleEmitter.autoStart = false;
            this.mInputBoxParticleEmitter.speed = 2.0f;
            this.mInputBoxParticleEmitter.randomDirection = true;
            this.mInputBoxParticleEmitter.maxCount = 80;
            this.mInputBoxParticleEmitter.lifetime = 500;
            this.mInputBoxParticleEmitter.spread = 40.0f;
            this.mInputBoxParticleEmitter.emitMode = 1;
            this.mInputBoxParticleEmitter.startScale = 2.0f;
            this.mInputBoxParticleEmitter.endScale = 2.0f;
            this.mInputBoxParticleEmitter.shapeType = 1;
            this.mInputBoxParticleEmitter.setSizeRange(2.0f, 2.0f);
            this.mInputBoxParticleEmitter.fadeEnabled = true;
            this.mInputBoxParticleEmitter.setAlpha(1.0f);
            this.mInputBoxParticleEmitter.prepare();
            this.mInputBoxParticleEmitter.setStartColor(0.3f, 0.3f, 0.3f, 1.0f, 0.7f, 0.7f, 0.7f);
            this.mInputBoxParticleEmitter.setEndColor(0.3f, 0.3f, 0.3f, 0.0f, 0.7f, 0.7f, 0.7f);
            addRenderer(this.mInputBoxParticleEmitter);
            addAnimation(ID_INPUT_BOX_PARTICLE, inputBoxParticleModel);
        }
        if (isNeedSurfaceGradient) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logEffectWarning(TAG, "[initVoiceAmplitudeLight]");
            // Flag 1 is Paint.ANTI_ALIAS_FLAG. DST_IN keeps what is already drawn only where the
            // wave shader has alpha, so this layer masks the base light rather than adding to it.
            this.mVoiceAmplitudePaint = new Paint(1);
            this.mVoiceAmplitudePaint.setStyle(Paint.Style.FILL);
            this.mVoiceAmplitudePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            this.mVoicePoolEffect = new WaveScanEffect(context, R.raw.fluctuate_board_light);
            this.mVoiceAmplitudePaint.setShader(this.mVoicePoolEffect);
            this.mVoiceAmplitudeLight = new EffectRenderer.RectRenderer(this.mVoiceAmplitudePaint);
            addRenderer(this.mVoiceAmplitudeLight);
            // Clears the base class's mDrawBaseLight flag whenever the wave layer is in use.
            mDrawBaseLight = false;
        }
    }

    /** The input-box particles, which animation ID_INPUT_BOX_PARTICLE plays by elapsed time. */
    public ParticleEmitter getSurfaceAnimator() {
        return this.mInputBoxParticleEmitter;
    }

    /** When that animation's first tick came (0 before it). */
    public long getAppearStartTime() {
        return this.mInputBoxParticleTime;
    }

    /**
     * Stores the value returned by getAppearStartTime; this class does not write
     * mInputBoxParticleTime anywhere else.
     */
    public void setAppearStartTime(long time) {
        this.mInputBoxParticleTime = time;
    }

    @Override
    public final void setEffectEnv(int requestScene, boolean nightMode, boolean dimmingEnabled) {
        // The base environment is set first; the scene is then recorded for onSizeChanged,
        // whatever its value.
        super.setEffectEnv(requestScene, nightMode, dimmingEnabled);
        kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logEffectInfo(TAG, "[setEffectEnv] isNightMode:" + nightMode + ", enableHdr:" + dimmingEnabled + ", requestScene:" + requestScene);
        this.keyboardSurfaceType = requestScene;
        if (requestScene == 3001) {
            // Scene 3001 uses light type 206 in night mode and 209 otherwise.
            setLightType(nightMode ? 206 : 209);
            setLightRadius(39.0f);
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logInfo("BaseSurfaceLightEffect", this + " setTargetAlpha: 0.8");
            // The target alpha field is written directly, and the current light alpha is also set
            // to the same 0.8.
            mTargetAlpha = 0.8f;
            setLightAlpha(0.8f);
            setLightIntensity(1.0f);
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logEffectInfo(TAG, "[setKeyboardSurfaceAlpha] area2BottomAlpha:0.85, area3BottomAlpha:0.775, area4BottomAlpha:0.7");
            // All three are positive, so a later onSizeChanged in an expanded view uses them
            // instead of the fallback 0.78, 0.5 and 0.3. They also stay set if a later call
            // switches to scene 3000.
            this.area2BottomAlpha = 0.85f;
            this.area3BottomAlpha = 0.775f;
            this.area4BottomAlpha = 0.7f;
        }
    }

    @Override
    public final void startAnimation(int animationId) {
        kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logInfo(TAG, "[startAnimation] animationId:" + animationId);
        // The base class handles the ID first; the branches below only add the particle-specific
        // play, cancel or reset steps.
        super.startAnimation(animationId);
        if (animationId == ID_INPUT_BOX_PARTICLE) {
            playAnimation(ID_INPUT_BOX_PARTICLE);
        } else if (animationId == ID_SURFACE_SCAN_PARTICLE) {
            // Starting a scan clears the flag that a previous reset set.
            this.mScanResetMustDraw = false;
            playAnimation(ID_SURFACE_SCAN_PARTICLE);
        } else if (animationId == ID_RESET_SURFACE_SCAN_PARTICLE) {
            // Reset (4004) sets the flag, cancels the running scan animation 4003 and clears its
            // particles. The emitter is null-checked because it exists only when scan particles
            // were requested.
            this.mScanResetMustDraw = true;
            cancelAnimation(ID_SURFACE_SCAN_PARTICLE);
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logInfo(TAG, "[resetScanParticle]");
            ParticleEmitter scanParticleEmitter = this.mScanParticleEmitter;
            if (scanParticleEmitter != null) {
                scanParticleEmitter.reset();
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        EffectRenderer.BaseRenderer rectRenderer = this.mVoiceAmplitudeLight;
        if (rectRenderer != null) {
            // The offscreen layer lets the DST_IN wave renderer mask only what this effect draws.
            // Its bounds come from the renderer's right and bottom, which onSizeChanged sets. The
            // same null check guards both saveLayer and restore so the two calls stay paired.
            canvas.saveLayer(0.0f, 0.0f, rectRenderer.right, rectRenderer.bottom, null);
        }
        super.onDraw(canvas);
        if (this.mVoiceAmplitudeLight != null) {
            canvas.restore();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int retX, int retY) {
        // The wave shader is read into a local before the base size change runs.
        WaveScanEffect waveScanEffect = this.mVoicePoolEffect;
        super.onSizeChanged(w, h, retX, retY);
        if (h > 0) {
            int threshold = this.mExpandAdjustThreshold;
            // Only the part above the threshold height is treated as padding.
            if (threshold >= 0 && h >= threshold && !this.mIsNeedSurfaceGradient) {
                mPaddingTop = h - threshold;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[onSizeChanged] w:");
        sb.append(w);
        sb.append(", h:");
        sb.append(h);
        sb.append(", oldw:");
        sb.append(retX);
        sb.append(", oldh:");
        sb.append(retY);
        sb.append(", Padding: [0, ");
        sb.append(mPaddingTop);
        sb.append(", 0, 0], mIsExpandKeyboardView:");
        sb.append(this.mIsExpandKeyboardView);
        sb.append(", mKeyBoardSurfaceType:");
        sb.append(this.keyboardSurfaceType);
        kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logInfo(TAG, sb.toString());
        this.mWidth = w;
        // The drawable height excludes the top padding; both the wave rectangle and the shader
        // size use it.
        this.mHeight = h - mPaddingTop;
        EffectRenderer.RectRenderer rectRenderer = this.mVoiceAmplitudeLight;
        if (rectRenderer != null) {
            // The wave rectangle covers (0, 0) to (mWidth, mHeight), and its offsets are zeroed.
            rectRenderer.right = this.mWidth;
            rectRenderer.bottom = this.mHeight;
            rectRenderer.offsetX = 0.0f;
            rectRenderer.offsetY = 0.0f;
        }
        if (waveScanEffect != null) {
            app.lighteffect2.ShaderUniforms.setSize(waveScanEffect, this.mWidth, this.mHeight);
            if (this.mColorMatrix == null) {
                // Built only once; later size changes reuse the same array.
                this.mColorMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f};
            }
            ShaderUniformSetter.setGradientDir(waveScanEffect, this.mColorMatrix);
            // Blank width and base offset are sent for every scene. Only the scene-specific
            // uniforms below depend on keyboardSurfaceType.
            ShaderSurfaceSetter.setBlankWidth(waveScanEffect, this.mLightWidth);
            androidx.appcompat.app.ShaderUniformSetters.setBaseOffset(waveScanEffect, this.mBaseOffset);
            // Scenes 3000 and 3001 take gradient type 1 (the else branch), and scene 1000 takes
            // type 0. Any other scene leaves type, alpha and area uniforms unchanged.
            if (this.keyboardSurfaceType != 3000 && this.keyboardSurfaceType != 3001) {
                if (this.keyboardSurfaceType == 1000) {
                    ShaderUniformSetter.setGradientType(waveScanEffect, 0);
                    if (this.mIsExpandKeyboardView) {
                        ShaderUniformSetter.setAlpha(waveScanEffect, 1.0f);
                    } else {
                        ShaderUniformSetter.setAlpha(waveScanEffect, 1.0f);
                    }
                    ShaderUniformSetter.clearExpand(waveScanEffect);
                    // Area bottoms are 40 dp and 90 dp, for example 120 and 270 pixels at density
                    // 3.0.
                    ShaderSurfaceSetter.setArea1Bottom(waveScanEffect, this.mLightWidth);
                    androidx.appcompat.app.ShaderUniformSetters.setArea2Bottom(waveScanEffect, this.mBaseOffset + this.mLightWidth);
                }
            } else {
                ShaderUniformSetter.setGradientType(waveScanEffect, 1);
                if (this.mIsExpandKeyboardView) {
                    // If any of the three is 0 (setEffectEnv never saw scene 3001), all three fall
                    // back together to 0.78, 0.5 and 0.3, so stored and fallback values are never
                    // mixed.
                    if (this.area2BottomAlpha <= 0.0f || this.area3BottomAlpha <= 0.0f || this.area4BottomAlpha <= 0.0f) {
                        ShaderUniformSetter.setArea2BottomAlpha(waveScanEffect, 0.78f);
                        ShaderSurfaceSetter.setArea3BottomAlpha(waveScanEffect, 0.5f);
                        androidx.appcompat.app.ShaderUniformSetters.setArea4BottomAlpha(waveScanEffect, 0.3f);
                    } else {
                        ShaderUniformSetter.setArea2BottomAlpha(waveScanEffect, this.area2BottomAlpha);
                        ShaderSurfaceSetter.setArea3BottomAlpha(waveScanEffect, this.area3BottomAlpha);
                        androidx.appcompat.app.ShaderUniformSetters.setArea4BottomAlpha(waveScanEffect, this.area4BottomAlpha);
                    }
                    if (this.keyboardSurfaceType == 3001) {
                        // Scene 3001 passes 0.5 as the wave's last argument; scene 3000 passes
                        // 0.6.
                        waveScanEffect.updateWave(this.mHeight, this.mLightWidth, this.mBaseOffset, FLOW_LIGHT_ALPHA_FOR_ONBOARD);
                    } else {
                        waveScanEffect.updateWave(this.mHeight, this.mLightWidth, this.mBaseOffset, 0.6f);
                    }
                } else {
                    // The non-expanded path uses a single alpha, taken from area2BottomAlpha when
                    // it is set and 0.78 otherwise.
                    if (this.area2BottomAlpha > 0.0f) {
                        ShaderUniformSetter.setAlpha(waveScanEffect, this.area2BottomAlpha);
                    } else {
                        ShaderUniformSetter.setAlpha(waveScanEffect, 0.78f);
                    }
                    ShaderUniformSetter.clearExpand(waveScanEffect);
                    ShaderSurfaceSetter.setArea1Bottom(waveScanEffect, this.mLightWidth);
                    androidx.appcompat.app.ShaderUniformSetters.setArea2Bottom(waveScanEffect, this.mBaseOffset + this.mLightWidth);
                }
            }
        }
        float width = this.mWidth;
        ParticleEmitter scanParticleEmitter = this.mScanParticleEmitter;
        if (scanParticleEmitter != null) {
            scanParticleEmitter.areaWidth = width;
            scanParticleEmitter.areaHeight = 300.0f;
            // Example: the area is 300 high, its centerY is half of that plus 40 dp, so at density
            // 3.0 the centerY is 150 + 120 = 270, and centerX is half the view width.
            float centerY = 150.0f + this.mSettingForty;
            scanParticleEmitter.centerX = width / 2.0f;
            scanParticleEmitter.centerY = centerY;
        }
    }
}
