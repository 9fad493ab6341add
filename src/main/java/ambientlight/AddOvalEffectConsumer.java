/*
 * Adds an oval ambient light node (shape type 4) to the AmbientLightEffect given to accept, or
 * updates it if one exists. accept finds the node by effect id. When none exists, it creates one,
 * hides, sizes and positions it, prepares it, and starts it only if the effect has started. An id
 * already used by a non-oval node is rejected with an error log. For an accepted node, radius,
 * size and position are applied and the shape is refreshed. Unlike the circle and
 * rounded-rectangle paths, this one reads no debug settings.
 */
package ambientlight;

import android.os.Trace;

import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import render.EffectRenderer;

import java.util.HashMap;
import java.util.function.Consumer;

public final class AddOvalEffectConsumer implements Consumer {

    public final int effectId;

    public final float effectWidth;

    public final float effectHeight;

    public final float radius;

    public final float x;

    public final float y;

    public AddOvalEffectConsumer(int effectId, float effectWidth, float effectHeight, float radius, float x, float y) {
        this.effectId = effectId;
        this.effectWidth = effectWidth;
        this.effectHeight = effectHeight;
        this.radius = radius;
        this.x = x;
        this.y = y;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object effect) {
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) effect;
        int effectId = this.effectId;
        float effectWidth = this.effectWidth;
        float effectHeight = this.effectHeight;
        float radius = this.radius;
        float x = this.x;
        float y = this.y;
        LogTools.logInfo("AmbientLightEffect", "addOvalAmbientEffect effectId = " + effectId + ", effectWidth = " + effectWidth
                + ", effectHeight = " + effectHeight + ", radius = " + radius + ", x = " + x + ", y = " + y);
        Trace.beginSection("AmbientLightEffect.addOvalAmbientEffect");
        HashMap<Integer, AmbientEffectNode> nodes = ambientLightEffect.nodes;
        AmbientEffectNode ambientEffectNode = nodes.get(effectId);
        if (ambientEffectNode == null) {
            // 4: oval
            ambientEffectNode = new AmbientEffectNode(4, ambientLightEffect.context);
            ambientEffectNode.effectId = effectId;
            nodes.put(effectId, ambientEffectNode);
            ambientEffectNode.shape.visible = false;
            // Radius, size and position are set before prepare, so a new node is prepared with its
            // geometry in place. The same values are applied again below on both the new and the
            // existing path.
            ambientEffectNode.setRadius(radius);
            ambientEffectNode.setSize(effectWidth, effectHeight);
            ambientEffectNode.shape.setPosition(x, y);
            ambientEffectNode.prepare();
            if (ambientLightEffect.started) {
                ambientEffectNode.start();
            }
        } else if (ambientEffectNode.shapeType != 4) {
            LogTools.logError("AmbientLightEffect", "addOvalAmbientEffect effectId is not oval");
            // The trace section is closed before the early return so begin and end stay paired.
            Trace.endSection();
            return;
        }
        // For an existing oval this is where the geometry changes; for a new one these calls
        // repeat the values set during creation.
        ambientEffectNode.setRadius(radius);
        ambientEffectNode.setSize(effectWidth, effectHeight);
        EffectRenderer.Shape shape = ambientEffectNode.shape;
        shape.setPosition(x, y);
        ambientLightEffect.refreshShape(shape);
        Trace.endSection();
    }
}
