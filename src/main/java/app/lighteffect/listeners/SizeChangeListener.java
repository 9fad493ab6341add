package app.lighteffect.listeners;

import animation.Observers;
import app.lighteffect2.ShaderUniforms;
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;
import render.EffectRenderer;

/**
 * The panel light's arc follows its node's size: the base size and height are taken from it and
 * the humps are rolled again. As the arc's animations end, the arc's parameters are released for
 * the next scan.
 */
public final class SizeChangeListener implements EffectRenderer.OnSizeChangedListener, Observers.EndListener {
    public final PanelSurfaceLightEffect effect;

    public SizeChangeListener(PanelSurfaceLightEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onSizeChanged(EffectRenderer.BaseRenderer node, int width, int height, int oldWidth, int oldHeight) {
        effect.baseSize = width;
        effect.baseHeight = height;
        if (effect.arcShader != null) ShaderUniforms.setSize(effect.arcShader, width, height);
        effect.arcParamsReady = false;
        effect.randomizeArcParams();
    }

    @Override
    public void onEnd() {
        effect.arcParamsReady = false;
    }
}
