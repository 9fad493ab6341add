package keyboard

import com.xiaojinzi.component.impl.service.ServiceManager
import setting.KeyboardState

/** The registered KeyboardState (the saved keyboard choices), under the name that callers use. */
object BlueImeSettings : KeyboardState by ServiceManager.get(KeyboardState::class.java)!! {
    @JvmField
    val instance: KeyboardState = ServiceManager.get(KeyboardState::class.java)!!

    @JvmStatic
    fun getInstance(): KeyboardState = instance
}
