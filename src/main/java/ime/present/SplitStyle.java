package ime.present;

/**
 * The split keyboard's style: its side padding and width scale, which presents have one, and
 * whether the user is adjusting it. One implementation is registered with ServiceManager.
 */
public interface SplitStyle {
    int getSplitPaddingLeft();

    float getSplitWidthScale();

    boolean hasSplitStyle(int presentType);

    boolean isAdjusting();

    void resetSplitResize();
}
