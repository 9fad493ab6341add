/*
 * Wires hover accessibility behaviour onto a view. bindHoverListener sets the view's content
 * description, builds a delayed task from the callback and installs a LongPressHoverListener that
 * reads this object's handler, location buffer and touchSlop, so every view bound through one
 * helper shares them. When replaceString is non-empty, the view's click accessibility action is
 * relabelled. attach, attachTo, applyTo and bind all forward to bindHoverListener and need API 26.
 * NoOpHoverCallback is an empty callback that can be subclassed.
 */
package accessibility.hover

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.engine.vivo.CompositeHelper
import app.support.DictTask
import touch.callback.StylusEventListener

class AccessibilityHoverHelper(
    val content: String,
    val replaceString: String
) {
    // 用于延迟执行的 Handler
    val handler = Handler(Looper.getMainLooper())
    // 存储视图在屏幕上的位置
    val location = intArrayOf(0, 0)
    // 触摸事件的误差范围
    val touchSlop = 10

    /**
     * 绑定悬浮事件监听器的方法
     * @param view 需要绑定监听器的视图
     * @param callback 自定义的 StylusEventListener
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun bindHoverListener(
        view: View,
        callback: StylusEventListener?,
    ) {
        // 如果传入内容不为空，设置视图的内容描述
        if (content.isNotEmpty()) {
            // An empty content string skips this assignment, so the view keeps whatever
            // description it already had.
            view.contentDescription = content
        }

        // 长按执行的 Runnable
        val longPressRunnable = DictTask(callback)

        // 为视图设置悬浮事件监听器
        view.setOnHoverListener(
            LongPressHoverListener(
                callback = callback,
                state = this,
                longPressRunnable = longPressRunnable,
                view = view
            )
        )


        // 如果传入替换字符串不为空，进行无障碍操作替换
        if (replaceString.isNotEmpty()) {
            // replaceString is both the label stored in the new click action and the label
            // argument; CompositeHelper(24) is the command that runs when that relabelled action
            // is performed.
            ViewCompat.replaceAccessibilityAction(
                view,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                    replaceString
                ),
                replaceString,
                CompositeHelper(24)
            )
        }
    }

    /** bindHoverListener under the names that callers use. */
    @RequiresApi(Build.VERSION_CODES.O)
    fun attach(view: View, callback: StylusEventListener?) = bindHoverListener(view, callback)

    /**
     * This alias, like applyTo and bind below, forwards its arguments unchanged to
     * bindHoverListener.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun attachTo(view: View, callback: StylusEventListener?) = bindHoverListener(view, callback)

    @RequiresApi(Build.VERSION_CODES.O)
    fun applyTo(view: View, callback: StylusEventListener?) = bindHoverListener(view, callback)

    @RequiresApi(Build.VERSION_CODES.O)
    fun bind(view: View, callback: StylusEventListener?) = bindHoverListener(view, callback)

    /**
     * 定义一个空的 StylusEventListener 实现
     */
    open class NoOpHoverCallback : StylusEventListener {
        override fun onStylusDown(event: MotionEvent) {}
        // Final, so subclasses can override the down and up hooks but not move, which both hover
        // listeners call on every hover exit.
        final override fun onStylusMove(event: MotionEvent) {}
        override fun onStylusUp(event: MotionEvent) {}
    }
}
