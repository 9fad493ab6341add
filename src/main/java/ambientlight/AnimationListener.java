package ambientlight;

import animation.Observers;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

/** Tells the host that a light of the effect has finished hiding. */
public final class AnimationListener implements Observers.EndListener {
    public final AmbientHost host;
    public final AmbientLightEffect effect;

    public AnimationListener(AmbientHost host, AmbientLightEffect effect) {
        this.host = host;
        this.effect = effect;
    }

    @Override
    public void onEnd() {
        if (host != null) host.onEffectHidden(effect);
    }
}
