/*
 * Handles touches for three kinds of view through one listener, casting the two constructor
 * arguments to a different pair of types for each kind. For candidate items, a press plays a skin
 * animation and reports the touched item to the adapter's listener after a bounds check. For the
 * privacy policy content, it records the press point and stops the parent from intercepting until
 * a move proves mostly vertical or the gesture ends. For skin-animated views, press and release
 * play the style's down and up animations on a target view, and a press also plays bubble effects
 * and dispatches feedback events.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.util.Log
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationAttribute
import app.view.binding.AnimationManager
import app.theme.tint.TouchFeedbackState
import app.util2.LogUtil2
import animation.AnimationAttributeBuilder
import ime.background.BaseSkinStyleAdapter

import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Shared touch listener. [kind] selects the behaviour: 0 for a candidate item,
 * 1 for the privacy policy content, anything else for a skin-animated view.
 */
class CandidateTouchListener(val kind: Int, val first: Any, val second: Any) :
    View.OnTouchListener {

    /**
     * Every branch ends by returning false, so the touch is never reported as consumed and the
     * view's own touch handling still runs.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (kind) {
            0 -> {
                // These casts hold only if the listener was built for this kind with an adapter
                // and its view holder; other arguments throw ClassCastException.
                val adapter = first as CandidateAdapter
                val holder = second as CandidateAdapter.ViewHolder
                // Only ACTION_DOWN does anything here; moves and releases fall through to the
                // final false.
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    val animationPlayer =
                        BaseSkinStyleAdapter.instance!!.createForContext(adapter.context)
                    AnimationAttributeBuilder(
                        "Keyboard_Switch_En26",
                        animationPlayer
                    ).play()

                    // The animation above has already played even when this touch is dropped; with
                    // 5 items, a stale position 5 or NO_POSITION is rejected.
                    val position = holder.bindingAdapterPosition
                    // Drop touches whose position is no longer valid for the current items.
                    val count = adapter.items.size
                    if (position == RecyclerView.NO_POSITION || position >= count) {
                        Log.w("CandidateAdapter", "onItemTouch ignored: pos=$position size=$count")
                        return false
                    }
                    // Position and item both come from the list just checked, so they match;
                    // nothing is reported when the adapter has no listener.
                    adapter.listener?.onItemTouched(position, adapter.items[position])
                }
            }

            1 -> {
                // The refs are mutable boxes, so coordinates written on ACTION_DOWN are still
                // there for later ACTION_MOVE calls.
                val touchDownX = first as Ref.FloatRef
                val touchDownY = second as Ref.FloatRef
                LogUtil2.logInfo(
                    "BaseSettingActivity",
                    "privacyPolicyContent onTouched action=${event!!.action}"
                )
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchDownX.element = event.x
                        touchDownY.element = event.y
                        // Claiming the gesture on press keeps a scrolling parent from taking it
                        // before the drag direction is known.
                        view!!.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val deltaX = abs(event.x - touchDownX.element)
                        val deltaY = abs(event.y - touchDownY.element)
                        // Press at (10,10) and move to (14,40) gives deltaX 4 and deltaY 30, so
                        // the parent may intercept and scroll; a mostly horizontal move leaves the
                        // claim in place.
                        if (deltaY > deltaX) {
                            view!!.parent?.apply { requestDisallowInterceptTouchEvent(false) }
                        }
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Ending or cancelling the gesture always hands interception back to the
                        // parent.
                        view!!.parent?.apply { requestDisallowInterceptTouchEvent(false) }
                    }
                }
            }

            else -> {
                // The builder carries the style id and a source view whose context drives the skin
                // lookups, while second is the view that actually animates.
                val anim = first as AnimationAttributeBuilder

                // A null event leaves action null, which matches neither branch, so nothing plays.
                val action = event?.action

                val target = second as View

                val sourceView = anim.source as View

                if (action == MotionEvent.ACTION_DOWN) {
                    // Each event builds a fresh attribute from the style id through the skin
                    // adapter for the source view's context.
                    val attribute: AnimationAttribute? =
                        AnimationAttributeBuilder(
                            anim.styleId, BaseSkinStyleAdapter.instance!!.createForContext(sourceView.context))
                            .buildAnimation()
                    val context = sourceView.context
                    if (attribute != null && attribute.downAnimation != null) {
                        attribute.downAnimation.mStyleId = anim.styleId
                        AnimationManager.instance.playViewAnimation(
                            context,
                            target,
                            attribute.downAnimation,
                            null
                        )
                    }

                    // A second attribute supplies the bubble effects; each bubble layer is
                    // optional and plays only when the player can place it inside the target.
                    val bubbleAttribute: AnimationAttribute? =
                        AnimationAttributeBuilder(
                            anim.styleId, BaseSkinStyleAdapter.instance!!.createForContext(context))
                            .buildAnimation()
                    if (bubbleAttribute != null) {
                        val bubbleAnimation = bubbleAttribute.bubbleAnimation
                        if (bubbleAnimation != null) {
                            val player = AnimationManager.player
                            val positioned =
                                player.getAnimItemPosInView(context, target, bubbleAnimation)
                            if (positioned != null) {
                                player.playAnimation("bubble", positioned)
                            }
                        }
                        val bubbleBgAnimation = bubbleAttribute.bubbleBgAnimation
                        if (bubbleBgAnimation != null) {
                            val player = AnimationManager.player
                            val positioned =
                                player.getAnimItemPosInView(context, target, bubbleBgAnimation)
                            if (positioned != null) {
                                player.playAnimation("bubble_bg", positioned)
                            }
                        }
                    }
                    // Both feedback events are sent on every press, in this order, whether or not
                    // the skin defined any animation.
                    TouchFeedbackState.dispatchEvent("buttonStill")
                    TouchFeedbackState.dispatchEvent("buttonPress")
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    val attribute: AnimationAttribute? =
                        AnimationAttributeBuilder(
                            anim.styleId, BaseSkinStyleAdapter.instance!!.createForContext(sourceView.context))
                            .buildAnimation()
                    if (attribute != null && attribute.upAnimation != null) {
                        attribute.upAnimation.mStyleId = anim.styleId
                        AnimationManager.instance.playViewAnimation(
                            sourceView.context,
                            target,
                            attribute.upAnimation,
                            null
                        )
                    }
                }
                return false
            }
        }

        return false
    }


}
