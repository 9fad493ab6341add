package com.vivo.ai.ime.aicreate.scene

import accessibility.AccessibilityPageListener
import accessibility.ScreenInfoGrabber

/**
 * The AI creation's scene check: which page is on screen, read through the accessibility reader
 * (ScreenInfoGrabber) and handed to a page listener.
 */
class AiSceneManager {

    companion object {
        /** A posted check: hands the page on screen to [listener]. */
        @JvmStatic
        fun performPostedCheck(listener: AccessibilityPageListener) {
            ScreenInfoGrabber.grabScreenInfo(false, listener)
        }

        /** Runs the scene's [task], then checks the page on screen for [listener]. */
        @JvmStatic
        fun runSceneTask(manager: AiSceneManager, task: Runnable, listener: AccessibilityPageListener) {
            task.run()
            performPostedCheck(listener)
        }
    }
}
