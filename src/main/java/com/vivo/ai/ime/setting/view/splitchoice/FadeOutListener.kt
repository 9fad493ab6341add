/*
 * When the fade-out animation ends, marks the split bar hidden and dismissed, then calls
 * changedConfig so listeners see the new flags.
 */
package com.vivo.ai.ime.setting.view.splitchoice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import ime.config2.ImeViewManagerApi as ConfigHolder

class FadeOutListener : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        ConfigHolder.instance.getConfig().splitConfig.apply {
            showing = false
            dismissed = true
        }.also {
            ConfigHolder.instance.changedConfig()
        }
    }
}
