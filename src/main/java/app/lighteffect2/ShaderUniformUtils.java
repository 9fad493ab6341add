/*
 * More one-line static setters that write named uniforms on runtime shaders and on specific effect
 * shaders, plus helpers for BitmapShader filtering, a type check and wrapping a TextureShader as a
 * RenderEffect. Setters whose names end in Zero or FourHundred, or start with reset, ignore the
 * caller and write a constant. Nothing is cached, so the value last written to a uniform is the
 * one the shader draws with.
 */
package app.lighteffect2;

import android.graphics.BitmapShader;
import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.graphics.Shader;

import render.TextureShader;

public final class ShaderUniformUtils {

    public static void setVerticalIndentCP1(HighlightBandShader shader, float x, float y) {
        shader.setFloatUniform("uVerIndentCP1", x, y);
    }

    public static void setSteps3(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("steps3", values);
    }

    public static void setSteps5(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("steps5", values);
    }

    /**
     * Passes the array as is; the blur source in ShaderSourceUniforms declares texSize as a
     * float2, so two values are expected for that shader.
     */
    public static void setTexSize(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("texSize", values);
    }

    /**
     * Same as ShaderSourceUniforms.createRenderEffect but typed for TextureShader; the content
     * being drawn reaches the shader as inputShader.
     */
    public static RenderEffect createRenderEffect(TextureShader shader) {
        return RenderEffect.createRuntimeShaderEffect(shader, "inputShader");
    }

    /**
     * Passes the fixed value 2 to BitmapShader.setFilterMode, which controls how the bitmap is
     * sampled when drawn scaled.
     */
    public static void setFilterModeLinear(BitmapShader shader) {
        shader.setFilterMode(2);
    }

    public static void setDirectionZero(RuntimeShader shader) {
        shader.setIntUniform("direction", 0);
    }

    public static void setTime(RuntimeShader shader, float value) {
        shader.setFloatUniform("time", value);
    }

    public static void setResolution(RuntimeShader shader, float width, float height) {
        shader.setFloatUniform("iResolution", width, height);
    }

    /**
     * Takes any count from the caller, whereas ShaderSourceUniforms.setColorCount always writes 3.
     */
    public static void setColorCount(RuntimeShader shader, int value) {
        shader.setIntUniform("colorCount", value);
    }

    public static void setColors9(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("colors9", values);
    }

    public static void setDownGradientFactor(WaveScanEffect shader, float value) {
        shader.setFloatUniform("downGradientFactor", value);
    }

    /**
     * Writes a fixed 0.4 whatever value was there before.
     */
    public static void resetArea2BottomAlpha(AreaGradientEffect shader) {
        shader.setFloatUniform("uArea2BottomAlpha", 0.4f);
    }

    public static void setAngle(AreaGradientEffect shader, float value) {
        shader.setFloatUniform("uAngle", value);
    }

    public static void setDifCP2(FlowShader shader, float x, float y) {
        shader.setFloatUniform("uDifCP2", x, y);
    }

    public static void setVerticalCP1(CurveShader shader, float x, float y) {
        shader.setFloatUniform("uVerCP1", x, y);
    }

    public static void setAlpha(AreaShader shader, float value) {
        shader.setFloatUniform("uAlpha", value);
    }

    public static void setHorizontalCP1(AreaShader shader, float x, float y) {
        shader.setFloatUniform("uHorCP1", x, y);
    }

    public static void setAlpha(HighlightBandShader shader, float value) {
        shader.setFloatUniform("uAlpha", value);
    }

    public static void setVerticalCP2(HighlightBandShader shader, float x, float y) {
        shader.setFloatUniform("uVerCP2", x, y);
    }

    public static void setHdrRatio(TextureShader shader, float value) {
        shader.setFloatUniform("hdrRatio", value);
    }

    /**
     * The blur source in ShaderSourceUniforms reads radius as an int and takes at most 59 offset
     * samples per side, so values above 60 blur the same as 60.
     */
    public static void setRadius(TextureShader shader, int value) {
        shader.setIntUniform("radius", value);
    }

    /**
     * Checks the runtime class, so calling this first avoids the ClassCastException from
     * ShaderSourceUniforms.asRuntimeShader; a null shader gives false.
     */
    public static boolean isRuntimeShader(Shader shader) {
        return shader instanceof RuntimeShader;
    }

    public static void setSizeFourHundred(RuntimeShader shader) {
        shader.setFloatUniform("size", 400.0f, 400.0f);
    }

    public static void setSpeed(RuntimeShader shader, float value) {
        shader.setFloatUniform("speed", value);
    }

    public static void setColors2(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("colors2", values);
    }

    public static void setGradientFactor(WaveScanEffect shader, float value) {
        shader.setFloatUniform("uGradientFactor", value);
    }

    public static void setGradientTypeZero(AreaGradientEffect shader) {
        shader.setIntUniform("uGradientType", 0);
    }

    public static void setHorizontalCP2(CurveShader shader, float x, float y) {
        shader.setFloatUniform("uHorCP2", x, y);
    }

    public static void setVerticalIndentCP1(AreaShader shader, float x, float y) {
        shader.setFloatUniform("uVerIndentCP1", x, y);
    }
}
