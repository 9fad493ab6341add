package plate;

import palette.ColorPoint;

/**
 * The colour plate's layout and colours: its size and display mode (0 lays out 6 balls, any other
 * mode 8), where the balls start, and the saturation and brightness of a colour scheme.
 */
public class PlateSettings {
    /** A colour scheme: its index, the plate's style, and whether it runs reversed. */
    public static final class ColorConfig {
        public final int index;
        public final int style;
        public final boolean reverse;

        public ColorConfig(int index, int style, boolean reverse) {
            this.index = index;
            this.style = style;
            this.reverse = reverse;
        }
    }

    /** The saturation and brightness that a scheme gives the plate's shader. */
    public static final class PlateColors {
        public final float saturation;
        public final float brightness;

        public PlateColors(float saturation, float brightness) {
            this.saturation = saturation;
            this.brightness = brightness;
        }
    }

    private static final PlateSettings INSTANCE = new PlateSettings();

    public int width;
    public int height;
    public int displayMode;

    public static PlateSettings getInstance() {
        return INSTANCE;
    }

    /** Every scheme draws at full saturation and brightness; the balls' colours set its look. */
    public static PlateColors resolveColors(ColorConfig config) {
        return new PlateColors(1.0f, 1.0f);
    }

    /**
     * The balls' starting places: evenly along the plate's middle, each as wide as its share of the
     * width; the special layout (types 301 and 302) puts them in two rows instead.
     */
    public ColorPoint[] createPoints(boolean special) {
        int count = displayMode == 0 ? 6 : 8;
        ColorPoint[] points = new ColorPoint[count];
        int perRow = special ? (count + 1) / 2 : count;
        for (int i = 0; i < count; i++) {
            int row = i / perRow, column = i % perRow;
            float x = (column + 0.5f) * width / perRow;
            float y = special ? (row + 0.5f) * height / 2f : height / 2f;
            points[i] = new ColorPoint(x, y, width / (2f * perRow));
        }
        return points;
    }
}
