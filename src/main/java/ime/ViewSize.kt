package ime

import android.view.View
import app.util2.DipUtils
import app.util2.ViewUtils
import ime.config2.CandidateSizeHelper

/** Sets the view's width and height, given in dp. */
fun View.setWidthHeight(widthDp: Int, heightDp: Int) {
    ViewUtils.setLayoutSize(this, DipUtils.dp2px(widthDp, context), DipUtils.dp2px(heightDp, context))
}

/** Sets the view's width and height, given in dp and scaled as the input view's layout scales candidate sizes. */
fun View.setWidthHeightByLayout(widthDp: Int, heightDp: Int) {
    ViewUtils.setLayoutSize(this, CandidateSizeHelper.getSize(widthDp, widthDp), CandidateSizeHelper.getSize(heightDp, heightDp))
}
