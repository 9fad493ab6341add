package ime.ui.common.ext

import android.view.View
import ime.config2.CandidateSizeHelper
import ime.config2.setHeight
import ime.config2.setWidth

/** Sets the width for the current keyboard layout: [normal] in the normal layout, [special] in the small one, scaled. */
fun View.setAdaptiveWidth(normal: Int, special: Int) {
    setWidth(CandidateSizeHelper.getSizeByLayout(normal, special, -1, -1))
}

/** Sets the height for the current keyboard layout, as setAdaptiveWidth does the width. */
fun View.setAdaptiveHeight(normal: Int, special: Int) {
    setHeight(CandidateSizeHelper.getSizeByLayout(normal, special, -1, -1))
}
