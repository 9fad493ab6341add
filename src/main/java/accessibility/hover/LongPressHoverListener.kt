/*
 * Handles hover events for views bound by AccessibilityHoverHelper, using that helper's handler,
 * location buffer and touchSlop. Both enter and exit first refresh the device manager's cached
 * TalkBack and accessibility settings when its cache reports valid, then read the TalkBack flag.
 * On enter, the callback's up hook runs only with TalkBack on, and the delayed task is re-armed
 * for two seconds. On exit, the task is cancelled, the down hook runs only with TalkBack on and
 * the pointer inside the shrunken bounds, and the move hook always runs.
 */
package accessibility.hover

import android.view.MotionEvent
import android.view.View
import app.util2.NavigationBarUtils
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import touch.callback.StylusEventListener

class LongPressHoverListener(
    private val callback: StylusEventListener?,
    private val state: AccessibilityHoverHelper,
    private val longPressRunnable: Runnable,
    private val view: View,
) : View.OnHoverListener {

    /**
     * Both parameters are nullable; a null event matches neither branch and is simply consumed.
     */
    override fun onHover(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_HOVER_ENTER) {
            // 悬浮事件进入
            val jDeviceManager = JoviDeviceStateManager.Holder.instance

            // The refresh is skipped when the cache reports invalid or the context reference is
            // null or cleared; talkbackValue is then read as last stored.
            if (jDeviceManager.talkbackCache.isValid()) {
                // 获取上下文
                val context = jDeviceManager.contextRef?.get()
                context?.let { ctx ->

                    val navigationFlags = NavigationBarUtils.getNavigationFlags(ctx)
                    // Indexing 0 to 2 requires getNavigationFlags to return at least three
                    // entries; index 0 or 2 drives TalkBack and index 1 drives accessibility.
                    jDeviceManager.updateTalkbackSettings(navigationFlags[0] || navigationFlags[2])
                    jDeviceManager.updateAccessibilitySettings(navigationFlags[1])

                }
            }

            val talkbackEnabled = jDeviceManager.talkbackValue.isEnabled()
            // Unlike HoverListener, enter here notifies the callback only with TalkBack on and
            // never changes the content description.
            if (talkbackEnabled){
                callback?.onStylusUp(event)
            }

            // 移除长按执行的 Runnable
            state.handler.removeCallbacks(longPressRunnable)
            // 延 2秒执行 longPressRunnable
            state.handler.postDelayed(longPressRunnable, 2000)
        } else if (event?.action == MotionEvent.ACTION_HOVER_EXIT) {
            // 悬浮事件退出
            // 获取当前视图的位置
            view.getLocationOnScreen(state.location)
            // 判断事件是否在视图范围内
            val isInWidget = event.rawX >= state.location[0] + state.touchSlop &&
                    event.rawX <= state.location[0] + view.width - state.touchSlop &&
                    event.rawY >= state.location[1] + state.touchSlop &&
                    event.rawY <= state.location[1] + view.height - state.touchSlop
            // 检查是否开启了 TalkBack 或无障碍
            val jDeviceManager = JoviDeviceStateManager.Holder.instance

            // The same refresh is repeated on exit, so the in-bounds decision uses current
            // settings rather than those read on enter.
            if (jDeviceManager.talkbackCache.isValid()) {
                // 获取上下文
                val context = jDeviceManager.contextRef?.get()
                context?.let { ctx ->

                    val navigationFlags = NavigationBarUtils.getNavigationFlags(ctx)
                    jDeviceManager.updateTalkbackSettings(navigationFlags[0] || navigationFlags[2])
                    jDeviceManager.updateAccessibilitySettings(navigationFlags[1])

                }
            }
            val talkbackEnabled = jDeviceManager.talkbackValue.isEnabled()
            // The bounds shrink by touchSlop on every edge; for a view at screen x 100 with width
            // 50, raw x must be between 110 and 140, and a view narrower than 20 pixels accepts no
            // point at all.
            if (talkbackEnabled && isInWidget&&callback!=null){
                callback.onStylusDown(event)
            }
            // 移除长按执行的 Runnable
            state.handler.removeCallbacks(longPressRunnable)
            // 调用回调的 onStylusMove 方法
            callback?.onStylusMove(event)
        }
        // 返回 true 表示事件已被处理
        return true
    }
}
