package keyboard

/** The keyboard module under the name that the panels import it by. */
typealias KeyboardManager = com.vivo.ai.ime.module.api.keyboard.KeyboardManager
