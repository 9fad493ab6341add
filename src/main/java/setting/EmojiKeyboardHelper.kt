package setting

import com.xiaojinzi.component.impl.service.ServiceManager

/** Reaches the saved keyboard choices (the emoji keyboard's type and tabs, the first-use flags). */
object EmojiKeyboardHelper {
    @JvmStatic
    val instance: KeyboardState
        get() = ServiceManager.get(KeyboardState::class.java)!!

    val service: KeyboardState
        get() = instance

    val keyboardService: KeyboardState
        get() = instance

    val firstUseService: KeyboardState
        get() = instance
}
