/*
 * Exposes a single shared Present for external input through the service registry, creating one
 * ExternalPresent on first request and reusing it afterwards. clearPresents destroys that instance
 * when one exists. resumeKeyCode separately answers whether a key code belongs to a fixed set of
 * editing, navigation, shift and punctuation keys.
 */
package com.vivo.kb_external

import android.view.KeyEvent
import com.xiaojinzi.component.anno.ServiceAnno
import ime.present.Present
import ime.service.registry.ExternalPresentService

@ServiceAnno(ExternalPresentService::class, singleTon = true)
class ExternalModuleImpl : ExternalPresentService {

    private var externalPresent: Present? = null


    companion object {

        /**
         * Only the keys matter: every value is true and resumeKeyCode checks membership alone.
         */
        private val keyCodeMap = mapOf(
            KeyEvent.KEYCODE_TAB to true,
            KeyEvent.KEYCODE_SPACE to true,
            KeyEvent.KEYCODE_DEL to true,
            KeyEvent.KEYCODE_ENTER to true,
            KeyEvent.KEYCODE_NUMPAD_ENTER to true,
            KeyEvent.KEYCODE_CAPS_LOCK to true,
            KeyEvent.KEYCODE_SHIFT_LEFT to true,
            KeyEvent.KEYCODE_SHIFT_RIGHT to true,
            KeyEvent.KEYCODE_PAGE_UP to true,
            KeyEvent.KEYCODE_PAGE_DOWN to true,
            KeyEvent.KEYCODE_DPAD_LEFT to true,
            KeyEvent.KEYCODE_DPAD_RIGHT to true,
            KeyEvent.KEYCODE_DPAD_UP to true,
            KeyEvent.KEYCODE_DPAD_DOWN to true,
            KeyEvent.KEYCODE_MINUS to true,
            KeyEvent.KEYCODE_EQUALS to true,
            KeyEvent.KEYCODE_COMMA to true,
            KeyEvent.KEYCODE_PERIOD to true,
            KeyEvent.KEYCODE_SLASH to true,
            KeyEvent.KEYCODE_SEMICOLON to true,
            KeyEvent.KEYCODE_APOSTROPHE to true,
            KeyEvent.KEYCODE_LEFT_BRACKET to true,
            KeyEvent.KEYCODE_RIGHT_BRACKET to true,
            KeyEvent.KEYCODE_BACKSLASH to true,
            KeyEvent.KEYCODE_GRAVE to true
        )
    }

    /**
     * For example, KEYCODE_SPACE or KEYCODE_COMMA gives true, while a letter key such as KEYCODE_A
     * gives false.
     */
    fun resumeKeyCode(keyCode: Int): Boolean {
        return keyCodeMap.containsKey(keyCode)
    }

    /**
     * The !! cannot fail on this path because the field is assigned just above whenever it was
     * null.
     */
    override fun getInputPresentExternal(): Present {
        if (externalPresent == null) {
            externalPresent = ExternalPresent()
        }
        return externalPresent!!
    }

    /**
     * Does nothing if no present was ever created; the field still holds its reference after
     * callOnDestroy.
     */
    override fun clearPresents() {
        externalPresent?.callOnDestroy()
    }
}
