/*
 * Provides the ChoiceBar service as a singleton that attaches a category view to the keyboard
 * view, then shows or hides it. The shared config's splitConfig.showing and dismissed flags record
 * its state. Showing animates SplitBarDimens.currentOffset from BAR_OFFSET up to the bar height
 * while the view fades in. Each frame calls changedConfig so the layout follows. Hiding reverses
 * this, or just flips the flags. init must succeed first: before that the view reference is null
 * and the view-based calls do nothing.
 */
package com.vivo.ai.ime.setting.view.splitchoice

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import com.vivo.ai.ime.core.module.api.R
import com.vivo.ai.ime.main.IMEService
import com.xiaojinzi.component.anno.ServiceAnno
import anim.BezierInterpolator as CubicBezierInterpolator
import com.vivo.ai.ime.util.Logger
import ime.core.app.base.module.api.window.ImeViewHolder as ImeHolder
import shared.ime.engine.core.module.api.choice.ChoiceBar
import splitstate.SplitSource as ChoiceSource
import ime.config2.ImeViewManagerApi as ConfigHolder
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceCategoryView
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceDialog
import shared.ime.engine.core.module.api.keyboard.config.SplitBarDimens

@ServiceAnno(ChoiceBar::class, singleTon = true)
class SplitAndChoiceBar : ChoiceBar {
    /**
     * Guards init and unInit so the view is attached, and the config listener registered, at most
     * once per init/unInit cycle.
     */
    private var hasInit = false
    private val configChanged = ConfigChangedListener()
    /**
     * Set by each fade-in and reused as the start of the animated fade-out. It stays 0 if no
     * fade-in has run.
     */
    private var splitAndChoiceBarHeight = 0

    private var mSplitAndChoiceCategoryView: SplitAndChoiceCategoryView? = null
    override fun updateItemContent() {
        mSplitAndChoiceCategoryView?.updateItemContent()
    }

    override fun updateScaleLayout() {
        mSplitAndChoiceCategoryView?.applySizes()
    }

    override fun isShow(): Boolean {
        // Reads the shared flag. FadeInListener sets it when the fade-in starts, and the fade-out
        // sets it false only at its end.
        return ConfigHolder.instance.getConfig().splitConfig.showing
    }

    /**
     * 请求显示选词栏
     *
     */
    override fun show() {
        Logger.d(TAG, "show")
        // FadeInListener sets showing at animation start, so a second show() during a fade-in is
        // ignored.
        if (!ConfigHolder.instance.getConfig().splitConfig.showing) {
            doFadeInAnimator()
        }
    }

    private fun doFadeInAnimator() {
        val ime = IMEService.instance
        // Falls back to 0 when there is no IME service instance, so the bar then animates from
        // BAR_OFFSET to 0.
        splitAndChoiceBarHeight =
            ime?.resources?.getDimensionPixelOffset(R.dimen.split_and_choice_bar_height) ?: 0
        val valueAnimator = ValueAnimator.ofFloat(SplitBarDimens.BAR_OFFSET, splitAndChoiceBarHeight.toFloat())
        // 0.25, 0.1, 0.25, 1
        CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1f)
            .also { cubicBezier ->
                valueAnimator.interpolator = cubicBezier
            }
        valueAnimator.duration = 250L
        // Every frame writes the rounded offset into SplitBarDimens and calls changedConfig, so
        // the keyboard relayouts 250ms-worth of frames.
        valueAnimator.addUpdateListener { valueAnimator ->
            SplitBarDimens.currentOffset = (valueAnimator.animatedValue as Float).toInt()
            ConfigHolder.instance.changedConfig()
        }
        valueAnimator.addListener(FadeInListener())
        // The alpha fade waits 80ms and lasts 185ms, so it ends at 265ms, 15ms after the height
        // animation.
        val objectAnimator =
            ObjectAnimator.ofFloat(mSplitAndChoiceCategoryView, "alpha", 0.0f, 1.0f).apply {
                startDelay = 80
                duration = 185
                // 0.4, 0, 0.6, 1
                interpolator = CubicBezierInterpolator(0.4f, 0f, 0.6f, 1f)
        }
        val set = AnimatorSet()
        set.playTogether(objectAnimator, valueAnimator)
        set.start()
    }

    override fun dismiss() {
        // The no-argument form hides without animation.
        this.dismiss(false)
    }

    /**
     * 请求关闭选词栏
     *
     * @param withAnim 是否使用动画关闭
     */
    override fun dismiss(withAnim: Boolean) {
        Logger.d(TAG, "dismiss")
        // The bar-hiding step runs only while the bar is showing, but the dialog check below runs
        // on every call.
        if (ConfigHolder.instance.getConfig().splitConfig.showing) {
            doFadeOutAnimator(withAnim)
        }

        // 分词选词 dialog 正在显示时一并关闭
        if (SplitAndChoiceDialog.instance?.isShown == true) {
            // An open split-and-choice dialog is closed whether or not the bar itself was showing.
            SplitAndChoiceDialog.DismissHelper.dismissCurrent()
        }
    }

    private fun doFadeOutAnimator(withAnim: Boolean) {
        // Without animation, the flags flip and listeners are told at once, and
        // SplitBarDimens.currentOffset is not written.
        if (!withAnim) {
            ConfigHolder.instance.getConfig().splitConfig.apply {
                showing = false
                dismissed = true
            }.also {
                ConfigHolder.instance.changedConfig()
            }
        } else {
            // Runs from the last height computed by a fade-in back down to BAR_OFFSET, with the
            // same curve and 250ms duration as the fade-in.
            val valueAnimator = ValueAnimator.ofFloat(
                splitAndChoiceBarHeight.toFloat(),
                SplitBarDimens.BAR_OFFSET
            )
            valueAnimator.interpolator =
                CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1f)
            valueAnimator.duration = 250L
            valueAnimator.addUpdateListener { valueAnimator ->
                SplitBarDimens.currentOffset = (valueAnimator.animatedValue as Float).toInt()
                ConfigHolder.instance.changedConfig()
            }
            // showing stays true until this listener's end callback, so isShow() reports true for
            // the whole fade-out.
            valueAnimator.addListener(FadeOutListener())
            val objectAnimator = ObjectAnimator.ofFloat(
                mSplitAndChoiceCategoryView, "alpha", 1.0f, 0.0f
            ).apply {
                startDelay = 80
                duration = 185
                // 0.06, 0.45, 0.55, 0.1
                interpolator = CubicBezierInterpolator(0.06f, 0.45f, 0.55f, 0.1f)
            }
            val set = AnimatorSet()
            set.playTogether(objectAnimator, valueAnimator)
            set.start()
        }
    }

    override fun setSource(source: ChoiceSource) {
        mSplitAndChoiceCategoryView?.source = source
    }

    override fun refreshSkin() {
        mSplitAndChoiceCategoryView?.bindTrackers()
    }

    /**
     * A repeat call after a successful init returns here without creating a second view.
     */
    override fun init(context: Context) {
        if (hasInit) {
            return
        }
        // 键盘没有初始化
        val imeView = ImeHolder.instance.imeView ?: return

        // Both early returns leave hasInit false, so a later init call can try again once the
        // keyboard view exists and its background is ready.
        if (ImeHolder.instance.imeView?.isBgReady() != true) {
            return
        }

        val categoryView = SplitAndChoiceCategoryView(context, null)
        mSplitAndChoiceCategoryView = categoryView
        // The view is attached with an initial offset of BAR_OFFSET, which is also the start value
        // of the fade-in.
        imeView.showSplitChoice(
            categoryView,
            SplitBarDimens.BAR_OFFSET.toInt()
        )
        // hasInit is set before the config listener is registered, and only after the view has
        // been attached.
        hasInit = true
        ConfigHolder.instance.listenerConfig(configChanged)
    }

    override fun unInit() {
        if (!hasInit) {
            return
        }
        // The view reference is dropped, so later show, update and skin calls do nothing until
        // init runs again.
        hasInit = false
        this.mSplitAndChoiceCategoryView = null
        ConfigHolder.instance.unListenerConfig(configChanged)
    }

    companion object {
        const val TAG = "SplitAndChoiceBar"
    }
}
