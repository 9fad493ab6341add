package panel;

import animation.Observers;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;

/** Ends the inner stroke's disappear animation (1002): the stroke is hidden and redrawn. */
public final class ProgressCallback implements Observers.EndListener {
    public final TrailInnerStrokeEffect effect;
    public final int kind;

    public ProgressCallback(TrailInnerStrokeEffect effect, int kind) {
        this.effect = effect;
        this.kind = kind;
    }

    @Override
    public void onEnd() {
        effect.visible = false;
        effect.invalidateEffect();
    }
}
