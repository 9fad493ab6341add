/*
 * Writes a fixed pair to the AmbientLightEffect passed to accept: started becomes false and state
 * becomes 1. Both values are set in the no-argument constructor, so every instance writes the same
 * pair. The add consumers read started to decide whether to start a newly created node.
 */
package ambientlight;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.function.Consumer;

public final class SetEffectFlagsConsumer implements Consumer {

    public final boolean started;

    public final int state;

    public SetEffectFlagsConsumer() {
        started = false;
        state = 1;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object effect) {
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) effect;
        ambientLightEffect.started = this.started;
        ambientLightEffect.state = this.state;
    }
}
