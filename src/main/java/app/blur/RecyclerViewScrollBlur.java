/*
 * Maps a VRecyclerView's vertical scroll offset to a top-blur ratio and passes it to a
 * ScrollCallback. The ratio rises linearly across DEFAULT_THRESHOLD (12 dp in pixels), rounded to
 * two decimals, and is 1 past it. On ROMs older than OS 5.0 the ratio is snapped to 0 or 1.
 * Nothing is computed unless a blur container is supplied.
 */
package app.blur;

import android.util.DisplayMetrics;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.ai.ime.customsymbol.CustomSymbolFragment.ScrollCallback;

import app.ime.support.LogHelper;

public final class RecyclerViewScrollBlur {
    public static final int DEFAULT_THRESHOLD = VPixelUtils.dp2Px(12.0f);

    public int scrollOffset;
    public final float threshold = DEFAULT_THRESHOLD;

    public final boolean hasLegacyRom;
    public float blurRatio = 0;

    static {
        VPixelUtils.dp2Px(12.0f);
    }

    public RecyclerViewScrollBlur() {
        float adjacencyPx = VResUtils.dp2Px(6);
        hasLegacyRom = VRomVersionUtils.isRomLessThanOS5_0(VRomVersionUtils.getCurrentRomVersion());

        DisplayMetrics displayMetrics = new DisplayMetrics();
    }

    @Deprecated
    public final void applyBlur(VRecyclerView vRecyclerView, VBlurLinearLayout blurContainer, ScrollCallback scrollCallback) {
        // Any exception from the layout-manager lookup aborts the call before the offset is read
        // or the callback runs.
        try {
            vRecyclerView.getLayoutManager();
        } catch (Exception e) {
            VLogUtils.e("VRecycleViewScrollBlur", "RecyclerView.LayoutManager is null");
            return;
        }
        float limit = threshold;
        if (blurContainer != null) {

            // Gets the vertical scroll value
            scrollOffset = vRecyclerView.computeVerticalScrollOffset();
            if (VLogUtils.sIsDebugOn) {
                LogHelper.logIntToVlog(new StringBuilder("Scroll offset："), "VRecycleViewScrollBlur", scrollOffset);
            }
            int offset = scrollOffset;

            if (offset <= limit) {
                // Example: with a 24 px threshold, an offset of 6 px gives 6/24 = 0.25. A negative
                // offset also lands here and uses its absolute value. For instance, -50 gives
                // about 2.08, which the cap before the callback brings down to 1.
                blurRatio = (float) (Math.round((Math.abs(offset) / limit) * 100.0) / 100.0);
            } else {
                blurRatio = 1;
            }
            if (scrollCallback != null) {
                blurRatio = Math.min(blurRatio, 1);
                if (hasLegacyRom) {
                    blurRatio = blurRatio < 1.0f ? 0 : 1;
                }
                scrollCallback.onScrollTopCalculated(blurRatio);
            }
        }
    }
}
