/*
 * Plain mutable holder of scroll position, sizes, blur ratio and corner radii; previousScrollY and
 * the last-* fields start at -1.
 */
package app.blur;

public final class ScrollBlurState {
    public int scrollY;
    public int viewHeight;
    public int maxScroll;
    public int previousScrollY = -1;
    public float blurRatio;
    public CornerRadii cornerRadii;

    public int lastTop = -1;
    public int lastBottom = -1;
    public float lastRatio = -1;
    public int lastHeight = -1;
}
