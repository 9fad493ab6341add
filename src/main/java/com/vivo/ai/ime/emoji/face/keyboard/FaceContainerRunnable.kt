/*
 * Runs one deferred action on a FaceKeyboardContainer picked by qualifiedLetter: 0 scrolls the
 * bottom tab strip to selectedBottomTab, and any other value recomputes the layout sizes.
 */
package com.vivo.ai.ime.emoji.face.keyboard

import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer

class FaceContainerRunnable(private val clz: FaceKeyboardContainer,
                            private val qualifiedLetter: Int) : Runnable {
    override fun run() {
        when (qualifiedLetter) {
            0 -> {
                clz.bottomTabLayout?.setScrollPosition(
                    clz.selectedBottomTab,
                    0f,
                    true
                )
            }
            else -> {
                clz.updateLayoutSizes()
            }
        }
    }
}
