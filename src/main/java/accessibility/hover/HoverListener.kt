/*
 * Handles hover events for a view bound by HoverDelegate. On enter, it refreshes the content
 * description from the owner's label source, announces it, notifies the callback and re-arms the
 * owner's delayed task for two seconds. On exit, it cancels that task and reports to the callback,
 * with an extra report when TalkBack is on and the pointer is inside the view. Other hover
 * actions, such as move, are consumed without effect.
 */
package accessibility.hover

import android.view.MotionEvent
import android.view.View
import app.util2.NavigationBarUtils
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import touch.callback.StylusEventListener

class HoverListener(
    private val owner: HoverDelegate,
    private val view: View,
    private val callback: StylusEventListener?,
    private val longPressRunnable: Runnable,
) : View.OnHoverListener {
    override fun onHover(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_HOVER_ENTER -> {
                val label = owner.hoverConfig.getLabel()
                // An empty label leaves the previous description in place, and that older
                // description is still announced below.
                if (label.isNotEmpty()) {
                    view.contentDescription = label
                }
                view.announceForAccessibility(view.contentDescription)
                callback?.onStylusUp(event)
                // Removing the task before posting keeps at most one pending run if enter arrives
                // twice without an exit.
                owner.handler.removeCallbacks(longPressRunnable)
                owner.handler.postDelayed(longPressRunnable, 2000)
            }

            MotionEvent.ACTION_HOVER_EXIT -> {
                view.getLocationOnScreen(owner.location)

                // The bounds are inclusive raw screen coordinates; for example, a view at (100,
                // 200) sized 50 by 40 accepts x from 100 to 150 and y from 200 to 240.
                val isInWidget =  event.rawX >= owner.location[0] &&
                        event.rawX <= owner.location[0] + view.width &&
                        event.rawY >= owner.location[1] &&
                        event.rawY <= owner.location[1] + view.height

                val jDeviceManager = JoviDeviceStateManager.Holder.instance

                // The cached TalkBack and accessibility settings are refreshed only when the cache
                // reports valid and the context is still reachable; otherwise talkbackValue is
                // read unchanged.
                if (jDeviceManager.talkbackCache.isValid()) {
                    // 获取上下文
                    val context = jDeviceManager.contextRef?.get()
                    context?.let { ctx ->

                        val navigationFlags = NavigationBarUtils.getNavigationFlags(ctx)
                        // Index 0 or 2 sets the TalkBack setting and index 1 sets the
                        // accessibility setting, so getNavigationFlags must return at least three
                        // entries.
                        jDeviceManager.updateTalkbackSettings(navigationFlags[0] || navigationFlags[2])
                        jDeviceManager.updateAccessibilitySettings(navigationFlags[1])

                    }
                }


                val talkbackEnabled = jDeviceManager.talkbackValue.isEnabled()
                if (talkbackEnabled && isInWidget&&callback!=null){
                    callback.onStylusDown(event)
                }

                // Cancelling here means that leaving within two seconds of entering stops the
                // delayed task from running.
                owner.handler.removeCallbacks(longPressRunnable)
                callback?.onStylusMove(event)
            }
        }
        // Returning true consumes every hover event, including ones this listener ignores.
        return true
    }
}
