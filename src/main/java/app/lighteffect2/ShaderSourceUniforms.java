/*
 * Static uniform setters plus factories for two inline shaders: a transition that mixes a source
 * and a destination image, and a horizontal blur. The factories only compile source text; before
 * drawing, callers still have to supply the uniforms those sources declare, using setters here or
 * in the other helper classes. createRenderEffect feeds the drawn content in as inputShader, which
 * the blur source declares and the transition source does not.
 */
package app.lighteffect2;

import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.graphics.Shader;

public final class ShaderSourceUniforms {

    public static void setOutAmplitude(RuntimeShader shader) {
        shader.setFloatUniform("outAmplitude", 0);
    }

    public static void setBlurRadiusFactor(RuntimeShader shader, float value) {
        shader.setFloatUniform("blurRadiusFactor", value);
    }

    public static void setColors5(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("colors5", values);
    }

    public static void setWeight(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("weight", values);
    }

    /**
     * RenderEffect.createRuntimeShaderEffect supplies the content being drawn as the shader
     * uniform named inputShader, so the shader must declare a shader uniform with exactly that
     * name.
     */
    public static RenderEffect createRenderEffect(RuntimeShader shader) {
        return RenderEffect.createRuntimeShaderEffect(shader, "inputShader");
    }

    /**
     * The returned shader reads uInputSrc and uInputDst at normalized coordinates scaled by
     * uBitmapSizeSrc and uBitmapSizeDst, so those and uResolution must be set before drawing.
     * uAnimaValue v first shifts each row up by sin(v*PI)*0.1*(uv.y+0.1), zero at v of 0 and 1;
     * then the source weight is 0 below warped y v-0.2 and 1 above v, while the destination weight
     * is 1 below v-0.5 and 0 above v-0.3. At v 0.5 a pixel at uv.y 0.9 warps to 0.8 and shows only
     * the source.
     */
    public static RuntimeShader createTransitionShader() {
        return new RuntimeShader("uniform shader uInputSrc;\nuniform shader uInputDst;\nuniform vec2 uBitmapSizeSrc;\nuniform vec2 uBitmapSizeDst;\nuniform float uAnimaValue;\nuniform vec2 uResolution;\n\nconst float PI = 3.1415926535897932384626433832795;\n\nvec4 textureSrc(float2 uv) {\n    return uInputSrc.eval(uv*uBitmapSizeSrc.xy).rgba;\n}\n\nvec4 textureDst(float2 uv) {\n    return uInputDst.eval(uv*uBitmapSizeDst.xy).rgba;\n}\n\nhalf4 main(in float2 fragCoord) {\n    vec2 uv = fragCoord.xy / uResolution.xy;\n    uv.y -= sin(uAnimaValue*PI) * 0.1 * (uv.y + 0.1);\n    float a1 = 1. - smoothstep(uAnimaValue - 0.2, uAnimaValue, uv.y);\n    float a2 = 1. - smoothstep(uAnimaValue - 0.5, uAnimaValue - 0.3, uv.y);\n    // return textureSrc(uv) * (1.0 - uAnimaValue)  + textureDst(uv) * uAnimaValue;\n    return textureSrc(uv) * (1.0 - a1)  + textureDst(uv) * a2;\n}");
    }

    /**
     * Plain cast that throws ClassCastException for any other Shader subclass;
     * ShaderUniformUtils.isRuntimeShader can check first.
     */
    public static RuntimeShader asRuntimeShader(Shader shader) {
        return (RuntimeShader) shader;
    }

    /**
     * Always writes the int 4 to direction, unlike EffectUniforms.setDirection, which takes the
     * caller's value, and ShaderUniformUtils.setDirectionZero, which writes 0.
     */
    public static void setDirection(RuntimeShader shader) {
        shader.setIntUniform("direction", 4);
    }

    public static void setAlpha(RuntimeShader shader, float value) {
        shader.setFloatUniform("uAlpha", value);
    }

    public static void setSize(RuntimeShader shader, float width, float height) {
        shader.setFloatUniform("size", width, height);
    }

    public static void setSteps8(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("steps8", values);
    }

    public static void setColor(WaveScanEffect shader, float r, float g, float b, float a) {
        shader.setFloatUniform("uColor", r, g, b, a);
    }

    public static void setHumpHeight(WaveScanEffect shader, float[] values) {
        shader.setFloatUniform("uHumpHeight", values);
    }

    /**
     * Writes a fixed 0 to uArea1BottomAlpha; ShaderUniformUtils.resetArea2BottomAlpha gives the
     * second area 0.4 instead.
     */
    public static void resetArea1BottomAlpha(AreaGradientEffect shader) {
        shader.setFloatUniform("uArea1BottomAlpha", 0);
    }

    public static void setArea2Bottom(AreaGradientEffect shader, float value) {
        shader.setFloatUniform("uArea2Bottom", value);
    }

    public static void setShadowIntensity(ShadowGradientShader shader, float value) {
        shader.setFloatUniform("uShadowIntensity", value);
    }

    public static void setDifCP1(FlowShader shader, float x, float y) {
        shader.setFloatUniform("uDifCP1", x, y);
    }

    public static void setVerticalIndentCP2(CurveShader shader, float x, float y) {
        shader.setFloatUniform("uVerIndentCP2", x, y);
    }

    public static void setVerticalCP2(AreaShader shader, float x, float y) {
        shader.setFloatUniform("uVerCP2", x, y);
    }

    public static void setColor(AreaShader shader, float r, float g, float b, float a) {
        shader.setFloatUniform("uColor", r, g, b, a);
    }

    public static void setLength(HighlightBandShader shader, float value) {
        shader.setFloatUniform("uLength", value);
    }

    public static void setVerticalCP1(HighlightBandShader shader, float x, float y) {
        shader.setFloatUniform("uVerCP1", x, y);
    }

    /**
     * The returned shader blurs along x only: with radius r it takes the centre plus offset[i] to
     * each side for i from 1 to r-1, never past 59, skipping samples outside 0..texSize. Samples
     * are scaled by weight[i] and divided by the weights actually used, so edge pixels stay
     * normalized; r of 3 gives up to five samples. With r at 0 or below no weight applies and the
     * input passes through. The rgb result is then shifted by a per-pixel pseudo-random amount
     * within 0.35/255 either way.
     */
    public static RuntimeShader createBlurShader() {
        return new RuntimeShader("uniform shader inputShader;\nuniform int radius;\nconst int MAX_BLUR_RADIUS = 100;\nconst int MAX_USED_BLUR_RADIUS = 60;\nuniform float2 texSize;\nuniform float offset[MAX_BLUR_RADIUS];\nuniform float weight[MAX_BLUR_RADIUS];\n\nbool isBeyondEdge(float2 coord) {\n   if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {\n       return true;\n   }\n   return false;\n}\nfloat noise(float2 st) {\n   return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);\n}\nfloat4 main(float2 fragCoord) {\n    float sum = 0.0;\n    float4 finalColor = inputShader.eval(fragCoord);\n    if (radius > 0) {\n        finalColor.rgba *= weight[0];\n        sum += weight[0];\n    }\n    for (int i = 1; i < MAX_USED_BLUR_RADIUS; i++) {\n        if (i < radius) {\n           if (!isBeyondEdge(fragCoord + float2(offset[i], 0.0))) {\n               finalColor.rgba += inputShader.eval(fragCoord + float2(offset[i], 0.0)).rgba * weight[i];\n               sum += weight[i];\n           }\n           if (!isBeyondEdge(fragCoord - float2(offset[i], 0.0))) {\n               finalColor.rgba += inputShader.eval(fragCoord - float2(offset[i], 0.0)).rgba * weight[i];\n               sum += weight[i];\n           }\n        }\n    }\n    if (sum > 0.0) {\n        finalColor.rgba /= sum;\n    }\n    float n = noise(fragCoord/texSize);\n    finalColor.rgb = mix(finalColor.rgb - float3(0.35/255.), finalColor.rgb + float3(0.35/255.), n);\n    return finalColor;\n}\n");
    }

    public static void setColorCount(RuntimeShader shader) {
        shader.setIntUniform("colorCount", 3);
    }

    public static void setBreathingRate(RuntimeShader shader, float value) {
        shader.setFloatUniform("breathingRate", value);
    }

    public static void setSteps10(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("steps10", values);
    }

    public static void setHumpSigma(WaveScanEffect shader, float[] values) {
        shader.setFloatUniform("uHumpSigma", values);
    }

    public static void setRatio(AreaGradientEffect shader, float value) {
        shader.setFloatUniform("uRatio", value);
    }

    public static void setHorizontalCP1(CurveShader shader, float x, float y) {
        shader.setFloatUniform("uHorCP1", x, y);
    }

    public static void setHorizontalCP2(HighlightBandShader shader, float x, float y) {
        shader.setFloatUniform("uHorCP2", x, y);
    }

    public static void setFadeStart(ShadowGradientShader shader, float value) {
        shader.setFloatUniform("uFadeStart", value);
    }

    /**
     * Writes uHorCP2, the same uniform as setHorizontalCP2(CurveShader) in ShaderUniformUtils, so
     * whichever of the two runs last decides the value.
     */
    public static void setCurveHorizontalEnd(CurveShader shader, float x, float y) {
        shader.setFloatUniform("uHorCP2", x, y);
    }

    public static void setCurveSweepStart(CurveShader shader, float x, float y) {
        shader.setFloatUniform("uSweepCP1", x, y);
    }

    public static void setHighlightVerticalStart(HighlightBandShader shader, float x, float y) {
        shader.setFloatUniform("uVerCP1", x, y);
    }

    public static void setHighlightSweepEnd(HighlightBandShader shader, float x, float y) {
        shader.setFloatUniform("uSweepCP2", x, y);
    }

    /**
     * Sets uAlpha and uGradientRatio to 1 together; a later EffectUniforms.setGradientRatio call
     * replaces the ratio, so this has to run first.
     */
    public static void applyDefaults(AreaGradientEffect shader) {
        shader.setFloatUniform("uAlpha", 1.0f);
        shader.setFloatUniform("uGradientRatio", 1.0f);
    }

    public static void setGradientEnd(AreaGradientEffect shader, float value) {
        shader.setFloatUniform("uGradientEnd", value);
    }
}
