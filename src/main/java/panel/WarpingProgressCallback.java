package panel;

import animation.Observers;
import com.vivo.systemlighteffect.globallight.GlobalLightWithWarpingCanvasEffect;

/** Moves the warped image of the global light along with the animation's progress. */
public final class WarpingProgressCallback implements Observers.ProgressListener {
    public final GlobalLightWithWarpingCanvasEffect effect;
    public final int kind;

    public WarpingProgressCallback(GlobalLightWithWarpingCanvasEffect effect, int kind) {
        this.effect = effect;
        this.kind = kind;
    }

    @Override
    public void onAnimationProgress(float progress) {
        effect.warpingEffect.progress = progress;
        effect.invalidate();
    }
}
