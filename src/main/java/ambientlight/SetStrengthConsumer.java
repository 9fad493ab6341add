/*
 * Writes a strength value to the ambient light node with the given id on the AmbientLightEffect
 * passed to accept. The field is assigned directly, with no logging, clamping or redraw, and an id
 * with no node is silently ignored.
 */
package ambientlight;

import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.function.Consumer;

public final class SetStrengthConsumer implements Consumer {

    public final int effectId;

    public final float strength;

    public SetStrengthConsumer(int effectId, float strength) {
        this.effectId = effectId;
        this.strength = strength;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object effect) {
        AmbientEffectNode ambientEffectNode = ((AmbientLightEffect) effect).nodes.get(this.effectId);
        if (ambientEffectNode != null) {
            ambientEffectNode.strength = this.strength;
        }
    }
}
