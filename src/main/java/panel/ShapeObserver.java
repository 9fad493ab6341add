package panel;

import animation.Observers;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.TrailFlowOuterGrowEffect;

/**
 * The trail glow's shape follower: a new shape resizes its curve and highlight shaders; as the
 * hide animation (2002) runs, the trail's progress falls to 0.
 */
public final class ShapeObserver implements BaseLightEffect.OnShapeChangedListener, Observers.ProgressListener {
    public final TrailFlowOuterGrowEffect effect;

    public ShapeObserver(TrailFlowOuterGrowEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onShapeChanged(float left, float top, float width, float height) {
        if (effect.curveShader != null) effect.curveShader.setFloatUniform("uSize", width, height);
        if (effect.highlightShader != null) effect.highlightShader.setFloatUniform("uSize", width, height);
        effect.invalidateEffect();
    }

    @Override
    public void onAnimationProgress(float progress) {
        effect.progress = Math.min(effect.progress, 1.0f - progress);
        effect.invalidateEffect();
    }
}
