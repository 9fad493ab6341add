/*
 * Handles the mini game keyboard's fold, close, delete and enter buttons by acting on the
 * MiniGameKeyboardContainer it is given. Each handler first plays the default sound and vibration.
 * The fold state is stored in MmkvStore under MiniGameBtnView.foldStateKey(). onToggleVisibility
 * reads that state to pick a direction and then writes the opposite value. showAnimatorSet and
 * hideAnimatorSet belong to the container and are reused across calls, so onCloseKeyboard strips
 * their listeners and cancels them before collapsing.
 */
package com.vivo.ai.ime.voice.ui.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.KeyEvent

import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBarReporter
import com.vivo.ai.ime.vcodeless.PluginAgent

import ime.present.ImeController as ImeInstance
import ime.present.PresentManager

import keyboard.BlueImeSettings

import app.storage.MmkvStore

import ime.config2.ImeViewManagerApi

/**
 * mini游戏按钮的监听回调
 */
class MiniGameButtonListener(private val container: MiniGameKeyboardContainer) : MiniGameBtnView.ButtonListener {

    /**
     * 切换小键盘折叠状态
     */
    override fun onToggleVisibility() {
        android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.Companion)
        container.expand()
        val height = container.barHeight
        val layout = container.contentLayout
        // A stored true runs the hide animation and then stores false. A stored false, or a
        // missing key, stores true and restores the layout to barHeight without animating.
        if (MmkvStore.instance.getBoolean(MiniGameBtnView.foldStateKey(), false)) {
            val heightAnimator = ValueAnimator.ofInt(height, 0)
            heightAnimator.addUpdateListener {
                // On each frame the layout height is set to the animated Int and a layout is
                // requested. For example, with barHeight 120 the height steps down from 120 to 0
                // over the 300 ms run, while alpha fades from 1 to 0.
                layout.layoutParams.height = it.animatedValue as Int
                layout.requestLayout()
            }
            val alphaAnimator = ObjectAnimator.ofFloat(layout, "alpha", 1.0f, 0.0f)
            val animatorSet = container.showAnimatorSet
            animatorSet.duration = 300L
            animatorSet.playTogether(heightAnimator, alphaAnimator)
            // LayoutHideListener receives the layout so it can act on it when the set ends.
            animatorSet.addListener(LayoutHideListener(layout))
            animatorSet.start()
            MmkvStore.instance.putBoolean(MiniGameBtnView.foldStateKey(), false)
        } else {
            MmkvStore.instance.putBoolean(MiniGameBtnView.foldStateKey(), true)
            container.restoreLayout(layout, height)
        }
    }

    /**
     * 点击关闭虚拟键盘
     */
    override fun onCloseKeyboard() {
        android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.Companion)
        // Listeners are removed before cancel because cancel calls onAnimationCancel and
        // onAnimationEnd on attached listeners. Removing them first keeps end callbacks such as
        // LayoutHideListener from running while the keyboard closes.
        container.hideAnimatorSet.removeAllListeners()
        container.hideAnimatorSet.cancel()
        container.showAnimatorSet.removeAllListeners()
        container.showAnimatorSet.cancel()
        container.longPressHandler?.cancel()
        container.collapse()
        // The present type to return to is saved under either the picture mode key or the normal
        // game key. If PresentManager.back() returns true, the current present type is stored;
        // otherwise the default present type is stored.
        if (JoviDeviceStateManager.getInstance().isPictureMode) {
            BlueImeSettings.getInstance().putGameInPictureKeyboard(
                if (PresentManager.getInstance().back()) {
                    PresentManager.getInstance().currentPresentType
                } else {
                    PresentManager.getInstance().defaultPresentType
                }
            )
        } else {
            BlueImeSettings.getInstance().putGameKeyboard(
                if (PresentManager.getInstance().back()) {
                    PresentManager.getInstance().currentPresentType
                } else {
                    PresentManager.getInstance().defaultPresentType
                }
            )
        }
        // After the setting is saved, the view manager is told the config changed, a toolbar event
        // is reported, and full screen is turned off on the ime view if one exists.
        ImeViewManagerApi.getInstance().changedMoreConfig()
        PluginAgent.aop("TopToolBar", "10223", null, ToolBarReporter, arrayOf<Any>(2))
        val imeService = ImeInstance.getInstance()
        imeService.imeView?.setFullScreen(false)
    }

    /**
     * 点击删除键
     */
    override fun onDeleteClick() {
        android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.Companion)
        container.expand()
        // expand runs first. If the container is open after that, the tap only collapses it and no
        // delete key is sent.
        if (container.isOpen) {
            container.collapse()
            return
        }
        container.inputHost().sendDelKeyEvent(KeyEvent.KEYCODE_DEL, false)
    }

    /**
     * 点击回车键
     */
    override fun onEnterClick() {
        android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.Companion)
        // Enter is sent between collapse and expand, so the container always ends expanded.
        container.collapse()
        container.inputHost().sendKeyEvent(KeyEvent.KEYCODE_ENTER, false)
        container.expand()
    }
}
