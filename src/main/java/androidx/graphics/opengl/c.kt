/*
 * Wraps a receiver, an int and a payload in a Runnable whose run method picks one of five branches
 * by the kind code. Each branch casts the receiver and payload to the types it needs, so the kind
 * code must match the objects passed in. The branches forward to GLThread or DeviceProfileWriter,
 * refresh a lexicon download row, or measure a VWrite item width. The last branch handles a
 * soft-key press: it logs, reports, performs the key down, may play bubble animations placed from
 * the key rectangle and layout config, then calls the keyboard listener.
 */
package androidx.graphics.opengl

import android.graphics.Rect
import androidx.profileinstaller.DeviceProfileWriter
import animation.AnimationAttributeBuilder
import animation.AnimationSource
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationItemAttribute
import com.vivo.ai.ime.operation.ui.adapter.LexiconDownloadAdapter
import com.vivo.ai.ime.ui.panel.view.softkeyboard.SoftKeyboardView
import com.vivo.ai.ime.vwrite.view.VWriteAdapter
import ime.config.ConfigFlags
import ime.config.ImeConfig
import app.theme.tint.TouchFeedbackState
import app.view.binding.AnimationManager
import ime.present.ImeController
import keyboard.SoftKey
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.background.BaseSkinStyleAdapter
import ime.stats.StatsReporter
import app.util2.LogUtil2
import app.util2.PerfTrace

/** Runs one of several posted actions; [a] selects which one. */
class c(
    val c_3: Any?,
    val b: Int,
    val d: Any?,
    val a: Int,
) : Runnable {

  /**
   * Takes the payload before the int and reorders them into the primary constructor's receiver,
   * int, payload order.
   */
  constructor(receiver: Any?, payload: Any?, position: Int, kind: Int) :
      this(receiver, position, payload, kind)

  public override fun run() {
    when (a) {
      0 -> {
        // The payload must be a Runnable here, or the cast throws.
        GLThread.i(c_3 as GLThread, b, d as Runnable)
      }

      1 -> {
        DeviceProfileWriter.a(c_3 as DeviceProfileWriter, b, d)
      }

      2 -> {
        val vh = c_3 as LexiconDownloadAdapter.VH
        val adapter = d as LexiconDownloadAdapter
        // Sets button state 1 on the row first, then tells the adapter that position b changed so
        // the row is bound again.
        vh.setButtonState(1)
        adapter.notifyItemChanged(b)
      }

      3 -> {
        val adapter = c_3 as VWriteAdapter
        val holder = d as VWriteAdapter.LoadingHolder
        // The width is set only once: when none is stored yet and the view has been laid out. b is
        // taken off each side, so a 300 px view with b = 10 gives 280.
        if (adapter.itemWidth <= 0 && holder.itemView.width > 0) {
          adapter.itemWidth = holder.itemView.width - (b * 2)
        }
      }

      else -> {
        // Runs for any kind value not listed above, negative values included.
        val view = c_3 as SoftKeyboardView
        val key = d as SoftKey?
        if (key != null) {
          LogUtil2.logInfo("SoftKeyboardView", "doMoreDownAction call")
          // A keycode of -1 skips the stats report, but the key down still runs.
          if (key.keycode != -1) {
            StatsReporter.instance.report(1)
          }
          view.performKeyDown(b, key)
          // Animations need all three: the skin enables them for this keycode, an IME view exists,
          // and that view can play them.
          if (SkinManager.Companion.getInstance().isEnableAnimation(key.keycode)) {
            val controller = ImeController.ImeApiGroup.ImeApiHolder.instance
            if (controller.imeView != null && controller.imeView!!.canPlayAnimation()) {
              TouchFeedbackState.dispatchEvent("buttonStill")
              TouchFeedbackState.dispatchEvent("buttonPress")
              val source: AnimationSource =
                  BaseSkinStyleAdapter.instance!!.getAnimationSource(view.skinKey)
              val attribute: AnimationAttribute? =
                  AnimationAttributeBuilder(key.styleId, source).build()
              if (attribute != null) {
                val config: ImeConfig =
                    (ImeViewManagerApi.Companion.Holder.instance.value as ImeViewManagerApi)
                        .getConfig()
                val bubbleAnimation: AnimationItemAttribute? = attribute.getBubbleAnimation()
                val zero = 0
                val keyRect: Rect = key.keyRect
                if (bubbleAnimation != null) {
                  val left: Int = keyRect.left
                  val top: Int = keyRect.top
                  val boundsLeft: Int = config.bounds.left
                  val flags: ConfigFlags = config.layoutFlags
                  // Shifts x into the config bounds, plus the left toolbar width when that toolbar
                  // is shown.
                  val offsetX: Int =
                      boundsLeft +
                          (if (flags.hasLeftToolbar) ImeConfigHelper.leftToolbarWidth else 0)
                  // Starts from the top extra height and subtracts each enabled bar. For example,
                  // 40 minus a 30 bottom toolbar minus a 10 dragbar gives 0.
                  val offsetY: Int =
                      config.getTopExtraHeight() -
                          (if (flags.hasBottomToolbar) ImeConfigHelper.bottomToolbarHeight
                          else 0) -
                          (if (flags.hasSpaceBottomBar) ImeConfigHelper.spaceBottomBarHeight
                          else 0) -
                          (if (flags.hasDragbar) ImeConfigHelper.dragbarHeight else 0)
                  // Centres the bubble on the key. Left 100, width 60 and offsetX 20 give x = 100
                  // + 30 + 20 = 150.
                  bubbleAnimation.setX((key.getWidth() / 2) + left + offsetX)
                  bubbleAnimation.setY((key.getHeight() / 2) + top + offsetY)
                  AnimationManager.instance.playAnimation("bubble", bubbleAnimation)
                }
                // The background bubble repeats the same offset math on its own and is played
                // after the bubble. Either one can be missing from the attribute.
                val bubbleBgAnimation: AnimationItemAttribute? =
                    attribute.getBubbleBgAnimation()
                if (bubbleBgAnimation != null) {
                  val bgLeft: Int = keyRect.left
                  val bgTop: Int = keyRect.top
                  val bgBoundsLeft: Int = config.bounds.left
                  val bgFlags: ConfigFlags = config.layoutFlags
                  val bgOffsetX: Int =
                      bgBoundsLeft +
                          (if (bgFlags.hasLeftToolbar) ImeConfigHelper.leftToolbarWidth else 0)
                  val bgOffsetY: Int =
                      config.getTopExtraHeight() -
                          (if (bgFlags.hasBottomToolbar) ImeConfigHelper.bottomToolbarHeight
                          else 0) -
                          (if (bgFlags.hasSpaceBottomBar) ImeConfigHelper.spaceBottomBarHeight
                          else 0) -
                          (if (bgFlags.hasDragbar) ImeConfigHelper.dragbarHeight else zero)
                  bubbleBgAnimation.setX((key.getWidth() / 2) + bgLeft + bgOffsetX)
                  bubbleBgAnimation.setY((key.getHeight() / 2) + bgTop + bgOffsetY)
                  AnimationManager.instance.playAnimation("bubble_bg", bubbleBgAnimation)
                }
              }
            }
          }
          // The listener is called whether or not any animation ran. PerfTrace brackets only the
          // listener call, and a missing listener is only logged.
          if (view.softKeyboardListener != null) {
            PerfTrace.begin("onSoftKeyDown")
            (view.softKeyboardListener!!).onSoftKeyDown(key)
            PerfTrace.end("onSoftKeyDown", 1L)
          } else {
            LogUtil2.logError(
                "SoftKeyboardView", "doMoreDownAction mSoftKeyboardListener == null")
          }
        }
      }
    }
  }
}
