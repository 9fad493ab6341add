package presentstyle

import com.vivo.ai.ime.module.api.skin.SkinManager
import ime.config.ImeConfig

/** The style of a present for the config and the skin. */
object PresentStyles {
    /** A mechanical (machine) skin gives the present its mechanical style. */
    @JvmStatic
    fun isMechanical(config: ImeConfig): Boolean = SkinManager.getInstance().isMachineTheme()
}
