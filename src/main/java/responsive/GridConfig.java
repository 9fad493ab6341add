package responsive;

import android.content.res.Resources;

/** The margins and gutters (dp) of the small, medium and large grids, and dp to pixels. */
public final class GridConfig {
    public static volatile GridConfig instance;

    public static final Spacing SMALL = new Spacing(16, 16);
    public static final Spacing MEDIUM = new Spacing(24, 24);
    public static final Spacing LARGE = new Spacing(32, 24);

    public static final class Spacing {
        public final int margin;
        public final int gutter;

        Spacing(int margin, int gutter) {
            this.margin = margin;
            this.gutter = gutter;
        }
    }

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
