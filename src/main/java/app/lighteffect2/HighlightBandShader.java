package app.lighteffect2;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import effect.EffectShaderBase;

/** Shader of the highlight band that runs over a flow. */
public final class HighlightBandShader extends EffectShaderBase {
    public HighlightBandShader(Context context) {
        super(context, R.raw.highlight_band_shader);
    }

    public HighlightBandShader(Context context, int shaderResId) {
        super(context, shaderResId);
    }

    /** 1 runs the band along the outline, -1 against it. */
    public void setDirection(int direction) {
        setFloatUniform("uDirection", direction);
    }
}
