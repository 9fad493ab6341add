package layout

import android.view.View
import ime.config2.CandidateSizeHelper
import ime.config2.ImeViewManagerApi
import ime.config2.setBottomMargin
import ime.config2.setMarginEnd
import ime.config2.setMarginStart

/**
 * The start margin from (skinStart, defaultStart) and the end margin from (skinEnd, defaultEnd),
 * scaled as the other ByLayout forms; in the floating keyboard the bottom margin becomes
 * [floatBottom] (scaled) when one is given.
 */
fun View.setMarginsByLayout(skinStart: Int, defaultStart: Int, skinEnd: Int, defaultEnd: Int, floatBottom: Int = -1) {
    setMarginStart(CandidateSizeHelper.getScaledSizeWithFlags(skinStart, defaultStart))
    setMarginEnd(CandidateSizeHelper.getScaledSizeWithFlags(skinEnd, defaultEnd))
    if (floatBottom != -1 && ImeViewManagerApi.getInstance().getConfig().isFloating) {
        setBottomMargin(CandidateSizeHelper.getScaledSizeWithFlags(floatBottom, floatBottom))
    }
}
