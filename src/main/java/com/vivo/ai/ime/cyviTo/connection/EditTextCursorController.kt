/*
 * Passes pointer-handler calls on to the current input connection target, mostly by calling a
 * method by name through CommonCoreDelegate.invokeMethod and swallowing failures so a default is
 * returned. The text's visible bounds are parsed and cached by reset, which getBounds calls lazily
 * while boundsValid is false. The scroll orientation is cached with -1 meaning unknown, and show
 * clears it so the next getState queries the target again.
 */
package com.vivo.ai.ime.cyviTo.connection

import android.graphics.Rect
import android.view.Surface
import app.keyboard.support.CommonCoreDelegate
import app.util2.AppLogger
import app.util2.DeviceUtils
import app.util2.SystemBarUtils
import appcontext.AppContextHolder
import bottombar.BottomBarSettings as InputConnectionProvider
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import view.touch.PointerHandler

class EditTextCursorController : PointerHandler {
    /**
     * Set only by reset after a four-part bounds string parses; otherwise it keeps its previous
     * value.
     */
    var boundsValid: Boolean = false
    /**
     * Mutable Rect handed out by getBounds; reset overwrites it in place, so callers see later
     * changes.
     */
    val visibleBounds = Rect(0, 0, 0, 0)
    var scrollOrientation: Int = -1
    override fun destroy() {

    }

    override fun getBounds(): Rect {
        // Bounds are refetched only while invalid, and the Rect is returned even if reset leaves
        // it invalid.
        if (!boundsValid) {
            reset()
        }
        return visibleBounds
    }

    override fun getState(): Int {
        if (scrollOrientation == -1) {
            try {
                // If the call fails the field stays -1, so each later getState retries the query.
                scrollOrientation =
                    CommonCoreDelegate.invokeMethod(InputConnectionProvider.getInputConnection(), "getEditTextScrollOrientation", null, null) as Int
            } catch (e: Exception) {
            }
        }
        return scrollOrientation
    }

    override fun hide() {

    }

    override fun hitTest(x: Float, y: Float): Int {
        var offset = 0
        try {
            offset = CommonCoreDelegate.invokeMethod(InputConnectionProvider.getInputConnection(), "getOffsetForPosition",
                arrayOf(Float::class.java, Float::class.java),
                arrayOf(x, y)) as Int
        } catch (e: Exception) {
            // Failure maps to offset 0, the start of the text, so callers can't tell it apart from
            // a real hit there.
            offset = 0
        }
        return offset
    }

    override fun invalidate() {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun isSlotVisible(offset: Int): Boolean {
        var isVisible = false
        try {
            // Returns the target's own Boolean from scrollToByOffset, so checking may scroll the
            // text; false on any failure.
            isVisible =
                CommonCoreDelegate.invokeMethod(InputConnectionProvider.getInputConnection(),
                    "scrollToByOffset", arrayOf(Int::class.java),
                    arrayOf(offset)) as Boolean
        } catch (e: Exception) {
        }
        return isVisible
    }

    override fun onPointerMove(x: Float, y: Float) {
        try {
            CommonCoreDelegate.invokeMethod(InputConnectionProvider.getInputConnection(),
                "setCursorPosition", arrayOf(Float::class.java, Float::class.java),
                arrayOf(x, y))
        } catch (e: Exception) {
        }
    }

    override fun reset() {
        try {
            // Expected format is four comma-separated integers left,top,right,bottom, for example
            // "10,200,700,400".
            val visibleBoundStr =
                (CommonCoreDelegate.invokeMethod(InputConnectionProvider.getInputConnection(), "getTextVisibleBounds", null, null) as CharSequence).toString()
            val bounds = visibleBoundStr.split(",")
            // Any other part count leaves visibleBounds and boundsValid unchanged.
            if (bounds.size == 4) {
                visibleBounds.left = Integer.valueOf(bounds[0])
                visibleBounds.top = Integer.valueOf(bounds[1])
                visibleBounds.right = Integer.valueOf(bounds[2])
                visibleBounds.bottom = Integer.valueOf(bounds[3])
                val imeViewManager = ImeViewManagerApi.instance
                // On phones rotated to 270 degrees, shift the bounds by the navigation bar height
                if (imeViewManager.config.hasNavigation
                    && DeviceUtils.getRotation2(AppContextHolder.taskSchedulerInstance!!) == Surface.ROTATION_270
                    && !DeviceUtils.isTablet()) {
                    // Example: with a bar height of 96, left 10 and right 700 become -86 and 604;
                    // top and bottom are kept.
                    visibleBounds.left =
                        Integer.valueOf(bounds[0]) - SystemBarUtils.getNavigationBarHeight(
                            AppContextHolder.taskSchedulerInstance!!)
                    visibleBounds.right =
                        Integer.valueOf(bounds[2]) - SystemBarUtils.getNavigationBarHeight(
                            AppContextHolder.taskSchedulerInstance!!)
                }
                // The allowed height is the screen's shorter side minus the keyboard height.
                val max = ImeConfigHelper.screenMinSide - imeViewManager.config.imeHeight
                // For example 1080 - 800 gives max 280, so top 200 and bottom 400 (height 200) are
                // valid, while any negative top is not.
                boundsValid =
                    visibleBounds.top >= 0 && visibleBounds.bottom - visibleBounds.top <= max

            }
        } catch (e: Exception) {
            // A non-numeric part makes Integer.valueOf throw, possibly after some sides were
            // already written.
            AppLogger.d("", "EditTextCursorController error: ${e.message}")
            Rect(0, 0, 0, 0)
        }
    }
    override fun setEnabled(isShow:Boolean){
        val TAG="EditTextCursorController"
        try {
            CommonCoreDelegate.invokeMethod(
                InputConnectionProvider.getInputConnection(),
                "setCursorVisible",
                arrayOf(Boolean::class.java),
                arrayOf(isShow)
            )
        }catch (e:Exception){
            AppLogger.d(TAG,"setEnabled error: ${e.message}")
        }
    }

    override fun setOffset(startIndex: Int, endIndex: Int) {
        val editText = InputConnectionProvider.getInputConnection()
        // Calls setSelection directly rather than by name; nothing happens when there is no
        // connection.
        editText?.setSelection(startIndex, endIndex)
    }

    override fun setSize(width: Int, height: Int) {
        try {
            // Width and height are passed on as the x and y amounts of scrollBy.
            CommonCoreDelegate.invokeMethod(InputConnectionProvider.getInputConnection(),
                "scrollBy", arrayOf(Int::class.java, Int::class.java),
                arrayOf(width, height))
        } catch (e: Exception) {

        }
    }

    override fun show() {

        scrollOrientation = -1
    }

}
