/*
 * Binds a HoverListener to a view and passes this object as its owner. The listener reads the
 * label source hoverConfig, the main-thread handler and the shared location buffer from here. A
 * delayed task built from the callback is scheduled by the listener on hover enter and cancelled
 * on hover exit. When description is non-empty, the view's click accessibility action is
 * relabelled with it.
 */
package accessibility.hover

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.engine.vivo.CompositeHelper
import app.support.DictTask
import touch.callback.StylusEventListener
import touch.callback.TextSource

class HoverDelegate(
    val hoverConfig: TextSource,
    val description: String
) {
    // 用于延迟执行的 Handler
    val handler = Handler(Looper.getMainLooper())
    // 存储视图在屏幕上的位置
    val location = intArrayOf(0, 0)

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

        // 长按执行的 Runnable
        val longPressRunnable = DictTask(callback)
        // 为视图设置悬浮事件监听器
        view.setOnHoverListener(
            HoverListener(
                owner = this,
                view = view,
                callback = callback,
                longPressRunnable = longPressRunnable
            )
        )

        // 如果传入替换字符串不为空，进行无障碍操作替换
        if (description.isNotEmpty()) {
            // description is both the relabelled action's label and the label argument;
            // CompositeHelper(19) is the command run when that action is performed.
            ViewCompat.replaceAccessibilityAction(
                view,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                    description
                ),
                description,
                CompositeHelper(19)
            )
        }
    }
}
