package app.callbacks;

/**
 * The buffers of a warped mesh drawn with Canvas.drawVertices: a grid of columns x rows cells over
 * width x height, two triangles a cell. vertices and texCoords hold x and y of each of the
 * (columns + 1) * (rows + 1) points, row by row; both start as the even grid.
 */
public final class MeshBuffer {
    public final float[] vertices;
    public final float[] texCoords;
    public final short[] indices;

    public MeshBuffer(int width, int height, int columns, int rows) {
        vertices = new float[(columns + 1) * (rows + 1) * 2];
        for (int row = 0; row <= rows; row++) {
            for (int column = 0; column <= columns; column++) {
                int i = (row * (columns + 1) + column) * 2;
                vertices[i] = (float) width * column / columns;
                vertices[i + 1] = (float) height * row / rows;
            }
        }
        texCoords = vertices.clone();
        indices = new short[columns * rows * 6];
        int n = 0;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                short topLeft = (short) (row * (columns + 1) + column);
                short bottomLeft = (short) (topLeft + columns + 1);
                indices[n++] = topLeft;
                indices[n++] = bottomLeft;
                indices[n++] = (short) (topLeft + 1);
                indices[n++] = (short) (topLeft + 1);
                indices[n++] = bottomLeft;
                indices[n++] = (short) (bottomLeft + 1);
            }
        }
    }
}
