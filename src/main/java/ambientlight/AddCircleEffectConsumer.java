/*
 * Adds a circle-shaped ambient light node to the AmbientLightEffect passed to accept, or updates
 * it if one exists, keyed by effect id. The id, radius and position are captured at construction.
 * accept looks the id up in the effect's node map. If no node exists, it creates and prepares a
 * hidden circle node and starts it only when the effect is already started. If the id belongs to a
 * node of another shape type, accept logs an error and stops. Otherwise it applies radius and
 * position, lets debug settings override them, and refreshes the shape inside a trace section that
 * is closed on both exit paths.
 */
package ambientlight;

import android.content.Context;
import android.os.Trace;

import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import config.DebugConfig;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import render.EffectRenderer;
import device.util.ScreenUtils;

import java.util.HashMap;
import java.util.function.Consumer;

public final class AddCircleEffectConsumer implements Consumer {

    public final int effectId;

    public final float radius;

    public final float x;

    public final float y;

    public AddCircleEffectConsumer(int effectId, float radius, float x, float y) {
        this.effectId = effectId;
        this.radius = radius;
        this.x = x;
        this.y = y;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object effect) {
        // The target must be an AmbientLightEffect; any other object makes this cast throw
        // ClassCastException.
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) effect;
        int effectId = this.effectId;
        float radius = this.radius;
        float x = this.x;
        float y = this.y;
        LogTools.logInfo("AmbientLightEffect",
                "addCircleAmbientEffect effectId = " + effectId + ", radius = " + radius + ", x = " + x + ", y = " + y);
        Trace.beginSection("AmbientLightEffect.addCircleAmbientEffect");
        HashMap<Integer, AmbientEffectNode> nodes = ambientLightEffect.nodes;
        AmbientEffectNode ambientEffectNode = nodes.get(effectId);
        Context context = ambientLightEffect.context;
        if (ambientEffectNode == null) {
            // 1: circle
            ambientEffectNode = new AmbientEffectNode(1, context);
            ambientEffectNode.effectId = effectId;
            nodes.put(effectId, ambientEffectNode);
            // A new circle starts invisible, and this method never sets it back to true, so adding
            // a node does not by itself make it drawn.
            ambientEffectNode.shape.visible = false;
            ambientEffectNode.prepare();
            if (ambientLightEffect.started) {
                ambientEffectNode.start();
            }
        } else if (ambientEffectNode.shapeType != 1) {
            LogTools.logError("AmbientLightEffect", "addCircleAmbientEffect effectId is not circle");
            // The trace section has to be ended before the early return, or the begin and end
            // calls on this thread would no longer pair up.
            Trace.endSection();
            return;
        }
        // This runs for both new and existing circles, so a repeat call with the same id moves and
        // resizes the one node rather than adding a second.
        ambientEffectNode.setRadius(radius);
        EffectRenderer.Shape shape = ambientEffectNode.shape;
        shape.setPosition(x, y);
        // When the debug flag equals 1, debug values replace HDR ratio, duration and blur. The
        // radius also grows by a dp amount converted to pixels: radius 50 with the default 0 dp
        // delta stays 50.
        if (DebugConfig.getInt(context, "ambient_debug_key", 0) == 1) {
            ambientEffectNode.setHdrRatio(DebugConfig.getFloat(context, "ambient_debug_hdr_key", 1.0F));
            ambientEffectNode.setAnimationDuration(
                    DebugConfig.getInt(context, "ambient_debug_animation_duration_radius_key", 200));
            ambientEffectNode.setRadius(
                    radius + ScreenUtils.dpToPx(context, DebugConfig.getInt(context, "ambient_debug_circle_d_key", 0)));
            ambientEffectNode.setBlurRadius(DebugConfig.getInt(context, "ambient_debug_radius_key", 100));
        }
        ambientLightEffect.refreshShape(shape);
        Trace.endSection();
    }
}
