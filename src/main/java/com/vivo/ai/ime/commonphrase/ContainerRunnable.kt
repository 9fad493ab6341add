package com.vivo.ai.ime.commonphrase

/** A step of the common phrase panel run later on its handler: 0 ends the more popup's showing. */
class ContainerRunnable(private val container: CommonPhraseContainer, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> container.isPopupShowing = false
        }
    }
}
