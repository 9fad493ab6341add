package panel

import android.content.Context
import skincore.SkinStyle

/**
 * The switch panel's two buttons as the touch listener restyles them: their skin styles by key
 * (0 the recover layout, 1 the switch layout) and the panel's context.
 */
class SwitchPanelHelper(val context: Context?) {
    val itemMap = HashMap<Int, SkinStyle>()
}
