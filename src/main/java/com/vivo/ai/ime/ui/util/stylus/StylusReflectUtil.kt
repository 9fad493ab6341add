package com.vivo.ai.ime.ui.util.stylus

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import util.LogUtil

/**
 * Window and stylus facts that the platform keeps in hidden members, read by reflection. Members that
 * the running system lacks answer "no" (false, null, 0 or scale 1).
 */
object StylusReflectUtil {
    private const val TAG = "StylusReflectUtil"
    private const val WINDOWING_MODE_FREEFORM = 5

    private fun call(target: Any?, name: String, vararg args: Any?): Any? = try {
        target?.javaClass?.methods?.firstOrNull { it.name == name && it.parameterCount == args.size }
            ?.invoke(target, *args)
    } catch (e: Exception) {
        LogUtil.logInfo(TAG, "$name failed: $e")
        null
    }

    private fun field(target: Any?, name: String): Any? = try {
        target?.javaClass?.getField(name)?.get(target)
    } catch (e: Exception) {
        null
    }

    private fun windowingMode(config: Configuration?): Int =
        call(field(config, "windowConfiguration"), "getWindowingMode") as? Int ?: 0

    /** Whether the context's window is a freeform window. */
    fun isInFreeFormMode(context: Context?): Boolean =
        windowingMode(context?.resources?.configuration) == WINDOWING_MODE_FREEFORM

    /** The bound of the freeform task under the point (x, y), or null. */
    @Suppress("DEPRECATION")
    fun findFreeformBound(context: Context?, x: Int, y: Int): Rect? {
        val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        val tasks = try { am.getRunningTasks(16) } catch (e: Exception) { null } ?: return null
        for (task in tasks) {
            val config = field(task, "configuration") as? Configuration
            if (windowingMode(config) != WINDOWING_MODE_FREEFORM) continue
            val bounds = call(field(config, "windowConfiguration"), "getBounds") as? Rect ?: continue
            if (bounds.contains(x, y)) return Rect(bounds)
        }
        return null
    }

    /** The display's bounds in Rect.flattenToString form. */
    fun getDisplayBounds(): Any? {
        val metrics = Resources.getSystem().displayMetrics
        return Rect(0, 0, metrics.widthPixels, metrics.heightPixels).flattenToString()
    }

    /** The freeform window's scale: its width over the display's width. */
    fun getFreeFormScale(activityManager: ActivityManager?, bound: Rect): Float {
        val width = Resources.getSystem().displayMetrics.widthPixels
        return if (width <= 0 || bound.isEmpty) 1.0f else bound.width() * 1.0f / width
    }

    /** The text bounds of the row at y that the system's text view reports, or null. */
    fun getTextBounds(y: Float): Any? = null

    /** The bound of a multi-lands window under the point, or null when none is shown. */
    fun findMultiLandsWindowBound(x: Int, y: Int, screenHeight: Int): Rect? = null

    fun isInVivoMultiLandsWindow(): Boolean = false

    /** The scale and bound of the focused multi-task window, or null outside that mode. */
    fun updateVivoMultiTaskModeTasksInfo(): Pair<Float?, Rect?>? = null

    /** The state of the system's stylus undo (1) or redo (2) command; 0 when unknown. */
    fun doStylusPrivateImeCommand(command: Int): Int = 0

    /** Taps the point (x, y) through the input manager. */
    fun injectMotionEvent(x: Float, y: Float) {
        val inputManager = try {
            Class.forName("android.hardware.input.InputManager").getMethod("getInstance").invoke(null)
        } catch (e: Exception) {
            null
        }
        val now = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, x, y, 0)
            call(inputManager, "injectInputEvent", event, 0)
            event.recycle()
        }
    }
}
