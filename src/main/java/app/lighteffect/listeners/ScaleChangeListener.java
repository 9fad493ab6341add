package app.lighteffect.listeners;

import animation.Observers;
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;
import render.EffectRenderer;

/**
 * The panel light's glow: its bounds follow its node's size, and it grows with the arc's spring
 * animation.
 */
public final class ScaleChangeListener implements EffectRenderer.OnSizeChangedListener, Observers.ProgressListener {
    public final PanelSurfaceLightEffect effect;

    public ScaleChangeListener(PanelSurfaceLightEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onSizeChanged(EffectRenderer.BaseRenderer node, int width, int height, int oldWidth, int oldHeight) {
        node.setBounds(0f, 0f, width, height);
    }

    @Override
    public void onAnimationProgress(float progress) {
        effect.glowShape.updateProgress(progress);
        effect.invalidateEffect();
    }
}
