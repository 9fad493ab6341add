package responsive;

/**
 * The layout grid of a window width: its size class (1, 2, 4 or 8 for the tiers up to 200, 480,
 * 920 dp and above), the tier's top width in dp, the number of columns, the base unit, and the
 * page margin and the gutter between columns.
 */
public final class GridSystem {
    public final int windowWidth;
    public final int sizeClass;
    public final int maxWidthDp;
    public final int columnCount;
    public final int unit;
    public final int margin;
    public final int gutter;

    public GridSystem(int windowWidth, int sizeClass, int maxWidthDp, int columnCount, int unit, int margin,
            int gutter) {
        this.windowWidth = windowWidth;
        this.sizeClass = sizeClass;
        this.maxWidthDp = maxWidthDp;
        this.columnCount = columnCount;
        this.unit = unit;
        this.margin = margin;
        this.gutter = gutter;
    }

    @Override
    public String toString() {
        return "{width = " + windowWidth + ", size = " + sizeClass + ", max = " + maxWidthDp + ", columns = "
                + columnCount + ", unit = " + unit + ", margin = " + margin + ", gutter = " + gutter + "}";
    }
}
