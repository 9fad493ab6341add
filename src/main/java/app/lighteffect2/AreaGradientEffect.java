package app.lighteffect2;

import android.content.Context;

import effect.EffectShaderBase;

/**
 * Shader effect with two gradient areas.
 */
public final class AreaGradientEffect extends EffectShaderBase {

    /**
     * The caller supplies the shader resource; there is no default.
     */
    public AreaGradientEffect(Context context, int shaderResId) {
        super(context, shaderResId);
    }

}
