package app.lighteffect.listeners;

import animation.Observers;
import app.lighteffect2.EffectUniforms;
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;
import render.ParticleEmitter;

/**
 * States of the panel light's scan. Kind 0 (scan particles, 10000) starts the emitter; kind 1
 * (the arc's spring, 3001) moves the arc's humps with the progress; kind 2 (the arc's fade, 3001)
 * marks the scan as animating and fades the arc in.
 */
public final class PanelStateListener implements Observers.StartListener, Observers.ProgressListener, Observers.EndListener {
    public final PanelSurfaceLightEffect effect;
    public final int kind;

    public PanelStateListener(PanelSurfaceLightEffect effect, int kind) {
        this.effect = effect;
        this.kind = kind;
    }

    @Override
    public void onStart() {
        if (kind == 0) {
            ParticleEmitter emitter = effect.scanParticles;
            effect.scanRunning = true;
            emitter.maxParticles = effect.particleLimit;
            emitter.reset();
        } else if (kind == 2) {
            effect.animating = true;
        }
    }

    @Override
    public void onAnimationProgress(float progress) {
        if (kind == 0) {
            effect.scanParticles.setPlayTime((long) (progress * effect.scanDurationMs));
        } else if (kind == 1) {
            effect.updateArcParams(Math.min(1.0f, progress));
        } else if (effect.arcShader != null) {
            EffectUniforms.setAlpha(effect.arcShader, progress * effect.baseAlpha);
        }
        effect.invalidateEffect();
    }

    @Override
    public void onEnd() {
        if (kind == 2) effect.animating = false;
    }
}
