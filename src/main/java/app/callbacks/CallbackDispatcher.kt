/*
 * Routes callbacks from many unrelated listener interfaces through one object. Each callback casts
 * `target` to the one type its `kind` expects, then either hands off to a helper on that type or
 * updates the target's own fields. Some callbacks branch on `kind`, while others ignore it and
 * assume a single target type. An instance whose `kind` and `target` do not match the callback it
 * receives fails with a ClassCastException. The state it changes lives only in the target.
 */
package app.callbacks

import ambientlight.WeakViewRef
import ambientlight.LightViewRef
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.VToolbarInternal
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import animation.EffectAnimator
import animation.PositionTracker
import app.lighteffect2.ShaderUniformsB
import app.lighteffect2.ShaderUniformsC
import android.graphics.ColorFilter
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.torviria.widget.dialog.i_2
import com.vivo.ai.ime.clipboard.ClipboardClickListener2
import com.vivo.ai.ime.commonphrase.CommonPhraseRecyclerAdapter
import com.vivo.ai.ime.commonphrase.bar.DispatchingClickListener
import com.vivo.ai.ime.commonphrase.bar.TabLayoutAndDelete
import com.vivo.ai.ime.customsymbol.CustomSymbolActivity
import com.vivo.ai.ime.handwrite.generalhandwrite.view.BaseHwView
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HalfHwContainer
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.activity.BaseSettingActivity
import com.vivo.ai.ime.ui.dialog.SwitchHandwritingKeyboardDialog
import com.vivo.ai.ime.ui.dialog.VoiceQuickSetting
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateFullView
import com.vivo.ai.ime.ui.view.TextBottomTabView
import com.vivo.doodle.engine.entity.Pen
import com.vivo.penengine.common.popupwindow.EraseSelectPopupWindow
import com.vivo.penengine.common.popupwindow.SettingSelectPopupWindow
import com.vivo.penengine.common.popupwindow.SizeSelectPopupWindow
import com.vivo.penengine.common.view.BrushSizeSelectView
import com.vivo.penengine.engine.adapter.CommonColorAdapter
import com.vivo.penengine.engine.draw.beautify.BeautifyDialogHelper
import com.vivo.penengine.engine.popupwindow.CommonColorPopupWindow
import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode
import com.vivo.systemlighteffect.ambientlight.MusicRhythmCardAmbientEffect
import com.vivo.systemlighteffect.base.BaseLightEffect
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect
import com.vivo.systemlighteffect.edgelight.ShutterButtonEdgeLightEffect
import com.vivo.systemlighteffect.edgelight.TrailFlowInnerGlowEffect
import com.vivo.systemlighteffect.edgelight.outergrow.BubbleAmbientLightEffect
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect
import com.vivo.systemlighteffect.edgelight.outergrow.FullRandomFlowOuterGrowEffect
import com.vivo.systemlighteffect.meshwarp.MeshWarpingEffect
import com.vivo.systemlighteffect.panellight.KeyboardSurfaceLightEffect
import com.vivo.systemlighteffect.panellight.ParticleSurfaceLightEffect
import com.vivo.systemlighteffect.panellight.WavesNoBoundScanLightEffect
import ime.present.ImeController
import render.EffectRenderer
import tabbar.TabItem
import touch.callback.TextSource
import kotlin.jvm.internal.Ref

/**
 * Listener shared by many call sites: [kind] selects which behaviour a callback
 * runs and [target] is the object it acts on.
 */
class CallbackDispatcher(
    @JvmField
    val kind: Int,
    @JvmField
    val target: Any?,
)
    : EffectAnimator.UpdateListener,
      AccessibilityViewCommand,
      TabLayoutMediator.TabConfigurationStrategy,
      VToolbarInternal.OnMenuItemClickListener,
      TextSource,
      VLoadingMoveBoolButton.d,
      BrushSizeSelectView.onBrushSizeSelectedCallback,
      i_2.g_2,
      CommonColorAdapter.OnItemClickListener,
      OnApplyWindowInsetsListener,
      SimpleLottieValueCallback<ColorFilter>,
      BaseHwView.HwCallback,
      EffectAnimator.StartListener,
      EffectRenderer.FrameListener,
      BaseLightEffect.PreDrawListener,
      PositionTracker.Listener,
      EffectAnimator.EndListener,
      EffectAnimator.TickListener
{

    override fun invalidateView() {
        when (kind) {
            // Only kind 22 holds a LightViewRef, and every other kind must hold a WeakViewRef, or the
            // cast throws. postInvalidate is allowed off the UI thread, and nothing happens once
            // the reference is empty.
            22 -> {
                (target as LightViewRef).viewRef.get()?.postInvalidate()
            }
            else -> {
                (target as WeakViewRef).viewRef.get()?.postInvalidate()
            }
        }
    }

    // Shifts both coordinates back by the effect's own offset before writing them to the colour
    // plate. For example, x=100, y=40 and offset=10 give (90, 30). This callback ignores `kind`.
    override fun translateOffset(x: Int, y: Int) {
        val effect = target as ColorPlateBasedOuterGrowLightEffect
        val plate = effect.colorPlate
        val off = effect.offset
        androidx.appcompat.app.ShaderUniformSetters.setOffset(plate, x - off, y - off)
    }

    // Builds the label from the candidate view's toast text.
    override fun getLabel(): String {
        return CandidateFullView.getToastContent(target as CandidateFullView)
    }

    // Kinds 8 and 9 forward the switch change to the erase or setting popup. Any other kind treats
    // the target as the voice quick setting: it dismisses the dialog first, then reports the new
    // checked state to its listener with -1 as the first argument.
    override fun d(button: VLoadingMoveBoolButton?, checked: Boolean) {
        when (kind) {
            8 -> EraseSelectPopupWindow.onSwitchChanged(target as EraseSelectPopupWindow, button, checked)
            9 -> SettingSelectPopupWindow.onSwitchChanged(target as SettingSelectPopupWindow, button, checked)
            else -> {
                val setting = target as VoiceQuickSetting
                setting.dismissDialog()
                setting.listener.onStateChanged(-1, checked)
            }
        }
    }

    // Each branch scales `delta` into a small step on a 0..1 value and clamps that value before
    // pushing it to a shader.
    override fun adjustIntensity(delta: Int) {
        when (kind) {
            25 -> {
                val task = target as TrailFlowInnerGlowEffect
                // This branch lowers the trail progress, clamped at 0. For example, delta=50 from
                // 0.5 gives 0.5 - 0.1 = 0.4.
                val alpha = Math.max(0f, task.trailProgress - delta.toFloat() / 500f)
                task.trailProgress = alpha
                ShaderUniformsC.setAlpha(task.trailShader, alpha)
                // This is a separate step from the alpha. With delta=50 and trailStep=2 the offset
                // grows by 0.05 * 2 = 0.1.
                val offset = task.trailOffset + delta.toFloat() / 1000f * task.trailStep
                task.trailOffset = offset
                ShaderUniformsB.setPos(task.trailShader, offset)
            }
            26 -> {
                val task = target as BubbleAmbientLightEffect
                // This branch raises the scale, capped at 1. For example, 0.9 with delta=100 gives
                // min(1, 1.1) = 1.
                val scale = Math.min(1f, task.ambientScale + delta.toFloat() / 500f)
                task.ambientScale = scale
                ShaderUniformSetter.setFadeAlpha(task.ambientShader, scale)
                task.requestRender()
            }
            else -> {
                val task = target as FullRandomFlowOuterGrowEffect
                // Same cap as kind 26, but the shader is also advanced by the raw, unscaled delta.
                val alpha = Math.min(1f, task.flowAlpha + delta.toFloat() / 500f)
                task.flowAlpha = alpha
                ShaderUniformSetter.setFlowAlpha(task.flowShader, alpha)
                task.flowShader.advance(delta.toFloat())
                task.requestRender()
            }
        }
    }

    // Kinds 0, 1, 3 and 19 use the animator's progress directly. Kind 2 and the default branch
    // ignore it and drive their emitters by wall-clock time instead.
    override fun onAnimationProgress(progress: Float) {
        when (kind) {
            0 -> {
                (target as MeshWarpingEffect).node.progress = progress
            }
            1 -> {
                val task = target as KeyboardSurfaceLightEffect
                val emitter = task.mScanParticleEmitter
                if (emitter != null && !task.mScanResetMustDraw) {
                    // Maps progress 0..1 onto 0..3000 ms of emitter time, so 0.5 plays at 1500 ms.
                    // Nothing is set while the emitter is null or `mScanResetMustDraw` is true.
                    emitter.setPlayTime((progress * 3000f).toLong())
                }
            }
            2 -> {
                val task = target as ParticleSurfaceLightEffect
                if (task.particleEmitter != null) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // A value of 0 means no frame has run yet, so the first call records the
                    // current time and plays at 0 ms. Later calls play at the time elapsed since
                    // then.
                    if (task.lastTimeMs == 0L) {
                        task.lastTimeMs = currentTimeMillis
                    }
                    val elapsed = currentTimeMillis - task.lastTimeMs
                    task.particleEmitter.setPlayTime(elapsed)
                }
            }
            3 -> {
                val task = target as WavesNoBoundScanLightEffect
                task.updateScanProgress(progress)
                // The HDR ratio comes from the progress and the effect's brightness. It is applied
                // only when HDR updates are not skipped and a fill paint exists.
                if (!task.skipHdrUpdate) {
                    val ratio = android.support.v4.media.StringLogHelper.interpolate(1.0f, progress, task.brightness, 1.0f)
                    val fillPaint = task.fillPaint
                    if (fillPaint != null) {
                        kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.setPaintHdrInfo(fillPaint, true, ratio)
                    }
                }
            }
            19 -> {
                MusicRhythmCardAmbientEffect.handleProgress(target as MusicRhythmCardAmbientEffect, progress)
            }
            else -> {
                val task = target as ShutterButtonEdgeLightEffect
                if (task.shutterNode != null) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Uses the same first-frame rule as kind 2: startTime 0 is replaced by now, so
                    // playback starts at 0 ms.
                    if (task.startTime == 0L) {
                        task.startTime = currentTimeMillis
                    }
                    val elapsed = currentTimeMillis - task.startTime
                    task.shutterNode.setPlayTime(elapsed)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(filterSource: LottieFrameInfo<ColorFilter>?): ColorFilter? {
        // Both branches return a SRC_ATOP tint filter. Kind 14 takes the dialog's tint colour.
        return when (kind) {
            14 -> {
                val dialog = target as SwitchHandwritingKeyboardDialog
                PorterDuffColorFilter(dialog.tintColor, PorterDuff.Mode.SRC_ATOP)
            }
            else -> {
                val lottieColor = target as Ref.ObjectRef<Int?>
                // Here the target is a shared reference holding an optional colour. While it holds
                // null, no filter is returned. Whoever sets the element changes the tint on later
                // frames.
                lottieColor.element?.let { PorterDuffColorFilter(it, PorterDuff.Mode.SRC_ATOP) }
            }
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return BaseSettingActivity.applyRootInsets(target as BaseSettingActivity, view, insets)
    }

    override fun onBackPressed(): Boolean {
        return BeautifyDialogHelper.handleBackPressed(target as BeautifyDialogHelper.DialogOperationListener)
    }

    override fun onBrushSizeSelected(level: Pen.SizeLevel?) {
        SizeSelectPopupWindow.onSizeSelected(target as SizeSelectPopupWindow, level)
    }

    // Builds each tab from the bar's `tabTitles` at the same position. That list supplies both the
    // custom view's text and the content description, and a missing list gives an empty string for
    // both.
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val bar = target as TabLayoutAndDelete
        val ctx = bar.context
        val titles = bar.tabTitles
        val title = titles?.get(position) ?: ""
        tab.setCustomView(TextBottomTabView(ctx, TabItem(title), false))
        val descriptions = bar.tabTitles
        tab.setContentDescription(descriptions?.get(position) ?: "")
        // Clears the default tab background so that only the custom view shows.
        tab.view.setBackground(null)
    }

    override fun onEnd() {
        // Kind 18 notifies the node's listener only if one is set. Any other kind ends the
        // vibrancy effect's flow.
        when (kind) {
            18 -> {
                (target as AmbientEffectNode).listener?.onAnimationEnd()
            }
            else -> {
                (target as FullFlowOuterGrowVibrancyEffect).finishFlow()
            }
        }
    }

    /** Kind 16, the half handwriting container: once the written strokes went to the engine, its keys take taps again. */
    override fun onModeStatusChanged(status: Int) {
        // Only status 0 changes the flag. Any other status leaves `isWriting` as it was.
        if (status == 0) (target as HalfHwContainer).isWriting = false
    }

    override fun onItemClick(view: View?, position: Int) {
        CommonColorPopupWindow.onColorItemClick(target as CommonColorPopupWindow, view, position)
    }

    // Puts the custom symbol screen into edit mode. Each step on the toolbar or fragment is
    // skipped when that part is null. The click is always reported as handled.
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val activity = target as CustomSymbolActivity
        // Hides the keyboard before the screen switches into editing.
        ImeController.ImeApiGroup.ImeApiHolder.instance.hideIME(0)
        val toolbar = activity.mToolBar
        if (toolbar != null) {
            toolbar.setInEditMode(true)
            toolbar.setCenterTitleText(activity.getString(R.string.clipboard_manage_title))
            toolbar.setLeftButtonText(activity.getString(R.string.custom_symbol_check))
            toolbar.setRightButtonText(activity.getString(R.string.custom_symbol_ok))
            // Installs edit-mode handlers on the toolbar buttons, using listener kinds 4 and 1
            // with the activity as their target.
            toolbar.setLeftButtonClickListener(ClipboardClickListener2(4, activity))
            toolbar.setRightButtonClickListener(DispatchingClickListener(1, activity))
        }
        val fragment = activity.customSymbolFragment
        if (fragment != null) {
            fragment.refreshMenu(true)
            fragment.setEditMode(true)
            // Starts editing with nothing selected. The fragment's select-all state and the
            // adapter's per-item checks are both cleared.
            fragment.setAllChecked(false)
            val adapter = fragment.adapter
            if (adapter != null) {
                adapter.clearChecked()
            }
            if (fragment.isListEmpty()) {
                fragment.deleteItems(1, 0, 0)
            }
        }
        return true
    }

    // Runs the effect's queued task at most once per pending request, just before drawing.
    override fun onPreDraw(canvas: Canvas?) {
        val effect = target as BaseLightEffect
        if (effect.pending) {
            val task = effect.pendingTask
            if (task != null) {
                task.run()
                // The flag is cleared only after the task finishes. If no task is queued, the flag
                // stays set and the check repeats on every pre-draw.
                effect.pending = false
            }
        }
    }

    // Resets the first slot of the shared float array to 0 when the animation starts. The array
    // must have at least one element.
    override fun onStart() {
        (target as FloatArray)[0] = 0f
    }

    // Turns the accessibility action into an ordinary click on the row's item view. It returns
    // true whatever `callOnClick` reports.
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val holder = target as CommonPhraseRecyclerAdapter.ViewHolder
        holder.itemView.callOnClick()
        return true
    }
}
