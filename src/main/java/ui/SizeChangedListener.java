package ui;

import app.lighteffect2.ShaderUniforms;
import com.vivo.systemlighteffect.edgelight.AmbientEdgeHLEffect;
import render.EffectRenderer;

/**
 * The edge highlight's node follows its size: the highlight shader is sized to it, less the
 * stroke width on each side.
 */
public final class SizeChangedListener implements EffectRenderer.OnSizeChangedListener {
    public final AmbientEdgeHLEffect effect;
    public final float strokeWidth;

    public SizeChangedListener(AmbientEdgeHLEffect effect, float strokeWidth) {
        this.effect = effect;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void onSizeChanged(EffectRenderer.BaseRenderer node, int width, int height, int oldWidth, int oldHeight) {
        ShaderUniforms.setSize(effect.highLightShader, width - 2 * strokeWidth, height - 2 * strokeWidth);
        effect.invalidateEffect();
    }
}
