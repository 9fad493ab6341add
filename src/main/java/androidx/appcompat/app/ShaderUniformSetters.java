package androidx.appcompat.app;

import android.graphics.RuntimeShader;

/**
 * Setters of the light-effect shaders' uniforms, under the name that their callers use: the
 * offset of a colour plate, the wave scan's areas, the arc mask's direction, a plate's mode and
 * the bubble light's fixed values.
 */
public final class ShaderUniformSetters {
    private ShaderUniformSetters() {
    }

    /** Where the shader's pattern starts, in pixels. */
    public static void setOffset(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uOffset", x, y);
    }

    /** The plate's mode: 1 lights the plate for the loading light, 0 for the others. */
    public static void setPlateMode(RuntimeShader shader, int mode) {
        shader.setIntUniform("uPlateMode", mode);
    }

    /** Bottom of the wave's second area, in pixels. */
    public static void setArea2Bottom(RuntimeShader shader, float bottom) {
        shader.setFloatUniform("uArea2Bottom", bottom);
    }

    /** Alpha at the bottom of the wave's fourth area. */
    public static void setArea4BottomAlpha(RuntimeShader shader, float alpha) {
        shader.setFloatUniform("uArea4BottomAlpha", alpha);
    }

    /** Offset of the wave from the top of the keyboard, in pixels. */
    public static void setBaseOffset(RuntimeShader shader, float offset) {
        shader.setFloatUniform("uBaseOffset", offset);
    }

    /** The highlight's angle, in degrees. */
    public static void setRotation(RuntimeShader shader, int degrees) {
        shader.setFloatUniform("uRotation", degrees);
    }

    /** Direction of the arc mask's end: the cosine and sine of half its sweep. */
    public static void setArcDirection(RuntimeShader shader, float cos, float sin) {
        shader.setFloatUniform("uArcDirection", cos, sin);
    }

    /** The bubble's offset from the gradient's top, as a share of its height. */
    public static void setBubbleOffset(RuntimeShader shader, float offset) {
        shader.setFloatUniform("uBubbleOffset", offset);
    }

    /** The bubble light's end position: the bottom centre. */
    public static void setEndPosition(RuntimeShader shader) {
        shader.setFloatUniform("uEndPos", 0.5f, 1.0f);
    }

    /** The bubble light's end alpha: fully transparent. */
    public static void setEndAlpha(RuntimeShader shader) {
        shader.setFloatUniform("uEndAlpha", 0.0f);
    }
}
