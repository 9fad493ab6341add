package params;

import android.graphics.RuntimeShader;

/** Setters of named uniforms of the light-effect shaders. */
public final class ShaderParamSetter {
    public static void setFlowControlStart(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uCP1", x, y);
    }
}
