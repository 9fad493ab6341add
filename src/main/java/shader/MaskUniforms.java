package shader;

import android.graphics.RuntimeShader;

/** Setters of named uniforms of the light-effect shaders. */
public final class MaskUniforms {
    public static void setLateralColorZW(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uLateralColorZW", x, y);
    }
}
