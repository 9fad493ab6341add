package scene;

import android.graphics.Paint;

import render.EffectRenderer;

/** The nodes that a canvas effect draws as a scene. */
public final class SceneGraph {
    private SceneGraph() {
    }

    /**
     * A node placed at an origin over a grid of gridWidth by gridHeight, drawn at positionX and
     * positionY (which a node may also read as its render size).
     */
    public static class DrawNode extends EffectRenderer.BaseRenderer {
        public float originX;
        public float originY;
        public float gridWidth;
        public float gridHeight;
        public float positionX;
        public float positionY;

        public DrawNode(Paint paint) {
            super(paint);
        }

        @Override
        public void setPosition(float x, float y) {
            positionX = x;
            positionY = y;
        }

        @Override
        public void resize(int width, int height) {
            super.resize(width, height);
            setPosition(width, height);
        }
    }
}
