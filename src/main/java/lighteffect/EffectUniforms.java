package lighteffect;

import android.graphics.RuntimeShader;
import render.HdrConfig;

/** Setters of named uniforms of the light-effect shaders. */
public final class EffectUniforms {
    public static void setAngle(RuntimeShader shader, float value) {
        shader.setFloatUniform("uAngle", value);
    }

    public static void setHdrRatio(HdrConfig config, float ratio) {
        config.hdrRatio = ratio;
    }
}
