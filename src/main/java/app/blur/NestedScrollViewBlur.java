/*
 * Maps a NestedScrollView's vertical scroll offset to a top-blur ratio between 0 and 1 and passes
 * it to a ScrollBlurListener. The ratio rises linearly over the first 12 dp of scroll, rounded to
 * two decimals, and is 1 beyond that. On ROMs older than OS 5.0 the ratio is snapped to 0 or 1.
 * The last offset and ratio stay in public fields after each call.
 */
package app.blur;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;

public final class NestedScrollViewBlur {
    public int scrollY;
    public final float threshold = VPixelUtils.dp2Px(12.0f);

    public final boolean overlapping;
    public float blurRatio = 0;

    public NestedScrollViewBlur() {
        VPixelUtils.dp2Px(6.0f);
        overlapping = VRomVersionUtils.isRomLessThanOS5_0(VRomVersionUtils.getCurrentRomVersion());
    }

    @Deprecated
    public final void applyBlur(NestedScrollView nestedScrollView, View view, ScrollBlurListener scrollBlurListener) {
        // scrollY is stored before the null check on view, so it records the latest offset even
        // when no ratio is computed.
        scrollY = nestedScrollView.getScrollY();
        int height = nestedScrollView.getHeight();
        int height2 = nestedScrollView.getChildAt(0).getHeight();
        int currentScrollY = scrollY;
        float limit = threshold;
        // When view is null nothing is computed and the listener is not called, so blurRatio keeps
        // its previous value.
        if (view != null) {
            // 内容在初始位置，不进行模糊
            if (currentScrollY == 0) {
                blurRatio = 0;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VNestScrollViewScrollBlur", "NestedScrollView is in the initialization position and no blur is performed");
                }
            }
            // 距离大于0，小于等于X
            else if (Math.abs(currentScrollY) <= limit) {
                // Example: if the 12 dp threshold is 36 px, a scroll of 9 px gives 9/36 = 0.25.
                blurRatio = (float) (Math.round((Math.abs(scrollY) / limit) * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VNestScrollViewScrollBlur", "The distance between NestedScrollView and the bottom navigation bar is 0-12dp, blur percentage:" + blurRatio);
                }
            }
            // 距离大于 X
            else {
                blurRatio = 1;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VNestScrollViewScrollBlur", "NestedScrollView and bottom navigation bar have overlapped, blur percentage: 1");
                }
            }
            if (scrollBlurListener != null) {
                // The branches above already keep the ratio within 0..1 here; the cap bounds
                // whatever reaches the listener.
                blurRatio = Math.min(blurRatio, 1);
                if (overlapping) {
                    blurRatio = blurRatio < 1.0f ? 0 : 1;
                }
                scrollBlurListener.onScrollTopCalculated(blurRatio);
            }
        }
    }
}
