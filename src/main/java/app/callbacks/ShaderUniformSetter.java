/*
 * Static, stateless helpers that write single uniforms on the light-effect types, wrap a
 * RuntimeShader as a RenderEffect, and queue buffer and opacity changes on a
 * SurfaceControl.Transaction. Some setters repeat ones in ShaderSurfaceSetter for the same
 * WaveScanEffect uniforms (uAlpha, uCenter, uRadius), so either class reaches them and the last
 * write wins. Different effect types share the uniform name uAlpha, each reached through its own
 * method.
 */
package app.callbacks;

import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.hardware.HardwareBuffer;
import android.hardware.SyncFence;
import android.view.SurfaceControl;

import app.lighteffect2.AreaGradientEffect;
import app.lighteffect2.AreaShader;
import app.lighteffect2.BubbleAmbientLightShader;
import app.lighteffect2.ColorPlateEffect;
import app.lighteffect2.FlowShader;
import app.lighteffect2.WaveScanEffect;

public final class ShaderUniformSetter {

    public static void setBrightness(ColorPlateEffect effect, float value) {
        effect.setFloatUniform("uBrightness", value);
    }
    public static void setDiffusionGradientWidth(AreaGradientEffect effect, float value) {
        effect.setFloatUniform("uDiffusionInGradientWidth", value);
    }
    public static void setArea2BottomAlpha(WaveScanEffect effect, float value) {
        effect.setFloatUniform("uArea2BottomAlpha", value);
    }
    /**
     * The content being drawn is bound to the shader's child-shader input named uContext, so the
     * shader source must declare a uniform shader of exactly that name.
     */
    public static RenderEffect createRuntimeEffect(RuntimeShader shader) {
        return RenderEffect.createRuntimeShaderEffect(shader, "uContext");
    }
    public static void setAnimaValue(RuntimeShader shader, float value) {
        shader.setFloatUniform("uAnimaValue", value);
    }
    /**
     * The compositor waits on the fence before reading the buffer; releaseCallback later receives
     * a fence that signals when the buffer may be reused, so the buffer must not be written before
     * then.
     */
    public static void setBuffer(SurfaceControl.Transaction transaction, SurfaceControl control, HardwareBuffer buffer,
            SyncFence fence, java.util.function.Consumer<SyncFence> releaseCallback) {
        transaction.setBuffer(control, buffer, fence, releaseCallback);
    }
    /**
     * Marking the layer opaque tells the compositor it has no transparent pixels, so blending
     * beneath it can be skipped.
     */
    public static void setOpaque(SurfaceControl.Transaction transaction, SurfaceControl control, boolean opaque) {
        transaction.setOpaque(control, opaque);
    }
    /**
     * Writes a fixed 0.4 for uOpacity.
     */
    public static void setDefaultOpacity(WaveScanEffect effect) {
        effect.setFloatUniform("uOpacity", 0.4F);
    }
    public static void setAlpha(WaveScanEffect effect, float value) {
        effect.setFloatUniform("uAlpha", value);
    }
    public static void setCenter(WaveScanEffect effect, float x, float y) {
        effect.setFloatUniform("uCenter", x, y);
    }
    public static void setGradientType(WaveScanEffect effect, int type) {
        effect.setIntUniform("uGradientType", type);
    }
    public static void setGradientDir(WaveScanEffect effect, float[] values) {
        effect.setFloatUniform("uGradientDir", values);
    }
    public static void setDisplacementSpeed(AreaGradientEffect effect, float value) {
        effect.setFloatUniform("displacementSpeed", value);
    }
    public static void setArcMoving(AreaGradientEffect effect, int value) {
        effect.setIntUniform("isArcMoving", value);
    }
    public static void setGain(ColorPlateEffect effect, float value) {
        effect.setFloatUniform("uGain", value);
    }
    public static void setSaturation(ColorPlateEffect effect, float value) {
        effect.setFloatUniform("uSaturation", value);
    }
    public static void setStartAlpha(BubbleAmbientLightShader effect) {
        effect.setFloatUniform("startAlpha", 0.9F);
    }
    public static void setFadeAlpha(BubbleAmbientLightShader effect, float value) {
        effect.setFloatUniform("uAlpha", value);
    }
    public static void setFlowAlpha(FlowShader effect, float value) {
        effect.setFloatUniform("uAlpha", value);
    }
    /**
     * Unlike the other setters, the uniform name comes from the caller, so any float uniform of
     * the flow shader can be written through it.
     */
    public static void setUniformFloat(FlowShader effect, String name, float value) {
        effect.setFloatUniform(name, value);
    }
    public static void setSize(AreaShader effect, float width, float height) {
        effect.setFloatUniform("uSize", width, height);
    }
    /**
     * Writes 0 through the int setter; nothing here sets a nonzero value.
     */
    public static void clearExpand(WaveScanEffect effect) {
        effect.setIntUniform("uIsExpand", 0);
    }
    public static void setRadius(WaveScanEffect effect, float value) {
        effect.setFloatUniform("uRadius", value);
    }
    public static void setFlowReferenceSize(FlowShader effect, float value) {
        effect.setFloatUniform("uReferenceSize", value);
    }
    public static void setFlowFalloff(FlowShader effect, float value) {
        effect.setFloatUniform("uFalloff", value);
    }
    public static void setDiffusionHeightScale(AreaGradientEffect effect, float value) {
        effect.setFloatUniform("uDiffusionHeightScale", value);
    }
}
