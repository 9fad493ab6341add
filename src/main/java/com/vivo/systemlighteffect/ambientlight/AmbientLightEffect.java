package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;

import java.util.HashMap;

import animation.AnimationGroupManager;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import render.EffectRenderer;

/**
 * Ambient light: lights (nodes) placed by id over the view, each with its shape, colours and
 * appear and hide animations, and the backdrop capture they blend with.
 */
public class AmbientLightEffect extends BaseLightEffect {
    public final HashMap<Integer, AmbientEffectNode> nodes = new HashMap<>();
    /** The animation groups, one per node id. */
    public final AnimationGroupManager animator = groupManager;
    public boolean started;
    public int state;
    public EffectRenderer.Capture capture;

    public AmbientLightEffect(Context context) {
        super(context);
    }

    /** Draws the shape from now on (once), and redraws. */
    public void refreshShape(EffectRenderer.Shape shape) {
        if (!renderers.contains(shape)) addRenderer(shape);
        invalidateEffect();
    }

    public void bindCapture(EffectRenderer.Capture capture) {
        this.capture = capture;
        if (!renderers.contains(capture)) renderers.add(0, capture);
    }

    public void updateCapture(EffectRenderer.Capture capture) {
        capture.setBounds(0, 0, mWidth, mHeight);
    }

    /** Shows every node's shape at once and redraws. */
    public void refresh() {
        for (AmbientEffectNode node : nodes.values()) {
            node.shape.visible = true;
            refreshShape(node.shape);
        }
    }
}
