package app.lighteffect2;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import effect.EffectShaderBase;

/** Shader of the flowing light along the effect's edge. */
public final class FlowShader extends EffectShaderBase {
    /** The flow's pattern settings. */
    public int direction = 1;
    public float colorHdrScale = 1.0f;
    public float flowSpeed = 1.0f;
    public float patternWidth;
    public float patternHeight;
    public float waveAmplitude;
    public float waveWavelength;
    public float highlightWidth;
    public float wavePhase;
    public float horizontalStart;
    public float verticalStart;
    public float edgeThreshold;
    public float edgeStrength;
    private float flowPhase;

    public FlowShader(Context context) {
        super(context, R.raw.flow_shader);
    }

    public FlowShader(Context context, int shaderResId) {
        super(context, shaderResId);
    }

    /** The horizontal flow's control points, x and y of the first and of the second. */
    public void setHorizonPoints(float[] points) {
        setFloatUniform("uHorCP1", points[0], points[1]);
        setFloatUniform("uHorCP2", points[2], points[3]);
    }

    /** Moves the flow on by deltaMillis, at flowSpeed per second. */
    public void advance(float deltaMillis) {
        flowPhase += deltaMillis / 1000f * flowSpeed;
        setFloatUniform("uFlowPhase", flowPhase);
    }
}
