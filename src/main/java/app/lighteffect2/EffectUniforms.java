/*
 * Stateless static helpers that each forward one value, array or coordinate pair to a named shader
 * uniform through setFloatUniform or setIntUniform, plus a RuntimeShader factory. RuntimeShader
 * throws IllegalArgumentException when its source declares no uniform of that name and type, so
 * each helper fits only shaders that declare that uniform. Nothing is cached, so the last value
 * written to a uniform is the one drawn with.
 */
package app.lighteffect2;

import android.graphics.RuntimeShader;

import render.TextureShader;

public final class EffectUniforms {

    public static void setColors7(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("colors7", values);
    }

    public static void setOffset(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("offset", values);
    }

    public static void setBackColor(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("backColor", values);
    }

    /**
     * Compiles the given source text into a new RuntimeShader; source that does not compile makes
     * the RuntimeShader constructor throw instead of returning.
     */
    public static RuntimeShader createShader(String source) {
        return new RuntimeShader(source);
    }

    /**
     * Always writes the fixed value 100 to blurRadius; the method takes no value, so any other
     * radius needs a direct setFloatUniform call.
     */
    public static void setBlurRadius(RuntimeShader shader) {
        shader.setFloatUniform("blurRadius", 100);
    }

    public static void setSaturation(RuntimeShader shader, float value) {
        shader.setFloatUniform("uSaturation", value);
    }

    public static void setDirection(RuntimeShader shader, int value) {
        shader.setIntUniform("direction", value);
    }

    public static void setColors8(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("colors8", values);
    }

    /**
     * Both setAlpha overloads here write uAlpha; which one runs depends on whether the argument's
     * declared type is WaveScanEffect or CurveShader.
     */
    public static void setAlpha(WaveScanEffect shader, float value) {
        shader.setFloatUniform("uAlpha", value);
    }

    public static void setHumpX(WaveScanEffect shader, float[] values) {
        shader.setFloatUniform("uHumpX", values);
    }

    public static void setArea1Bottom(AreaGradientEffect shader, float value) {
        shader.setFloatUniform("uArea1Bottom", value);
    }

    public static void setShadowSize(ShadowGradientShader shader, float value) {
        shader.setFloatUniform("uShadowSize", value);
    }

    public static void setHighlightWaveAmplitude(FlowShader shader, float value) {
        shader.setFloatUniform("uHighlightWaveAmplitude", value);
    }

    public static void setAlpha(CurveShader shader, float value) {
        shader.setFloatUniform("uAlpha", value);
    }

    public static void setVerticalIndentCP1(CurveShader shader, float x, float y) {
        shader.setFloatUniform("uVerIndentCP1", x, y);
    }

    /**
     * The three setPos overloads in this class target AreaShader, HighlightBandShader and
     * CurveShader, and all write the same uPos uniform.
     */
    public static void setPos(AreaShader shader, float value) {
        shader.setFloatUniform("uPos", value);
    }

    public static void setVerticalCP1(AreaShader shader, float x, float y) {
        shader.setFloatUniform("uVerCP1", x, y);
    }

    public static void setPos(HighlightBandShader shader, float value) {
        shader.setFloatUniform("uPos", value);
    }

    public static void setVerticalIndentCP2(HighlightBandShader shader, float x, float y) {
        shader.setFloatUniform("uVerIndentCP2", x, y);
    }

    public static void setWeight(TextureShader shader, float[] values) {
        shader.setFloatUniform("weight", values);
    }

    /**
     * Writes the fixed pair (1.0, 0.33) to startPoint, so the shader must declare it as a
     * two-component float.
     */
    public static void setStartPoint(RuntimeShader shader) {
        shader.setFloatUniform("startPoint", 1.0f, 0.33f);
    }

    public static void setColors10(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("colors10", values);
    }

    /**
     * Replaces the uGradientRatio of 1 that ShaderSourceUniforms.applyDefaults writes, so it must
     * run after applyDefaults for its value to stick.
     */
    public static void setGradientRatio(AreaGradientEffect shader, float value) {
        shader.setFloatUniform("uGradientRatio", value);
    }

    public static void setClockWise(FlowShader shader, float value) {
        shader.setFloatUniform("uClockWise", value);
    }

    public static void setPos(CurveShader shader, float value) {
        shader.setFloatUniform("uPos", value);
    }

    public static void setHorizontalCP1(HighlightBandShader shader, float x, float y) {
        shader.setFloatUniform("uHorCP1", x, y);
    }

    public static void setLength(CurveShader shader, float value) {
        shader.setFloatUniform("uLength", value);
    }

    public static void setColors3(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("colors3", values);
    }

    public static void setSteps4(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("steps4", values);
    }
}
