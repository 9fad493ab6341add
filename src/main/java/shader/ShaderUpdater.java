package shader;

import android.graphics.RuntimeShader;

import animation.Observers;
import com.vivo.systemlighteffect.globallight.GlobalLightWithWarpingCanvasEffect;
import render.EffectRenderer;

/**
 * Passes an animation's progress to an effect's shader (the global light's "uProgress") and
 * redraws the effect.
 */
public final class ShaderUpdater implements Observers.ProgressListener {
    public final EffectRenderer effect;

    public ShaderUpdater(EffectRenderer effect) {
        this.effect = effect;
    }

    @Override
    public void onAnimationProgress(float progress) {
        if (effect instanceof GlobalLightWithWarpingCanvasEffect) {
            RuntimeShader shader = ((GlobalLightWithWarpingCanvasEffect) effect).runtimeShader;
            RuntimeShaders.setProgress(shader, progress);
        }
        effect.invalidate();
    }
}
