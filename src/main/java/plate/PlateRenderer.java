package plate;

import android.content.Context;
import android.graphics.Color;

import device.util.ScreenUtils;
import palette.ColorPoint;

/**
 * The colour plate's state that its effect uploads each frame: the balls (up to 8; display mode 0
 * shows 6), their animated places and colours, the base colour, the colour scheme and the scale
 * from the plate's pixels to the shader's.
 */
public class PlateRenderer {
    /** The kind of plate: its type id (types 301 and 302 lay the balls out in two rows). */
    public static final class Model {
        public final int type;

        public Model(int type) {
            this.type = type;
        }
    }

    /**
     * Moves each ball in a small circle around its starting place, one turn every PERIOD ms, and
     * colours the balls and the base from the plate's colour scheme.
     */
    public static final class Animator {
        private static final float PERIOD = 20000f;
        private final PlateRenderer renderer;
        private final ColorPoint[] start;
        private final float phase;
        public final float[][] positions = new float[BALLS][3];
        public final float[][] colors = new float[BALLS][3];
        public final float[] baseColor = new float[3];

        /** base: the animator this one follows (its colours are kept until the first update). */
        public Animator(PlateRenderer renderer, Animator base, Model model, ColorPoint[] points, float phase) {
            this.renderer = renderer;
            this.phase = phase;
            start = new ColorPoint[points.length];
            for (int i = 0; i < points.length; i++) {
                start[i] = new ColorPoint(points[i].x, points[i].y, points[i].radius);
            }
            if (base != null) {
                for (int i = 0; i < BALLS; i++) {
                    System.arraycopy(base.colors[i], 0, colors[i], 0, 3);
                }
                System.arraycopy(base.baseColor, 0, baseColor, 0, 3);
            }
        }

        /** time: ms within the plate's loop. */
        public void update(int time) {
            double turn = 2 * Math.PI * (time / PERIOD) + phase;
            for (int i = 0; i < BALLS; i++) {
                ColorPoint point = start[i];
                double angle = turn + i * Math.PI / 4;
                float swing = point.radius / 4f;
                positions[i][0] = point.x + (float) Math.cos(angle) * swing;
                positions[i][1] = point.y + (float) Math.sin(angle) * swing;
                positions[i][2] = point.radius;
                int ball = renderer.reverse ? BALLS - 1 - i : i;
                toRgb(Color.HSVToColor(new float[] {(renderer.colorIndex * 45 + ball * 45) % 360, 0.6f, 1f}), colors[i]);
            }
            toRgb(Color.HSVToColor(new float[] {(renderer.colorIndex * 45) % 360, 0.3f, 1f}), baseColor);
        }

        private static void toRgb(int color, float[] out) {
            out[0] = Color.red(color) / 255f;
            out[1] = Color.green(color) / 255f;
            out[2] = Color.blue(color) / 255f;
        }
    }

    private static final int BALLS = 8;

    public final Context context;
    public final PlateSettings settings = new PlateSettings();
    public final Model model;
    public final ColorPoint[] points = new ColorPoint[BALLS];
    public final float[] ballPositions = new float[BALLS * 3];
    public final float[] ballColors = new float[BALLS * 3];
    public final float[] baseColor = new float[3];
    public int displayMode;
    public int colorIndex;
    public int style;
    public boolean reverse;
    public float phase;
    public float scale = 1f;
    public PlateSettings.PlateColors colors;
    public Animator baseAnimator;
    public Animator animator;

    public PlateRenderer(Context context, int type, float width) {
        this.context = context;
        model = new Model(type);
        displayMode = ScreenUtils.getScreenState(context);
        settings.displayMode = displayMode;
        settings.width = (int) width;
        ColorPoint[] created = settings.createPoints(type == 301 || type == 302);
        // Display mode 0 lays out 6 balls; the last one stands in for the two that mode never shows.
        for (int i = 0; i < BALLS; i++) {
            ColorPoint point = created[Math.min(i, created.length - 1)];
            points[i] = new ColorPoint(point.x, point.y, point.radius);
        }
        colors = PlateSettings.resolveColors(new PlateSettings.ColorConfig(colorIndex, style, reverse));
        baseAnimator = new Animator(this, null, model, points, phase);
        animator = baseAnimator;
    }

    /** Takes the colour scheme of index; reverse runs its colours in the other order. */
    public void apply(int index, boolean reverse) {
        colorIndex = index;
        this.reverse = reverse;
        colors = PlateSettings.resolveColors(new PlateSettings.ColorConfig(index, style, reverse));
    }
}
