/*
 * Drives one particle emitter that draws with an overlay-blended shadow-gradient paint. On tablets
 * it runs in a reduced mode with fewer, larger, faint white particles. A single observer under id
 * 4001 dispatches to a CallbackDispatcher built with this effect. onStartAnimation plays that id
 * after the base class has handled the request.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import animation.Observers;
import app.callbacks.CallbackDispatcher;
import app.callbacks.ShaderSurfaceSetter;
import app.lighteffect2.ShadowGradientShader;
import device.util.ScreenUtils;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import render.ParticleEmitter;

public class ParticleSurfaceLightEffect extends BaseSurfaceLightEffect {
    public final Paint particlePaint;

    public boolean reducedMode = false;

    public long lastTimeMs = 0;
    public final ParticleEmitter particleEmitter;
    public ParticleSurfaceLightEffect(Context context) {
        super(context);
        // The upper bound Integer.MAX_VALUE keeps this observer running with no practical end.
        Observers observers = new Observers(0, Integer.MAX_VALUE, new CallbackDispatcher(2, this));
        boolean isTabletDevice = ScreenUtils.isTabletDevice();
        // reducedMode simply records the tablet check made once here.
        this.reducedMode = isTabletDevice;
        ShadowGradientShader shadowGradientShader = new ShadowGradientShader(this.context, 0);
        ShaderSurfaceSetter.setFeather(shadowGradientShader, 0.9f);
        Paint paint = new Paint();
        this.particlePaint = paint;
        paint.setBlendMode(BlendMode.OVERLAY);
        LogTools.setPaintHdrInfo(this.particlePaint, true, 3.0f);
        this.particlePaint.setShader(shadowGradientShader);
        ParticleEmitter particleEmitter = new ParticleEmitter(this.particlePaint);
        this.particleEmitter = particleEmitter;
        particleEmitter.autoStart = false;
        particleEmitter.velocity = 2.0f;
        particleEmitter.randomDirection = true;
        // Tablets get 5 particles at 20 per unit instead of 80 at 40, with scale 1 instead of 2
        // and size 4 instead of 2.
        particleEmitter.maxParticles = isTabletDevice ? 5 : 80;
        particleEmitter.lifetimeMs = 500;
        particleEmitter.emitRate = isTabletDevice ? 20.0f : 40.0f;
        particleEmitter.emitMode = 1;
        particleEmitter.startScale = isTabletDevice ? 1.0f : 2.0f;
        particleEmitter.endScale = isTabletDevice ? 1.0f : 2.0f;
        particleEmitter.shapeType = 1;
        particleEmitter.setParticleSize(isTabletDevice ? 4.0f : 2.0f, isTabletDevice ? 4.0f : 2.0f);
        this.particleEmitter.spreadEnabled = true;
        this.particleEmitter.setSpread(1.0f);
        this.particleEmitter.prepare();
        // The tablet colors keep a constant 0.3 alpha. On other devices alpha runs from 1 to 0, so
        // each particle fades out over its 500 ms lifetime.
        if (isTabletDevice) {
            this.particleEmitter.setStartColor(1.0f, 1.0f, 1.0f, 0.3f, 0.0f, 0.0f, 0.0f);
            this.particleEmitter.setEndColor(1.0f, 1.0f, 1.0f, 0.3f, 0.0f, 0.0f, 0.0f);
        } else {
            this.particleEmitter.setStartColor(0.3f, 0.3f, 0.3f, 1.0f, 0.7f, 0.7f, 0.7f);
            this.particleEmitter.setEndColor(0.3f, 0.3f, 0.3f, 0.0f, 0.7f, 0.7f, 0.7f);
        }
        addRenderer(this.particleEmitter);
        addAnimation(4001, observers);
    }

    @Override
    public final void onStartAnimation(int animationId) {
        // Every id goes to the base class first; only 4001 is played again here.
        super.onStartAnimation(animationId);
        if (animationId != 4001) {
            return;
        }
        LogTools.logEffectInfo("ParticleSurfaceLightEffect", "[startAnimation] INPUT_BOX_PARTICLE_ENTER");
        playAnimation(4001);
    }
}
