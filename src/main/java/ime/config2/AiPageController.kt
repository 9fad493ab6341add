/*
 * Drives the AI page's view effects: one AiSkinConfig per effect kind, a border view and a mask
 * view placed around the keyboard view, and one delayed runnable per kind on a main-looper
 * handler. AiPageActions.applyEffect creates or reuses the config for an event type and then sets
 * its shared environment; hideAiPage removes the two views, cancels every runnable, and either
 * releases all configs at once or posts the runnables 300 ms later. When applyEffect finds that
 * kind's runnable still pending, it cancels it and releases the old config before building a fresh
 * one.
 */
package ime.config2

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.ai.AiCreationState
import app.engine.vivo.CompositeHelper
import app.lighteffect.AiSkinConfig
import app.lighteffect.Default3001Consumer
import app.lighteffect.FlagsConsumer
import app.lighteffect.IntensityConsumer
import app.lighteffect.LayerTimeoutConsumer
import app.support.DictTask
import app.theme.tint.DelayedTask
import app.util2.DeviceUtils
import app.util2.SettingUtils
import shared.input.core.base.util.DeviceStateUtils
import app.util3.ImeUtils
import com.vivo.ai.ime.main.MainTaskRunnable
import com.vivo.ai.ime.main.StartupTask
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.vinput.common_base.R
import ime.present.ImeController
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools

object AiPageController {
    /**
     * Each effect config stays null until applyEffect creates it and returns to null when it is
     * released in AiPageActions.
     */
    var borderEffect: AiSkinConfig? = null
    var blurEffect: AiSkinConfig? = null
    var shadowEffect: AiSkinConfig? = null
    var floatEffect: AiSkinConfig? = null
    var pressEffect: AiSkinConfig? = null
    var highlightEffect: AiSkinConfig? = null
    /**
     * Non-null exactly while the AI page counts as showing; applyEffect adds it to the target
     * view's parent in pad mode, and hideAiPage removes it.
     */
    var borderView: View? = null
    var borderMaskView: View? = null

    // 掩码
    var maskEffect: AiSkinConfig? = null
    /**
     * Runs every delayed effect runnable; applyEffect calls hasCallbacks on it to learn whether a
     * runnable for its kind is still waiting.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * borderRunnable goes with borderEffect and clearRunnable with maskEffect; each other runnable
     * goes with the effect of the same name, matching the cancel-then-release pairs in
     * applyEffect.
     */
    val borderRunnable = MainTaskRunnable(5)
    val clearRunnable = StartupTask(7)
    val blurRunnable = DictTask(9)
    val shadowRunnable = DelayedTask(9)
    val floatRunnable = MainTaskRunnable(6)
    val pressRunnable = StartupTask(8)
    val highlightRunnable = DictTask(10)
    /** Lays the AI page's border out again once a resize of the keyboard has settled. */
    val refreshRunnable = Runnable {
        borderView?.requestLayout()
        borderMaskView?.requestLayout()
    }

    val instance: AiPageController
        get() = this

    /** The blue-v assistant's float window edits the text, so the tools that would disturb it are off. */
    fun isBlueVEditing(): Boolean = app.ai.AiCreationState.isBlueVFloatEditMode()

    /** The AI writer edits the text that it made. */
    fun isVWriterEditing(): Boolean = app.ai.AiCreationState.isAiCreationEditMode()

    /** The AI page shows while its border view is up. */
    fun isAiPageShowing(): Boolean = borderView != null

    val pageState: Boolean
        get() = isAiPageShowing()

    /** The callers' other names for the main handler and the effect actions. */
    val handler: Handler
        get() = mainHandler

    /**
     * On the JVM this getter and the getter of borderEffect would both be getBorderEffect, so
     * JvmName gives this one a different name.
     */
    @get:JvmName("borderEffectActions")
    val BorderEffect: AiPageActions
        get() = AiPageActions

    val Holder: AiPageActions
        get() = AiPageActions

    fun isAiSceneActive(): Boolean = AiPageActions.isAiSceneActive()

    /**
     * Works on the outer object's shared fields; the EVENT constants 1 to 6 choose the effect kind
     * that applyEffect builds.
     */
    object AiPageActions {
        private const val TAG = "AiPageHelper"
        private const val EVENT_BORDER: Int = 1 // 描边
        private const val EVENT_BLUR: Int = 2 // 模糊
        private const val EVENT_SHADOW: Int = 3 // 阴影
        private const val EVENT_FLOAT: Int = 4 // 浮起
        private const val EVENT_PRESS: Int = 5
        private const val EVENT_HIGHLIGHT: Int = 6 // 高亮区域

        fun canPresentAi(presentType: Int): Boolean {
            // Reports the type first, then refuses 28, 30 and 53 and allows any other; 29, for
            // instance, returns true.
            CompositeHelper.reportInt(presentType, "canPresentAi presentType=", TAG)
            return when (presentType) {
                28, 30, 53 -> false

                else -> true
            }
        }

        // Release helpers free the config if one is present and null the field, so repeating a
        // call does nothing and the next applyEffect builds a new config.
        fun releaseBlurEffect() {
            blurEffect?.release()
            blurEffect = null
        }

        fun releaseShadowEffect() {
            shadowEffect?.release()
            shadowEffect = null
        }

        fun releaseFloatEffect() {
            floatEffect?.release()
            floatEffect = null
        }

        fun releasePressEffect() {
            pressEffect?.release()
            pressEffect = null
        }

        fun cancelPressEffect() {
            // Removing the runnable first keeps the delay posted by hideAiPage from running after
            // the press config is already gone.
            mainHandler.removeCallbacks(pressRunnable)
            releasePressEffect()
        }

        /** Drops the press effect of the edit box (event 5) at once. */
        fun reset() = cancelPressEffect()

        fun releaseHighlightEffect() {
            highlightEffect?.release()
            highlightEffect = null
        }

        // Acts only on blur, shadow and float: removes their runnables and releases them now,
        // leaving border, press, highlight and mask as they are.
        fun cancelPendingEffects() {
            mainHandler.removeCallbacks(blurRunnable)
            mainHandler.removeCallbacks(shadowRunnable)
            mainHandler.removeCallbacks(floatRunnable)
            releaseBlurEffect()
            releaseShadowEffect()
            releaseFloatEffect()
        }

        fun hideAiPage(needReleaseAllEffect: Boolean) {
            val currentBorderView = borderView
            if (currentBorderView != null) {
                // The border view must still sit in a ViewGroup, or this cast throws; the mask
                // view is removed from the same parent.
                val parent = currentBorderView.parent as ViewGroup
                parent.removeView(borderView)
                parent.removeView(borderMaskView)
                borderView = null
                borderMaskView = null
            }
            // All seven runnables are removed whichever branch follows, so the delayed branch
            // never stacks a second copy of any of them and the immediate branch leaves none
            // pending.
            mainHandler.removeCallbacks(borderRunnable)
            mainHandler.removeCallbacks(clearRunnable)
            mainHandler.removeCallbacks(blurRunnable)
            mainHandler.removeCallbacks(shadowRunnable)
            mainHandler.removeCallbacks(floatRunnable)
            mainHandler.removeCallbacks(pressRunnable)
            mainHandler.removeCallbacks(highlightRunnable)

            // Only false with no fake hide releases every config at once; true, or a fake hide,
            // keeps the configs and posts each runnable 300 ms later.
            if (!needReleaseAllEffect && !AiCreationState.ScreenReadManager.isFakeHide) {
                borderEffect?.release()
                borderEffect = null
                releaseBlurEffect()
                releaseShadowEffect()
                releaseFloatEffect()
                releasePressEffect()
                releaseHighlightEffect()
                maskEffect?.release()
                maskEffect = null
            } else {
                // 延迟释放
                mainHandler.postDelayed(borderRunnable, 300)
                mainHandler.postDelayed(blurRunnable, 300)
                mainHandler.postDelayed(shadowRunnable, 300)
                mainHandler.postDelayed(floatRunnable, 300)
                mainHandler.postDelayed(pressRunnable, 300)
                mainHandler.postDelayed(highlightRunnable, 300)
                mainHandler.postDelayed(clearRunnable, 300)
            }
        }

        // Does nothing below Baklava or for event types outside 1 to 6. Each kind follows one
        // pattern: a pending runnable is removed and its config released now, a config is created
        // with the radius only when none exists, and then applyEffectEnv runs. A second call for
        // the same kind therefore reuses the config and ignores its radius, except for the border,
        // which sends the radius again through IntensityConsumer.
        fun applyEffect(view: View, eventType: Int, radius: Float) {
            if (DeviceUtils.isAtLeastBaklava()) {
                when (eventType) {
                    EVENT_BORDER -> {
                        if (mainHandler.hasCallbacks(borderRunnable)) {
                            mainHandler.removeCallbacks(borderRunnable)
                            borderEffect?.release()
                            borderEffect = null
                        }
                        // Pad mode adds the two extra views and the mask config on top of the
                        // border config; elsewhere only the config on the target view is used.
                        if (canUseAiPadMode()) {
                            if (mainHandler.hasCallbacks(clearRunnable)) {
                                mainHandler.removeCallbacks(clearRunnable)
                                maskEffect?.release()
                                maskEffect = null
                            }
                            // Created on the first border event and reused until hideAiPage sets
                            // it back to null.
                            if (borderView == null) {
                                borderView = View(view.context)
                                val parent = view.parent as ViewGroup
                                parent.addView(borderView, parent.indexOfChild(view), view.layoutParams)
                            }
                            if (borderMaskView == null) {
                                borderMaskView = View(view.context)
                                val parent = view.parent as ViewGroup
                                // Example: with the target view at index 2, the border view goes
                                // in at 2 and pushes the target to 3, so the mask lands at 4,
                                // directly above it.
                                parent.addView(borderMaskView, parent.indexOfChild(view) + 1, view.layoutParams)
                                val effect = AiSkinConfig.create(borderMaskView!!)
                                effect.setType(28)
                                maskEffect = effect
                            }
                            maskEffect?.setValue(Default3001Consumer())
                            // A positive radius picks the floating background; a zero or negative
                            // radius picks the plain one.
                            if (radius > 0f) {
                                borderView?.setBackgroundResource(R.drawable.ai_vwrite_pad_bg_float)
                            } else {
                                borderView?.setBackgroundResource(R.drawable.ai_vwrite_pad_bg)
                            }
                        }
                        // setRadius runs only when the config is created. Later calls pass the new
                        // radius through IntensityConsumer.
                        if (borderEffect == null) {
                            val effect = AiSkinConfig.create(view)
                            effect.setRadius(radius)
                            borderEffect = effect
                        }
                        // 设置描边圆角角度
                        val effect = borderEffect
                        if (effect != null) {
                            effect.setValue(IntensityConsumer(radius))
                            LogTools.logInfo("ViewEffect", "setBorderHLRectRadius radius:$radius id:${effect.id}")
                        }
                        applyEffectEnv(borderEffect)
                    }

                    EVENT_BLUR -> {
                        if (mainHandler.hasCallbacks(blurRunnable)) {
                            mainHandler.removeCallbacks(blurRunnable)
                            releaseBlurEffect()
                        }
                        if (blurEffect == null) {
                            val effect = AiSkinConfig.create(view)
                            effect.setRadius(radius)
                            blurEffect = effect
                        }
                        applyEffectEnv(blurEffect)
                    }

                    EVENT_SHADOW -> {
                        if (mainHandler.hasCallbacks(shadowRunnable)) {
                            mainHandler.removeCallbacks(shadowRunnable)
                            releaseShadowEffect()
                        }
                        if (shadowEffect == null) {
                            val effect = AiSkinConfig.create(view)
                            effect.setRadius(radius)
                            shadowEffect = effect
                        }
                        applyEffectEnv(shadowEffect)
                    }

                    EVENT_FLOAT -> {
                        if (mainHandler.hasCallbacks(floatRunnable)) {
                            mainHandler.removeCallbacks(floatRunnable)
                            releaseFloatEffect()
                        }
                        if (floatEffect == null) {
                            val effect = AiSkinConfig.create(view)
                            effect.setRadius(radius)
                            floatEffect = effect
                        }
                        applyEffectEnv(floatEffect)
                    }

                    EVENT_PRESS -> {
                        if (mainHandler.hasCallbacks(pressRunnable)) {
                            mainHandler.removeCallbacks(pressRunnable)
                            releasePressEffect()
                        }
                        if (pressEffect == null) {
                            val effect = AiSkinConfig.create(view)
                            effect.setRadius(radius)
                            pressEffect = effect
                        }
                        applyEffectEnv(pressEffect)
                    }

                    EVENT_HIGHLIGHT -> {
                        if (mainHandler.hasCallbacks(highlightRunnable)) {
                            mainHandler.removeCallbacks(highlightRunnable)
                            releaseHighlightEffect()
                        }
                        if (highlightEffect == null) {
                            val effect = AiSkinConfig.create(view)
                            effect.setRadius(radius)
                            highlightEffect = effect
                        }
                        applyEffectEnv(highlightEffect)
                    }
                }
            }
        }

        // With a null config no setter runs. Otherwise each call sets level 30, color mode 206 at
        // night or 205 by day, a FlagsConsumer built from the request scene and the HDR checks,
        // and finally a LayerTimeoutConsumer.
        fun applyEffectEnv(effect: AiSkinConfig?) {
            effect?.setLevel(30)

            // set日夜间模式
            val isNightMode = DeviceStateUtils.isSystemNightMode(
                ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.imeView?.context
            )

            if (isNightMode) {
                effect?.setColorMode(206)
            } else {
                effect?.setColorMode(205) // 日间模式
            }
            if (effect != null) {
                val enableHdr = LogTools.isHdrSupported()
                // Example: a pad with the AI scene active sends 3001, a phone in the same state
                // sends 3000, and any device outside the AI scene sends 1000.
                val requestScene: Int = if (isAiSceneActive()) {
                    if (ImeUtils.isPadIme()) 3001 else 3000
                } else {
                    1000
                }
                val isHardwareSupportHdr = LogTools.isHdrSupported()
                LogTools.logInfo(
                    "ViewEffect",
                    "setEffectEnv isNightMode:$isNightMode enableHdr:$enableHdr isHardwareSupportHdr:$isHardwareSupportHdr requestScene:$requestScene id:${effect.id}"
                )
                effect.setValue(FlagsConsumer(requestScene, isNightMode, enableHdr, isHardwareSupportHdr))
            }

            effect?.setValue(LayerTimeoutConsumer())
        }

        fun isCopilotAiTheme() = SettingUtils.currentPackage == "com.vivo.ai.copilot" && SkinManager.Companion.getInstance().isAiTheme()

        // 是否是AI场景下
        fun isAiSceneActive(): Boolean {
            // That package with an AI theme counts as an AI scene on its own; every other case
            // falls back to whether the AI keyboard can be used.
            if (SettingUtils.currentPackage == "com.vivo.connbase.deviceaccessory" && SkinManager.Companion.getInstance().isAiTheme()) {
                return true
            }
            return AiCreationState.ScreenReadManager.canUseAiKeyboard()
        }

        // Needs both a pad IME and an active AI scene; applyEffect adds the border and mask views
        // only when this holds.
        fun canUseAiPadMode(): Boolean {
            return ImeUtils.isPadIme() && isAiSceneActive()
        }
    }
}
