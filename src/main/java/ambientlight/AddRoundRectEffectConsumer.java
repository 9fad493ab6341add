/*
 * Adds a rounded-rectangle ambient light node (shape type 2) to the AmbientLightEffect given to
 * accept, or updates it if one exists. The effect id selects the node in the effect's map. A
 * missing node is created, prepared, started if the effect has started, and then hidden; a node of
 * any other type is refused with an error log. Size and corner radii are written to the node and,
 * when the shape is a RoundRectShape, to the shape as well. updateRectPosition then places the
 * shape from a center pair and a position pair. Debug settings can enlarge the size and override
 * HDR ratio, duration and blur before the shape is refreshed.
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

public final class AddRoundRectEffectConsumer implements Consumer {

    public final int effectId;

    public final float effectWidth;

    public final float effectHeight;

    public final float centerX;

    public final float centerY;

    public final float posX;

    public final float posY;

    public final float roundX;

    public final float roundY;

    /**
     * centerX/centerY and posX/posY reach updateRectPosition unchanged.
     * UpdateEffectGeometryConsumer calls the same method with half the width and half the height
     * as the second pair.
     */
    public AddRoundRectEffectConsumer(int effectId, float effectWidth, float effectHeight, float centerX, float centerY,
            float posX, float posY, float roundX, float roundY) {
        this.effectId = effectId;
        this.effectWidth = effectWidth;
        this.effectHeight = effectHeight;
        this.centerX = centerX;
        this.centerY = centerY;
        this.posX = posX;
        this.posY = posY;
        this.roundX = roundX;
        this.roundY = roundY;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object effect) {
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) effect;
        int effectId = this.effectId;
        float effectWidth = this.effectWidth;
        float effectHeight = this.effectHeight;
        float centerX = this.centerX;
        float centerY = this.centerY;
        float posX = this.posX;
        float posY = this.posY;
        float roundX = this.roundX;
        float roundY = this.roundY;
        LogTools.logInfo("AmbientLightEffect", "addRoundRectAmbientEffect effectId = " + effectId + ", effectWidth = " + effectWidth
                + ", effectHeight = " + effectHeight + ", centerX = " + centerX + ", centerY = " + centerY + ", posX ="
                + posX + ", posY = " + posY + ", roundX = " + roundX + ", roundY = " + roundY);
        Trace.beginSection("AmbientLightEffect.addRoundRectAmbientEffect");
        HashMap<Integer, AmbientEffectNode> nodes = ambientLightEffect.nodes;
        AmbientEffectNode ambientEffectNode = nodes.get(effectId);
        Context context = ambientLightEffect.context;
        if (ambientEffectNode == null) {
            // 2: rounded rectangle
            ambientEffectNode = new AmbientEffectNode(2, context);
            ambientEffectNode.effectId = effectId;
            nodes.put(effectId, ambientEffectNode);
            ambientEffectNode.prepare();
            if (ambientLightEffect.started) {
                ambientEffectNode.start();
            }
            // Here the node is hidden after prepare and start, whereas the circle and oval paths
            // hide it before preparing.
            ambientEffectNode.shape.visible = false;
        } else if (ambientEffectNode.shapeType != 2) {
            LogTools.logError("AmbientLightEffect", "addRoundRectAmbientEffect effectId is not rect");
            // The trace section is closed before the early return so begin and end stay paired.
            Trace.endSection();
            return;
        }
        ambientEffectNode.setSize(effectWidth, effectHeight);
        // Corner radii are stored on the node and copied to the shape. A shape that is not a
        // RoundRectShape keeps whatever corner values it already had.
        ambientEffectNode.roundX = roundX;
        ambientEffectNode.roundY = roundY;
        EffectRenderer.Shape shape = ambientEffectNode.shape;
        if (shape instanceof EffectRenderer.RoundRectShape) {
            EffectRenderer.RoundRectShape roundRectShape = (EffectRenderer.RoundRectShape) shape;
            roundRectShape.roundX = roundX;
            roundRectShape.roundY = roundY;
        }
        ambientEffectNode.updateRectPosition(centerX, centerY, posX, posY);
        if (DebugConfig.getInt(context, "ambient_debug_key", 0) == 1) {
            ambientEffectNode.setHdrRatio(DebugConfig.getFloat(context, "ambient_debug_hdr_key", 1.0F));
            ambientEffectNode.setAnimationDuration(
                    DebugConfig.getInt(context, "ambient_debug_animation_duration_radius_key", 200));
            // Each side grows by its own dp delta converted to pixels; for example, width 300 with
            // a 10 dp width delta becomes 300 plus dpToPx of 10. updateRectPosition then runs
            // again after this resize, mirroring the order of the non-debug path.
            ambientEffectNode.setSize(
                    effectWidth + ScreenUtils.dpToPx(context,
                            DebugConfig.getInt(context, "ambient_debug_react_width_d_radius_key", 0)),
                    effectHeight + ScreenUtils.dpToPx(context,
                            DebugConfig.getInt(context, "ambient_debug_react_height_d_radius_key", 0)));
            ambientEffectNode.setBlurRadius(DebugConfig.getInt(context, "ambient_debug_radius_key", 100));
            ambientEffectNode.updateRectPosition(centerX, centerY, posX, posY);
        }
        ambientLightEffect.refreshShape(ambientEffectNode.shape);
        Trace.endSection();
    }
}
