/*
 * Turns a scroll position into blur strengths for a top view and a bottom view and hands them to a
 * ScrollBlurListener. A scrollY of zero or less drives the top value, and a positive scrollY
 * drives the bottom value. Both values are fractions of criticalValue rounded to two decimals. On
 * ROMs older than OS 5.0, which is checked once when the class loads, each strength is snapped to
 * exactly 0 or 1.
 */
package app.blur;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomVersionUtils;

public final class BlurCalculator {
    public final static boolean romLessThanOs5 = VRomVersionUtils.isRomLessThanOS5_0(VRomVersionUtils.getCurrentRomVersion());

    public static void applyScrollBlur(float scrollY, int bottomDistance, float criticalValue, float scrollRatio, ScrollBlurListener listener) {
        // Top view blur
        if (scrollY <= 0) {
            // A scrollRatio above 1 skips the top update entirely, so the listener keeps whatever
            // top value it had.
            if (scrollRatio <= 1.0f) {
                // Example: scrollY -10, scrollRatio 0.5 and criticalValue 40 give 10 + 20 = 30, so
                // the progress becomes 30/40 = 0.75. Capping at criticalValue keeps the progress
                // within 0..1.
                float topScrollY = Math.abs(scrollY) + (scrollRatio * criticalValue);
                float topProgress = (float) (Math.round((Math.min(Math.abs(topScrollY), criticalValue) / criticalValue) * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("BaseScrollBlur", "顶部view模糊百分比：" + topProgress);
                }
                if (listener != null) {
                    if (romLessThanOs5) {
                        if (topProgress < 1.0f) {
                            topProgress = 0;
                        } else {
                            topProgress = 1;
                        }
                    }
                    listener.onScrollTopCalculated(topProgress);
                }
            }
            // Exactly at the origin the bottom view is cleared too, but only when there is
            // scrollable room below.
            if (bottomDistance > 0 && scrollY == 0 && listener != null) {
                listener.onScrollBottomCalculated(0);
            }
        }

        // Bottom view blur
        else {
            // With no scrollable room below, the bottom view gets no update at all.
            if (bottomDistance <= 0) {
                return;
            }
            // bottomScrollY shrinks as scrollY nears bottomDistance, and overlap is how far it
            // falls under criticalValue. Example: bottomDistance 100 and criticalValue 40 with
            // scrollY 80 give 60, which is outside the window, so the progress stays 0. A scrollY
            // of 120 gives 20, and 20/40 = 0.5. A scrollY of 150 gives -10, so the progress is 1.
            float bottomScrollY = ((bottomDistance - scrollY) + criticalValue);
            float overlap = criticalValue - bottomScrollY;
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("BaseScrollBlur", "bottomDistance =" + bottomDistance + ", scrollY=" + scrollY + ", bottomScrollY =  " + bottomScrollY + ", mCriticalValue = " + criticalValue);
            }
            float bottomProgress = 0;
            if (bottomDistance > 0 && 0.0f <= bottomScrollY && bottomScrollY <= criticalValue) {
                bottomProgress = (float) (Math.round((overlap / criticalValue) * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("BaseScrollBlur", "底部view模糊百分比：" + bottomProgress);
                }
            } else if (bottomScrollY < 0.0f) {
                bottomProgress = 1;
            }

            if (listener != null) {
                if (romLessThanOs5) {
                    bottomProgress = bottomProgress < 1.0f ? 0 : 1;
                }
                listener.onScrollBottomCalculated(bottomProgress);
            }
        }
    }
}
