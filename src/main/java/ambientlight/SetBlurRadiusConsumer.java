/*
 * Sets the blur radius of the ambient light node with the given id on the AmbientLightEffect
 * passed to accept. If the id has no node, nothing changes and nothing is logged. When the debug
 * flag is 1, the debug blur value (100 by default) overwrites the requested radius right after it
 * is applied, so the requested value does not take effect.
 */
package ambientlight;

import android.content.Context;

import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import config.DebugConfig;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

import java.util.function.Consumer;

public final class SetBlurRadiusConsumer implements Consumer {

    public final int effectId;

    public final float blurRadius;

    public SetBlurRadiusConsumer(int effectId, float blurRadius) {
        this.effectId = effectId;
        this.blurRadius = blurRadius;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object effect) {
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) effect;
        AmbientEffectNode ambientEffectNode = ambientLightEffect.nodes.get(this.effectId);
        if (ambientEffectNode != null) {
            LogTools.logInfo("AmbientLightEffect", "setBlurRadius effectId = " + this.effectId + ", blurRadius = " + this.blurRadius);
            ambientEffectNode.setBlurRadius(this.blurRadius);
        }
        Context context = ambientLightEffect.context;
        if (ambientEffectNode != null && DebugConfig.getInt(context, "ambient_debug_key", 0) == 1) {
            ambientEffectNode.setBlurRadius(DebugConfig.getInt(context, "ambient_debug_radius_key", 100));
        }
    }
}
