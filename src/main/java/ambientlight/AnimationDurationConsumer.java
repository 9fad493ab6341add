/*
 * Serves two kinds of target, chosen by the kind value passed at construction. Kind 0 treats the
 * target as an AmbientLightEffect and sets the animation duration of the node with the given id;
 * when the debug flag is 1, the debug duration (200 by default) replaces it. Any other kind treats
 * the target as a BorderHighLightEffect and passes effectId and duration as the first two
 * arguments of setHighlight, with zeros for the last two.
 */
package ambientlight;

import android.content.Context;

import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import config.DebugConfig;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

import java.util.function.Consumer;

public final class AnimationDurationConsumer implements Consumer {
    public final int kind;

    public final int effectId;

    public final int duration;

    /**
     * The constructor takes kind last, unlike the field order. The object later passed to accept
     * must match the kind, or the cast there throws ClassCastException.
     */
    public AnimationDurationConsumer(int effectId, int duration, int kind) {
        this.kind = kind;
        this.effectId = effectId;
        this.duration = duration;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object target) {
        switch (this.kind) {
            case 0: {
                AmbientLightEffect ambientLightEffect = (AmbientLightEffect) target;
                int effectId = this.effectId;
                int duration = this.duration;
                LogTools.logInfo("AmbientLightEffect", "setAnimationDuration effectId = " + effectId + ", duration = " + duration);
                AmbientEffectNode ambientEffectNode = ambientLightEffect.nodes.get(effectId);
                // An id with no node is ignored; only the info line above records the call.
                if (ambientEffectNode != null) {
                    ambientEffectNode.setAnimationDuration(duration);
                }
                Context context = ambientLightEffect.context;
                if (ambientEffectNode != null && DebugConfig.getInt(context, "ambient_debug_key", 0) == 1) {
                    ambientEffectNode.setAnimationDuration(
                            DebugConfig.getInt(context, "ambient_debug_animation_duration_radius_key", 200));
                }
                return;
            }
            default:
                ((BorderHighLightEffect) target).setHighlight(this.effectId, this.duration, 0.0f, 0.0f);
                return;
        }
    }
}
