package com.vivo.ai.ime.main.widget

import android.view.ViewGroup
import ime.present.ImeController

/**
 * One resizing of the split keyboard: the size it started from (baseInfo), the size it has now
 * (currentInfo), the resize views of its two halves, and the size kept for each source.
 */
class ResizeSession {
    /** The size applied for each source; resetSplitResize clears the values and keeps the keys. */
    var clears: HashMap<String, SplitResizeInfo?> = HashMap()
    val resizeMap: HashMap<String, SplitResizeInfo?>
        get() = clears
    var configListener: SplitResizeConfigListener? = null
    var baseInfo: SplitResizeInfo? = null
    var currentInfo: SplitResizeInfo? = null
    var source: String? = null
    var leftResizeView: SplitResizeView? = null
    var rightResizeView: SplitResizeView? = null
    var isAdjusting = false
    var isSaved = false
    @set:JvmName("showingValue")
    var showing = false

    fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    /** The resize views have faded out: they leave the window. */
    fun onHidden() {
        exitResize(false, isSaved)
    }

    /** Takes info as the current size and keeps it for the source (the last one when null). */
    fun applySizeInfo(info: SplitResizeInfo, source: String?) {
        currentInfo = info
        if (source != null) {
            this.source = source
        }
        this.source?.let { clears[it] = info }
    }

    /** Ends the resizing: the resize views leave the window (an unsaved size is put back as they go). */
    fun exitResize(animate: Boolean, saved: Boolean) {
        val resizing = leftResizeView != null || rightResizeView != null
        for (view in listOf(leftResizeView, rightResizeView)) {
            (view?.parent as? ViewGroup)?.removeView(view)
        }
        leftResizeView = null
        rightResizeView = null
        isAdjusting = false
        isSaved = saved
        if (resizing && !saved) {
            baseInfo?.let { base ->
                if (currentInfo != base) {
                    applySizeInfo(base, null)
                    refreshKeyboard()
                }
            }
        }
    }

    /** The config changed under the resizing: it ends as if left unsaved. */
    fun resetState(animate: Boolean, saved: Boolean) {
        exitResize(animate, saved)
    }

    /** Lays the keyboard out again at the current size. */
    fun refreshKeyboard() {
        ImeController.getInstance().reloadInputPresent()
    }
}
