/*
 * Sets the corner radii of the ambient light node with the given id, for shape types 2 and 3 only.
 * The radii go to the node and, when its shape is a RoundRectShape, to the shape too, after which
 * the effect is invalidated. Other types and unknown ids are left alone with no further log and no
 * redraw. The info line reuses the text of the size-and-position updates.
 */
package ambientlight;

import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import render.EffectRenderer;

import java.util.function.Consumer;

public final class UpdateRoundCornersConsumer implements Consumer {

    public final int effectId;

    public final float roundX;

    public final float roundY;

    public UpdateRoundCornersConsumer(int effectId, float roundX, float roundY) {
        this.effectId = effectId;
        this.roundX = roundX;
        this.roundY = roundY;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object effect) {
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) effect;
        int effectId = this.effectId;
        float roundX = this.roundX;
        float roundY = this.roundY;
        LogTools.logInfo("AmbientLightEffect",
                "updateAmbientLightSizeAndPosition" + effectId + ",roundX=" + roundX + ",roundY=" + roundY);
        AmbientEffectNode ambientEffectNode = ambientLightEffect.nodes.get(effectId);
        if (ambientEffectNode != null) {
            int shapeType = ambientEffectNode.shapeType;
            if (shapeType == 2 || shapeType == 3) {
                ambientEffectNode.roundX = roundX;
                ambientEffectNode.roundY = roundY;
                EffectRenderer.Shape shape = ambientEffectNode.shape;
                // A type 2 or 3 node whose shape is not a RoundRectShape still gets the node
                // fields set and an invalidation.
                if (shape instanceof EffectRenderer.RoundRectShape) {
                    EffectRenderer.RoundRectShape roundRectShape = (EffectRenderer.RoundRectShape) shape;
                    roundRectShape.roundX = roundX;
                    roundRectShape.roundY = roundY;
                }
                ambientLightEffect.invalidateEffect();
            }
        }
    }
}
