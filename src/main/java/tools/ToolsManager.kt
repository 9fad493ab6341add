package tools

import com.vivo.ai.ime.module.api.skin.SkinManager
import ime.background.AlexBean
import scene.SceneInfo

/**
 * The keyboard's feedback tools as the start-up, the skin load and the boot tasks drive them: the key
 * sound player and the vibrator (the controllers that media.ToolsManager looks up), and the input's
 * current scene for the tool box.
 */
class ToolsManager {

    /** The input's current scene (see [SceneInfo]). */
    val sceneType: Int
        get() = SceneInfo.instance.sceneType

    /** Sets up the key sound player. */
    fun init() {
        media.ToolsManager.getSoundManager().init()
    }

    /** Hands the skin's key switch settings to the sound player and the vibrator. */
    fun updateTheme(bean: AlexBean?) {
        if (bean == null) {
            return
        }
        media.ToolsManager.getSoundManager().attachAlexBean(bean)
        media.ToolsManager.getVibratorManager().setAlexBean(bean)
    }

    /** Loads the sounds of the given key switch type again (none while no type is set). */
    fun reloadSounds(alexType: Int) {
        if (alexType <= 0) {
            return
        }
        val player = media.ToolsManager.getSoundManager()
        player.unloadAlexSound(alexType)
        player.loadAlexSound(alexType)
    }

    /** The key switch type changed from [previousType]: its sounds go, the current type's come in. */
    fun onAlexTypeChanged(previousType: Int) {
        val currentType = SkinManager.getInstance().getAlexType()
        if (currentType == previousType) {
            return
        }
        val player = media.ToolsManager.getSoundManager()
        player.unloadAlexSound(previousType)
        player.loadAlexSound(currentType)
    }

    companion object {
        @JvmField
        val instance = ToolsManager()

        @JvmStatic
        fun getInstance(): ToolsManager = instance
    }
}
