package media

import app.tasks.SoundController
import app.view.binding.AnimationManager
import com.xiaojinzi.component.impl.service.ServiceManager
import vibrator.VibratorController

/**
 * The skin's media tools: key sounds and vibration come from the registered controllers (looked up
 * on each call, as BaseSkinManager does), key effects from the animation manager.
 */
object ToolsManager {
    @JvmStatic
    fun getSoundManager(): SoundController = ServiceManager.get(SoundController::class.java)

    @JvmStatic
    fun getVibratorManager(): VibratorController = ServiceManager.get(VibratorController::class.java)

    @JvmStatic
    fun getEffectManager(): AnimationManager = AnimationManager.instance
}
