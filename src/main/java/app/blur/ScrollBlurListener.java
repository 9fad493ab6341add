/*
 * Receives blur ratios from 0 to 1 computed for the top view and the bottom view.
 */
package app.blur;

public interface ScrollBlurListener {

    void onScrollTopCalculated(float blurRatio);

    void onScrollBottomCalculated(float blurRatio);
}
