package app.lighteffect2;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import app.callbacks.EffectArraySetters;
import app.callbacks.ShaderSurfaceSetter;
import app.callbacks.ShaderUniformSetter;
import effect.EffectShaderBase;
import palette.ColorPoint;
import plate.PlateRenderer;
import plate.PlateSettings;
import device.util.ScreenUtils;

/**
 * Color plate effect whose balls are animated over time.
 */
public final class ColorPlateEffect extends EffectShaderBase {

    /**
     * Assigned once in the constructor and final, so it is non-null for the life of the effect.
     */
    public final PlateRenderer engine;

    /**
     * Constructs the color plate processor.
     *
     * @param context Application context.
     * @param type    Plate type identifier.
     * @param width   Contextual width.
     */
    public ColorPlateEffect(Context context, int type, float width) {
        super(context, R.raw.base_color_plate_effect);
        engine = new PlateRenderer(context, type, width);
        // Starts at 8 balls; animate() later sets 6 or 8 to match the display mode.
        ShaderSurfaceSetter.setBallNum(this, 8);

        final PlateSettings.PlateColors colors = engine.colors;
        ShaderUniformSetter.setSaturation(this, colors.saturation);
        ShaderUniformSetter.setBrightness(this, colors.brightness);
        androidx.appcompat.app.ShaderUniformSetters.setPlateMode(this, 0);
    }

    /**
     * Applies a color scheme based on the provided index.
     *
     * @param index Color index.
     */
    public final void setColorIndex(int index) {
        PlateRenderer renderer = engine;
        if (renderer != null) {
            renderer.apply(index, false);
            // Colors are read after apply, so the uniforms follow the new index.
            PlateSettings.PlateColors colors = engine.colors;
            ShaderUniformSetter.setSaturation(this, colors.saturation);
            ShaderUniformSetter.setBrightness(this, colors.brightness);
        }
    }

    /**
     * Updates the size of the plate and rebuilds the balls when the display mode has changed.
     *
     * @param width  Width in pixels.
     * @param height Height in pixels.
     */
    public final void setSize(int width, int height) {
        PlateRenderer renderer = engine;
        PlateSettings settings = renderer.settings;
        // Size is stored on every call, but the balls are rebuilt only when the display mode
        // changed.
        settings.width = width;
        settings.height = height;
        int displayMode = ScreenUtils.getScreenState(renderer.context);
        if (displayMode != renderer.displayMode) {
            renderer.displayMode = displayMode;
            settings.displayMode = displayMode;
            int type = renderer.model.type;
            // Types 301 and 302 ask createPoints for the special layout.
            boolean special = type == 301 || type == 302;
            ColorPoint[] created = renderer.settings.createPoints(special);
            ColorPoint[] points = renderer.points;
            // Copies into the existing array, so its reference stays the same. When the lengths
            // differ, only the shorter count is copied and the extra slots keep their old points.
            System.arraycopy(created, 0, points, 0, Math.min(created.length, points.length));
            // Rebuilt after the points are refreshed so the animator starts from them; phase and
            // base animator carry over.
            renderer.animator = new PlateRenderer.Animator(renderer, renderer.baseAnimator, renderer.model,
                    renderer.points, renderer.phase);
        }
    }

    /**
     * Sets the brightness of the plate.
     *
     * @param brightness Brightness value.
     */
    public final void setOpacity(float brightness) {
        // Only the uniform changes and engine.colors keeps its value, so a later setColorIndex or
        // setMode overwrites this.
        ShaderUniformSetter.setBrightness(this, brightness);
    }

    /**
     * Configures the shader parameters for color rendering mode.
     *
     * @param index   Color index.
     * @param reverse Whether to reverse color order.
     */
    public final void setMode(int index, boolean reverse) {
        PlateRenderer renderer = engine;
        if (renderer != null) {
            renderer.reverse = reverse;
            renderer.colorIndex = index;
            PlateSettings.ColorConfig config = new PlateSettings.ColorConfig(index, renderer.style, reverse);
            renderer.colors = PlateSettings.resolveColors(config);
            PlateSettings.PlateColors colors = engine.colors;
            ShaderUniformSetter.setSaturation(this, colors.saturation);
            ShaderUniformSetter.setBrightness(this, colors.brightness);
        }
    }

    /**
     * Sets the saturation of the plate.
     *
     * @param vibrancy Saturation value.
     */
    public final void setLevel(float vibrancy) {
        ShaderUniformSetter.setSaturation(this, vibrancy);
    }

    /**
     * Refreshes the animation state based on the current time and uploads the ball data.
     */
    public final void animate() {
        PlateSettings.getInstance();
        // Wraps every 200000 ms so the value fits an int and the motion loops; e.g. 450000 ms
        // gives 50000.
        int time = (int) (System.currentTimeMillis() % 200000);
        PlateRenderer renderer = engine;
        renderer.animator.update(time);
        // 6 balls in display mode 0, 8 otherwise
        for (int i = 0; i < (renderer.displayMode == 0 ? 6 : 8); i++) {
            ColorPoint point = renderer.points[i];
            float[] position = renderer.animator.positions[i];
            float x = point.x = position[0];
            float y = point.y = position[1];
            float radius = point.radius = position[2];
            // Keeps the divisions below from dividing by zero; a zero scale is replaced by 1 for
            // good.
            if (renderer.scale == 0.0F) {
                renderer.scale = 1.0F;
            }
            // Three floats per ball (x, y, radius), so 8 balls need 24 floats.
            int offset = i * 3;
            float scale = renderer.scale;
            float[] ballPositions = renderer.ballPositions;
            // Positions are divided by scale; e.g. x 300 at scale 2 gives 150.
            ballPositions[offset] = x / scale;
            ballPositions[offset + 1] = y / scale;
            ballPositions[offset + 2] = radius / scale;
        }
        for (int i = 0; i < (renderer.displayMode == 0 ? 6 : 8); i++) {
            float[] color = renderer.animator.colors[i];
            int offset = i * 3;
            float[] ballColors = renderer.ballColors;
            ballColors[offset] = color[0];
            ballColors[offset + 1] = color[1];
            ballColors[offset + 2] = color[2];
        }
        float[] animatedBase = renderer.animator.baseColor;
        float[] baseColor = renderer.baseColor;
        baseColor[0] = animatedBase[0];
        baseColor[1] = animatedBase[1];
        baseColor[2] = animatedBase[2];
        EffectArraySetters.setBallPositions(this, engine.ballPositions);
        EffectArraySetters.setBallColors(this, engine.ballColors);
        ShaderSurfaceSetter.setBackColor(this, engine.baseColor);
        // Matches the count written above, so entries past it still hold data from an earlier
        // mode.
        ShaderSurfaceSetter.setBallNum(this, engine.displayMode == 0 ? 6 : 8);
    }
}
