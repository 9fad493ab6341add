/*
 * Handles touches on one emoji cell. A down event plays sound and vibration and refreshes the
 * cached talkback state when it is stale. Unless talkback is on, it then starts a LongPressHandler
 * whose timeouts run FaceLongPressRepeater. The holder's repeatCount and longPressHandler are
 * shared with that repeater: up reads repeatCount to tell a tap from a repeat, and up, leaving the
 * cell or any other action ends the press through stopLongPress.
 */
package com.vivo.ai.ime.emoji.face.keyboard

import com.vivo.ai.ime.emoji.face.adapter.FaceAdapter
import android.support.v4.media.StringErrorHelper
import android.view.MotionEvent
import android.view.View
import app.threading.LongPressHandler
import util.LogUtil
import app.util2.NavigationBarUtils
import app.input.core.shared.emoji.face.model.FaceItem as FaceEmojiItem
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.skin.SkinManager

class FaceEmojiTouchListener(
    private val holder: FaceAdapter.ViewHolder,
    private val item: FaceEmojiItem,
    private val cb: FaceAdapter.OnItemListener?,
    private val layout: View
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val vh = holder
        val emoji = item
        LogUtil.i("FaceAdapter", "handleEmojiLongTouch action=" + MotionEvent.actionToString(event.action))
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.instance)
                val stateManager = JoviDeviceStateManager.Holder.instance
                // The talkback state is refreshed only when its cache is stale and contextRef
                // still yields a context.
                if (stateManager.talkbackCache.isStale()) {
                    val contextRef = stateManager.contextRef
                    if (contextRef != null) {
                        val context = contextRef.get()
                        if (context != null) {
                            val states = NavigationBarUtils.getNavigationStates(context)
                            // States 0 or 2 mean talkback; state 1 means accessibility.
                            stateManager.updateTalkbackSettings(states[0] || states[2])
                            stateManager.updateAccessibilitySettings(states[1])
                        }
                    }
                }
                // Repeated input on long press is skipped while talkback is on
                if (!stateManager.talkbackValue.isEnabled()) {
                    // A handler left from an earlier press is cancelled and dropped first, so it
                    // cannot keep firing beside the new one.
                    val pending = vh.longPressHandler
                    if (pending != null) {
                        pending.cancel()
                        vh.longPressHandler = null
                    }
                    val delay = LongPressHandler.longPressTimeout
                    val handler = LongPressHandler(delay, FaceLongPressRepeater(vh, cb, emoji))
                    vh.longPressHandler = handler
                    // The first timeout waits the standard long-press timeout;
                    // FaceLongPressRepeater shortens the later delays.
                    handler.delayMillis = delay
                    handler.schedule(0)
                    // Resetting repeatCount to 0 lets the up event count the press as a tap until
                    // a repeat raises the count.
                    vh.repeatCount = 0
                    vh.itemView.isPressed = true
                }
            }

            MotionEvent.ACTION_UP -> {
                // A plain tap without any repeat counts as a click
                if (vh.repeatCount == 0) {
                    cb?.onItemClick(emoji, vh.layoutPosition)
                }
                // stopLongPress runs after the click check, whether or not a click was sent.
                vh.stopLongPress(emoji, cb)
            }

            // Dragging outside the layout, for example x = -1 or x > width, ends the repeat.
            MotionEvent.ACTION_MOVE -> {
                if (event.x < 0f || event.y < 0f || event.x > layout.width || event.y > layout.height) {
                    vh.stopLongPress(emoji, cb)
                }
            }

            else -> vh.stopLongPress(emoji, cb)
        }
        // Returning true consumes every event, so the view's own touch handling never runs for
        // this cell.
        return true
    }
}
