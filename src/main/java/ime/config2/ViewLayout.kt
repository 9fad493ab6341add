/*
 * Top-level helpers that size and place views. The plain setters change width, height, margins or
 * padding only when the value differs, and the ByLayout forms first compute the value with
 * CandidateSizeHelper's scale functions. Margin setters edit MarginLayoutParams in place without
 * reassigning layoutParams, so they take effect at the next layout pass. A shared main handler
 * backs runOnMainThread and postDelayedUpdate, and fadeOut runs start and end runnables around a
 * 100ms fade.
 */
package ime.config2

import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.ai.ime.main.SwitchRunnable
import com.vivo.ai.ime.ui.panel.view.toolbar.TopBarView
import com.vivo.ai.ime.voice.core.TaskDispatchRunnable

/**
 * A null receiver returns null; the view must already have layout params, and reassigning them
 * asks for a new layout only when the height actually changes.
 */
fun View?.setHeight(height: Int): Unit? {
    return this?.let {
        val layoutParams = it.layoutParams
        if (layoutParams.height != height) {
            layoutParams.height = height
            it.layoutParams = layoutParams
        }
    }
}

/**
 * Views whose params are not MarginLayoutParams are left unchanged.
 */
fun View.setBottomMargin(bottomMargin: Int) {
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
        if (marginLayoutParams.bottomMargin != bottomMargin) {
            marginLayoutParams.bottomMargin = bottomMargin
        }
    }
}

fun View.setMarginStart(start: Int) {
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
        if (marginLayoutParams.marginStart != start) {
            marginLayoutParams.marginStart = start
        }
    }
}

fun View.setMarginEnd(end: Int) {
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
        if (marginLayoutParams.marginEnd != end) {
            marginLayoutParams.marginEnd = end
        }
    }
}

/** The callers' (margin, view) forms of the two above; a null view is left alone. */
fun setMarginStart(start: Int, view: View?) {
    view?.setMarginStart(start)
}

fun setMarginEnd(end: Int, view: View?) {
    view?.setMarginEnd(end)
}

fun View.setTopMargin(topMargin: Int) {
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
        if (marginLayoutParams.topMargin != topMargin) {
            marginLayoutParams.topMargin = topMargin
        }
    }
}

var lastDelay: Long = 0
/**
 * Separate from ImeToastUtils.mainHandler, so clearToast does not cancel updates posted here.
 */
val mainHandler = Handler(Looper.getMainLooper())

/**
 * Fades the layout to alpha 0 over 100ms, running the feedback runnable at the start and
 * endAction, wrapped in SwitchRunnable, at the end.
 */
fun fadeOut(layout: LinearLayout, feedback: TopBarView.PressFeedback? = null, endAction: () -> Unit) {
    layout.animate().alpha(0.0f).setDuration(100L)
        .withStartAction(TaskDispatchRunnable(12, feedback))
        .withEndAction(SwitchRunnable(endAction, 4))
        .start()
}

fun postDelayedUpdate(updateView: () -> Unit, delayMillis: Long) {
    // BlockRunnable invokes updateView for any mode, including 1.
    mainHandler.postDelayed(BlockRunnable(updateView, 1), delayMillis)
}

/**
 * On the main thread the block runs at once; from any other thread it is posted and runs later.
 */
fun runOnMainThread(updateView: () -> Unit) {
    if (Looper.getMainLooper() == Looper.myLooper()) {
        updateView.invoke()
    } else {
        mainHandler.post { updateView.invoke() }
    }
}

fun applyHeight(view: View?, height: Int, lineNumber: Int) {
    view?.let {
        // Fold and pad landscape sizes are passed as -1.
        it.setHeight(CandidateSizeHelper.scaleHeight(height, lineNumber, foldLandscape = -1, padLandscape = -1))
    }
}

fun setBottomMarginByLayout(view: View, base: Int, size: Int, fallback: Int = base) {
    // size is passed both as the second size and as the floating size, and fallback defaults to
    // base.
    val margin = CandidateSizeHelper.scaleHeight(base, size, fallback, -1, floating = size)
    view.setBottomMargin(margin)
}

fun setMarginStartByLayout(view: View, width: Int, lineNumber: Int, startMargin: Int = width, endMargin: Int = width) {
    val start = CandidateSizeHelper.scaleWidth(width, lineNumber, startMargin, padLandscape = width, floating = endMargin)
    view.setMarginStart(start)
}

fun setMarginEndByLayout(view: View, width: Int, lineNumber: Int, startMargin: Int = width, endMargin: Int = width, maxWidth: Int = lineNumber, sideMargin: Int = width) {
    val end = CandidateSizeHelper.scaleWidth(width, lineNumber, startMargin, sideMargin, padLandscape = endMargin, floating = maxWidth)
    view.setMarginEnd(end)
}

/**
 * Returns true whenever the params are MarginLayoutParams, even if the top margin was already
 * equal, and false otherwise.
 */
fun setTopMarginByLayout(width: Int, lineNumber: Int, startMargin: Int, view: View): Boolean {
    val top = CandidateSizeHelper.scaleHeight(width, lineNumber, startMargin, floating = lineNumber)
    if (view.layoutParams is ViewGroup.MarginLayoutParams) {
        val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        if (marginLayoutParams.topMargin != top) {
            marginLayoutParams.topMargin = top
        }
        return true
    }
    return false
}

fun setTopMarginPair(view: View, width: Int, lineNumber: Int) {
    // The start margin reuses width.
    setTopMarginByLayout(width, lineNumber, width, view)
}

fun setBottomPadding(view: View, width: Int, lineNumber: Int) {
    // Only the bottom padding changes; setPaddingWithMask keeps the other three sides.
    val bottom = CandidateSizeHelper.scaleWidth(width, lineNumber, -1, padLandscape = lineNumber, floating = lineNumber)
    view.setPaddingWithMask(bottom = bottom)
}

fun setLeftPadding(view: View, width: Int, lineNumber: Int) {
    // Only the left padding changes; width is also passed as the fourth size.
    val left = CandidateSizeHelper.scaleWidth(width, lineNumber, -1, width, padLandscape = lineNumber, floating = lineNumber)
    view.setPaddingWithMask(left = left)
}

fun setRightPadding(view: View, width: Int, lineNumber: Int) {
    val right = CandidateSizeHelper.scaleWidth(width, lineNumber, -1, padLandscape = lineNumber, floating = lineNumber)
    view.setPaddingWithMask(right = right)
}

fun setTopPadding(view: View, width: Int, lineNumber: Int) {
    val top = CandidateSizeHelper.scaleWidth(width, lineNumber, -1, padLandscape = lineNumber, floating = lineNumber)
    view.setPaddingWithMask(top = top)
}

/**
 * Sets width and height to the same scaled value, making the view square.
 */
fun View?.setSize(width: Int, lineNumber: Int) {
    this?.let {
        val size = CandidateSizeHelper.scaleSize(width, lineNumber, padLandscape = -1, scaleByFont = false)
        it.setWidth(size)
        it.setHeight(size)
    }
}

/**
 * The extension setSize(View?, Int, Int) has the same JVM signature, so this function needs its
 * own JVM name.
 */
@JvmName("setSizeOf")
fun setSize(view: View?, width: Int, lineNumber: Int) = view.setSize(width, lineNumber)

/**
 * The size is applied in pixels, and only when positive, so a zero or negative result keeps the
 * current text size.
 */
fun TextView?.setScaledTextSize(width: Int, lineNumber: Int, startMargin: Int = -1): Unit? {
    return this?.let {
        val size = CandidateSizeHelper.scaleSize(width, lineNumber, floating = startMargin)
        if (size > 0) {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }
    }
}

fun TextView?.setTextSizeSimple(width: Int, lineNumber: Int) {
    // Uses -1 as the floating size.
    setScaledTextSize(width, lineNumber, -1)
}

fun View?.setScaledWidth(width: Int, lineNumber: Int) {
    this?.let {
        // Width is scaled with pad landscape -1 and without font scaling.
        val scaledWidth = CandidateSizeHelper.scaleWidth(width, lineNumber, padLandscape = -1, scaleByFont = false)
        it.setWidth(scaledWidth)
    }
}

fun View?.setScaledHeight(height: Int, lineNumber: Int) {
    this?.let {
        it.setHeight(CandidateSizeHelper.scaleHeight(height, lineNumber, padLandscape = -1))
    }
}

fun View.applyPadding(left: Int, top: Int, right: Int, bottom: Int) {
    setPadding(left, top, right, bottom)
}

/**
 * Each default reads the current padding, so any side not named is kept.
 */
fun View.setPaddingWithMask(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) {
    applyPadding(left, top, right, bottom)
}

/**
 * Same rules as setHeight: null receiver returns null, and params are reassigned only when the
 * width differs.
 */
fun View?.setWidth(width: Int): Unit? {
    return this?.let {
        val layoutParams = it.layoutParams
        if (layoutParams.width != width) {
            layoutParams.width = width
            it.layoutParams = layoutParams
        }
    }
}

/**
 * The ByLayout forms that take the sizes in the order of CandidateSizeHelper.getScaledSizeWithFlags
 * (skin, default, landscape, mode, special) and set the scaled size.
 */
fun View.setMarginStartByLayout(skinSize: Int, defaultSize: Int, landscapeSize: Int = -1, modeSize: Int = -1, specialSize: Int = -1) =
    setMarginStart(CandidateSizeHelper.getScaledSizeWithFlags(skinSize, defaultSize, landscapeSize, modeSize, specialSize))

fun View.setMarginBottomByLayout(skinSize: Int, defaultSize: Int, landscapeSize: Int = -1, modeSize: Int = -1, specialSize: Int = -1) =
    setBottomMargin(CandidateSizeHelper.getScaledSizeWithFlags(skinSize, defaultSize, landscapeSize, modeSize, specialSize))

/** The start and end padding; top and bottom keep theirs. */
fun View.setPaddingByLayout(skinSize: Int, defaultSize: Int, landscapeSize: Int = -1, modeSize: Int = -1, specialSize: Int = -1) {
    val padding = CandidateSizeHelper.getScaledSizeWithFlags(skinSize, defaultSize, landscapeSize, modeSize, specialSize)
    // setPaddingRelative places the padding at start and end, so the sides swap in right-to-left
    // layouts.
    setPaddingRelative(padding, paddingTop, padding, paddingBottom)
}
