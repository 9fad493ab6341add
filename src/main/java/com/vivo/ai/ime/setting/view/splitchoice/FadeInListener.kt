/*
 * Marks the split bar as showing and not dismissed as soon as the fade-in animation starts,
 * without notifying config listeners.
 */
package com.vivo.ai.ime.setting.view.splitchoice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import ime.config2.ImeViewManagerApi as ConfigHolder

class FadeInListener : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator?) {
        ConfigHolder.instance.getConfig().splitConfig.apply {
            showing = true
            dismissed = false
        }
    }
}
