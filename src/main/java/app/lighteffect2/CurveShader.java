/*
 * Passes either the default raw curve_shader resource or a caller's resource id to the base class,
 * which builds the shader from it.
 */
package app.lighteffect2;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import effect.EffectShaderBase;

/** Shader of a curved light band. */
public final class CurveShader extends EffectShaderBase {
    public CurveShader(Context context) {
        super(context, R.raw.curve_shader);
    }

    public CurveShader(Context context, int shaderResId) {
        super(context, shaderResId);
    }
}
