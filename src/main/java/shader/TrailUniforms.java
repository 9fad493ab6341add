package shader;

import android.graphics.RuntimeShader;

/** Setters of named uniforms of the light-effect shaders. */
public final class TrailUniforms {
    public static void setLateralColorXY(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uLateralColorXY", x, y);
    }

    public static void setOffset(RuntimeShader shader, float value) {
        shader.setFloatUniform("uOffset", value);
    }
}
