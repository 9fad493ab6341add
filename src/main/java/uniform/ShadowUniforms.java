package uniform;

import android.graphics.RuntimeShader;

/** Setters of named uniforms of the light-effect shaders. */
public final class ShadowUniforms {
    public static void setFeather(RuntimeShader shader, float value) {
        shader.setFloatUniform("uFeather", value);
    }
}
