/*
 * Static helpers that write float uniforms into a RuntimeShader by name; the two-float setters
 * fill a two-component uniform.
 */
package shader;

import android.graphics.RuntimeShader;

/** Setters of named uniforms of the light-effect shaders. */
public final class FlowUniforms {
    public static void setEnabledColorXY(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uEnabledColorXY", x, y);
    }

    /**
     * This writes the same "uProgress" uniform as RuntimeShaders.setProgress.
     */
    public static void setProgress(RuntimeShader shader, float value) {
        shader.setFloatUniform("uProgress", value);
    }

    public static void setVerticalColorXY(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uVerticalColorXY", x, y);
    }
}
