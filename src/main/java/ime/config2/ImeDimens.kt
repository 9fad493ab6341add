package ime.config2

import android.content.res.Resources
import android.util.TypedValue

/** Sizes in pixels that panels lay themselves out by: the screen, the bars and the paddings. */
object ImeDimens {
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), Resources.getSystem().displayMetrics).toInt()

    @JvmStatic
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    @JvmStatic
    val navHeight: Int
        get() = ImeConfigHelper.navigationBarHeight

    @JvmStatic
    val toolboxBottomPadding: Int
        get() = ImeConfigHelper.bottomPadding

    @JvmStatic
    val searchBarHeight: Int
        get() = dp(44)

    @JvmStatic
    val translatePanelHeight: Int
        get() = dp(96)

    /** The float keyboard's title (drag) bar, and the gap kept between its bottom and a view above it. */
    @JvmStatic
    val floatTitleHeight: Int
        get() = dp(24)

    @JvmStatic
    val floatBottomMargin: Int
        get() = dp(8)

    /** The top padding of a panel that has only horizontal padding otherwise. */
    @JvmField
    val TOP_PADDING_ONLY_HORIZONTAL = dp(8)
}
