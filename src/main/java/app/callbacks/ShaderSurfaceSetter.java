/*
 * Static helpers that each forward one value to a shader or to a surface transaction. Most write a
 * single named uniform on one of the light-effect types, setResolution writes a two-float uniform
 * on any RuntimeShader, and three methods queue position, scale or a commit listener on a
 * SurfaceControl.Transaction. The class holds no state, so calls may come in any order, and a
 * uniform keeps its last written value until it is written again. Several setters write a fixed
 * constant instead of taking a value.
 */
package app.callbacks;

import android.graphics.RuntimeShader;
import android.view.SurfaceControl;

import app.lighteffect2.AreaGradientEffect;
import app.lighteffect2.AreaShader;
import app.lighteffect2.BubbleAmbientLightShader;
import app.lighteffect2.ColorPlateEffect;
import app.lighteffect2.FlowShader;
import app.lighteffect2.ShadowGradientShader;
import app.lighteffect2.WaveScanEffect;

import java.util.concurrent.Executor;

public final class ShaderSurfaceSetter {
    public static void setDiffusionWidthScale(AreaGradientEffect effect, float value) {
        effect.setFloatUniform("uDiffusionWidthScale", value);
    }
    public static void setFlowWidth(FlowShader effect, float value) {
        effect.setFloatUniform("uFlowWidth", value);
    }
    public static void setArea3BottomAlpha(WaveScanEffect effect, float value) {
        effect.setFloatUniform("uArea3BottomAlpha", value);
    }
    public static void setBlankWidth(WaveScanEffect effect, float value) {
        effect.setFloatUniform("uBlankWidth", value);
    }
    /**
     * The uniform must be declared as a two-component float in the shader source; RuntimeShader
     * throws IllegalArgumentException for an unknown name or a mismatched component count.
     */
    public static void setResolution(RuntimeShader shader, float width, float height) {
        shader.setFloatUniform("uResolution", width, height);
    }
    /**
     * Only queues the change; the surface moves when the transaction is applied, together with any
     * other changes batched into it.
     */
    public static void setSurfacePosition(SurfaceControl.Transaction transaction, SurfaceControl control, float x, float y) {
        transaction.setPosition(control, x, y);
    }
    /**
     * The listener runs on the given executor after the transaction has been committed, so work
     * that must wait for the new surface state can be chained here.
     */
    public static void addCommitListener(SurfaceControl.Transaction transaction, Executor executor,
            SurfaceControl.TransactionCommittedListener listener) {
        transaction.addTransactionCommittedListener(executor, listener);
    }
    /**
     * Writes a fixed 180; callers cannot choose the angle.
     */
    public static void setSweepAngle(WaveScanEffect effect) {
        effect.setFloatUniform("uSweepAngle", 180.0F);
    }
    public static void setRadius(WaveScanEffect effect, float value) {
        effect.setFloatUniform("uRadius", value);
    }
    public static void setCenter(WaveScanEffect effect, float x, float y) {
        effect.setFloatUniform("uCenter", x, y);
    }
    /**
     * Writes the fixed value 1 through the int setter, not the float one.
     */
    public static void setEffectType(AreaGradientEffect effect) {
        effect.setIntUniform("uEffectType", 1);
    }
    public static void setBrightness(AreaGradientEffect effect, float value) {
        effect.setFloatUniform("brightness", value);
    }
    public static void setBallNum(ColorPlateEffect effect, int count) {
        effect.setIntUniform("uActualBallNum", count);
    }
    /**
     * The array length has to match the uniform's declared component count, for example four
     * floats for a four-component color.
     */
    public static void setBackColor(ColorPlateEffect effect, float[] color) {
        effect.setFloatUniform("uBackColor", color);
    }
    public static void setStartPos(BubbleAmbientLightShader effect) {
        effect.setFloatUniform("startPos", 1.0F);
    }
    public static void setFeather(ShadowGradientShader effect, float value) {
        effect.setFloatUniform("feather", value);
    }
    public static void setDiffusionEnabled(FlowShader effect, float value) {
        effect.setFloatUniform("uDiffusionEnable", value);
    }
    /**
     * Writes a fixed 0 rather than a caller value.
     */
    public static void setArea1BottomAlpha(AreaShader effect) {
        effect.setFloatUniform("uArea1BottomAlpha", 0.0F);
    }
    /**
     * Queued like setSurfacePosition; a scale of 1, 1 leaves the surface at its buffer size.
     */
    public static void setSurfaceScale(SurfaceControl.Transaction transaction, SurfaceControl control, float scaleX, float scaleY) {
        transaction.setScale(control, scaleX, scaleY);
    }
    /**
     * Writes one float, whereas ShaderUniformSetter.setSize on an AreaShader writes a two-float
     * uSize.
     */
    public static void setSize(WaveScanEffect effect, float value) {
        effect.setFloatUniform("uSize", value);
    }
    public static void setOuterRadius(AreaGradientEffect effect, float value) {
        effect.setFloatUniform("outerRadius", value);
    }
    public static void setMidAlpha(BubbleAmbientLightShader effect) {
        effect.setFloatUniform("midAlpha", 0.3F);
    }
    public static void setWavePos(FlowShader effect, float value) {
        effect.setFloatUniform("uWavePos", value);
    }
    public static void setArea1Bottom(WaveScanEffect effect, float value) {
        effect.setFloatUniform("uArea1Bottom", value);
    }
    public static void setAlpha(WaveScanEffect effect, float value) {
        effect.setFloatUniform("uAlpha", value);
    }
    public static void setFlowPhase(FlowShader effect, float value) {
        effect.setFloatUniform("uFlowPhase", value);
    }
    public static void applyDefaults(AreaShader effect) {
        // Fully shown, like ShaderSourceUniforms.applyDefaults for the gradient effect.
        effect.setFloatUniform("uAlpha", 1.0F);
    }
}
