package com.vivo.systemlighteffect.base;

import android.content.Context;

import listeners.ProgressNode;
import render.EffectRenderer;

/** Base of the light effects that glow outside a shape's edge. */
public abstract class BaseOuterGrowEffect extends BaseLightEffect {
    /** The node that draws the glow's progress along the outline. */
    public ProgressNode progressNode;

    public BaseOuterGrowEffect(Context context) {
        super(context);
    }

    /**
     * The band around the effect's bounds that the glow mesh covers: segments quads on each side,
     * from the edge (v 0) out to spread beyond it (v 1), u running once round the outline.
     * Bounds without area give a mesh without vertices.
     */
    public EffectRenderer.Mesh buildMesh(float segments, float spread) {
        EffectRenderer.Mesh mesh = new EffectRenderer.Mesh();
        float left = getLeft(), top = getTop(), right = getRight(), bottom = getBottom();
        if (right <= left || bottom <= top) {
            return mesh;
        }
        int perSide = Math.max(1, (int) segments);
        int count = perSide * 4;
        float[] vertices = new float[(count + 1) * 4];
        float[] texCoords = new float[(count + 1) * 4];
        short[] indices = new short[count * 6];
        for (int i = 0; i <= count; i++) {
            int side = (i % count) / perSide;
            float along = (float) (i % perSide) / perSide;
            float x, y, nx = 0f, ny = 0f;
            if (side == 0) { x = left + (right - left) * along; y = top; ny = -1f; }
            else if (side == 1) { x = right; y = top + (bottom - top) * along; nx = 1f; }
            else if (side == 2) { x = right - (right - left) * along; y = bottom; ny = 1f; }
            else { x = left; y = bottom - (bottom - top) * along; nx = -1f; }
            float u = (float) i / count;
            vertices[i * 4] = x;
            vertices[i * 4 + 1] = y;
            vertices[i * 4 + 2] = x + nx * spread;
            vertices[i * 4 + 3] = y + ny * spread;
            texCoords[i * 4] = u;
            texCoords[i * 4 + 1] = 0f;
            texCoords[i * 4 + 2] = u;
            texCoords[i * 4 + 3] = 1f;
            if (i < count) {
                short a = (short) (i * 2);
                indices[i * 6] = a;
                indices[i * 6 + 1] = (short) (a + 1);
                indices[i * 6 + 2] = (short) (a + 2);
                indices[i * 6 + 3] = (short) (a + 1);
                indices[i * 6 + 4] = (short) (a + 3);
                indices[i * 6 + 5] = (short) (a + 2);
            }
        }
        mesh.vertices = vertices;
        mesh.texCoords = texCoords;
        mesh.indices = indices;
        return mesh;
    }
}
