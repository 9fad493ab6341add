/*
 * Another set of stateless static helpers, each forwarding one value or array to a named uniform
 * through setFloatUniform or setIntUniform, plus one helper that configures a package installer
 * session. The RuntimeShader overloads accept any runtime shader, while the typed overloads accept
 * only the matching effect class and are picked by the argument's declared type. Uniforms such as
 * uAlpha and uSize are written from several of the helper classes.
 */
package app.lighteffect2;

import android.content.pm.PackageInstaller;
import android.graphics.RuntimeShader;

import render.TextureShader;

public final class ShaderUniforms {

    public static void setColors4(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("colors4", values);
    }

    public static void setColors6(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("colors6", values);
    }

    public static void setSteps6(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("steps6", values);
    }

    public static void setPositions(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("positions", values);
    }

    /**
     * Marks the install session's package source as a local file through
     * PackageInstaller.SessionParams.setPackageSource; it touches no shader.
     */
    public static void setPackageSourceLocal(PackageInstaller.SessionParams params) {
        params.setPackageSource(PackageInstaller.PACKAGE_SOURCE_LOCAL_FILE);
    }

    /**
     * Writes 0 to uAlpha, the fixed counterpart of the setAlpha helpers that take a value.
     */
    public static void resetAlpha(RuntimeShader shader) {
        shader.setFloatUniform("uAlpha", 0);
    }

    /**
     * For the blur shader from ShaderSourceUniforms, a radius of 0 or less leaves the input
     * unblurred, and values above 60 sample the same as 60.
     */
    public static void setRadius(RuntimeShader shader, int value) {
        shader.setIntUniform("radius", value);
    }

    public static void setSteps7(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("steps7", values);
    }

    public static void setBaseLevel(WaveScanEffect shader, float value) {
        shader.setFloatUniform("uBaseLevel", value);
    }

    public static void setSize(WaveScanEffect shader, float width, float height) {
        shader.setFloatUniform("uSize", width, height);
    }

    /**
     * setSize and setGradientSize both write uSize on an AreaGradientEffect from the same two
     * arguments, so either gives the same result.
     */
    public static void setSize(AreaGradientEffect shader, float width, float height) {
        shader.setFloatUniform("uSize", width, height);
    }

    public static void setEndPos(FlowShader shader, float value) {
        shader.setFloatUniform("uEndPos", value);
    }

    public static void setHighlightCP2(FlowShader shader, float x, float y) {
        shader.setFloatUniform("uHlCP2", x, y);
    }

    /**
     * Writes uAlpha just as EffectUniforms.setAlpha(CurveShader) does.
     */
    public static void setAlpha(CurveShader shader, float value) {
        shader.setFloatUniform("uAlpha", value);
    }

    public static void setVerticalCP2(CurveShader shader, float x, float y) {
        shader.setFloatUniform("uVerCP2", x, y);
    }

    public static void setLength(AreaShader shader, float value) {
        shader.setFloatUniform("uLength", value);
    }

    public static void setHorizontalCP2(AreaShader shader, float x, float y) {
        shader.setFloatUniform("uHorCP2", x, y);
    }

    public static void setHighlightWidthRatio(HighlightBandShader shader, float value) {
        shader.setFloatUniform("uHlWidthRatio", value);
    }

    public static void setColor(HighlightBandShader shader, float r, float g, float b, float a) {
        shader.setFloatUniform("uColor", r, g, b, a);
    }

    /**
     * For the blur shader in ShaderSourceUniforms, offset holds 100 floats and entry i is the x
     * distance of the i-th sample on each side; entry 0 is never read.
     */
    public static void setOffset(TextureShader shader, float[] values) {
        shader.setFloatUniform("offset", values);
    }

    /**
     * Writes a fixed 5 by 5 size, as setSizeFourHundred in ShaderUniformUtils does with 400.
     */
    public static void setSizeFive(RuntimeShader shader) {
        shader.setFloatUniform("size", 5.0f, 5.0f);
    }

    public static void setSteps9(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("steps9", values);
    }

    public static void setGradientSize(AreaGradientEffect shader, float width, float height) {
        shader.setFloatUniform("uSize", width, height);
    }

    public static void setHeightOffset(FlowShader shader, float value) {
        shader.setFloatUniform("uHeightOffset", value);
    }

    public static void setAlpha(AreaShader shader, float value) {
        shader.setFloatUniform("uAlpha", value);
    }

    public static void setVerticalIndentCP2(AreaShader shader, float x, float y) {
        shader.setFloatUniform("uVerIndentCP2", x, y);
    }

    public static void setHighlightAlpha(HighlightBandShader shader, float value) {
        shader.setFloatUniform("uHlAlpha", value);
    }

    public static void setTexSize(TextureShader shader, float[] values) {
        shader.setFloatUniform("texSize", values);
    }

    public static void setSteps2(RuntimeShader shader, float[] values) {
        shader.setFloatUniform("steps2", values);
    }

    public static void setDiffusionHeight(FlowShader shader, float value) {
        shader.setFloatUniform("uDiffusionHeight", value);
    }
}
