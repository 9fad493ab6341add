package app.lighteffect2;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import app.callbacks.ShaderSurfaceSetter;
import app.callbacks.ShaderUniformSetter;
import effect.EffectShaderBase;

/**
 * Shader effect for the wave scan light animation.
 */
public final class WaveScanEffect extends EffectShaderBase {

    public WaveScanEffect(Context context) {
        super(context, R.raw.waves_scan_light_effect);
    }

    /**
     * Applies the alpha (transparency) of the effect.
     *
     * @param alpha The alpha value.
     */
    public void applyAlpha(float alpha) {
        EffectUniforms.setAlpha(this, alpha);
    }

    /**
     * Updates the wave areas and moves the wave level from the end of the second area
     * towards the given target.
     *
     * @param alphaIndex       Target level of the wave.
     * @param beginPos         Bottom of the first area.
     * @param totalDistance    Distance from the bottom of the first area to the bottom of the second.
     * @param normalizedOffset Progress of the wave.
     */
    public void updateWave(float alphaIndex, float beginPos, float totalDistance, float normalizedOffset) {
        // Bottom of the second area; e.g. beginPos 100 and totalDistance 300 give 400.
        float maxY = totalDistance + beginPos;

        ShaderUniformSetter.clearExpand(this);
        ShaderSurfaceSetter.setArea1Bottom(this, beginPos);
        androidx.appcompat.app.ShaderUniformSetters.setArea2Bottom(this, maxY);

        // Moves linearly from maxY toward alphaIndex: offset 0 gives maxY and 1 gives alphaIndex.
        // For example, alphaIndex 50, maxY 400 and offset 0.5 give 225. Offsets outside 0..1 are
        // not clamped.
        float startPos = ((alphaIndex - maxY) * normalizedOffset) + maxY;
        ShaderUniforms.setBaseLevel(this, startPos);
    }

    public WaveScanEffect(Context context, int shaderResId) {
        super(context, shaderResId);
    }
}
