/*
 * Holds the mutable style and layout values that the candidate painters share. They read colours,
 * paddings, icons and icon bounds from this one instance while measuring and drawing.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.airbnb.lottie.LottieAnimationView
import com.torviria.core.utils.VPixelUtils
import app.util3.ImeUtils

class CandidateStyleConfig(val context: Context) {

    // 文本样式
    var textSize: Int = 16
    var textColor: Int = Color.WHITE
    var highlightColor: Int = Color.WHITE

    // 背景样式
    var backgroundColor: Int = Color.GRAY

    /**
     * In the painters, this value extends the pressed background above and below the text height;
     * the corner arc is fixed separately in draw().
     */
    var cornerRadius: Int = 0

    var horizontalPadding: Int = 0

    /** Space above and below the text line inside an activated item's background. */
    var verticalPadding: Int = 0

    var lineCount: Int = 0

    var firstItemWidth: Int = 30

    var middleItemWidth: Int = 30

    var lastItemWidth: Int = 30

    var firstItemHeight: Int = 40

    var middleItemHeight: Int = 40

    var lastItemHeight: Int = 40

    var minGap: Int = 10

    var maxWidth: Int = 100

    val dividerWidth: Int = VPixelUtils.dp2Px(10f)

    var contactIcon: Drawable? = null

    var recommendContactIcon: Drawable? = null

    var interceptIcon: Drawable? = null

    var interceptIconAlt: Drawable? = null

    var lottieView: LottieAnimationView? = null

    var bracketTextSize: Int = 14
    val textBounds: Rect = Rect()
    /**
     * MarkCandidatePainter.getIconBounds returns this Rect by reference, so its size sets the
     * width of contact and interceptor icons.
     */
    val contactIconBounds: Rect = Rect()
    val recommendIconBounds: Rect = Rect()
    val emptyBounds: Rect = Rect()
    var extraSpacing: Int = 0
    var pendingIndex: Int = -1

    var itemSpacing: Int = if (ImeUtils.isPadIme()) 20 else 12

    var endPadding: Int = 20

    /**
     * MarkCandidatePainter reports once when it draws a contact candidate, then clears this flag.
     */
    var tipPending: Boolean = false

    var animationEnabled: Boolean = false

}
