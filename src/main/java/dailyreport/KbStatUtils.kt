package dailyreport

import com.vivo.ai.ime.setting.bean.SkinItem
import com.vivo.ai.ime.setting.manager.MechanicalSkinService

/**
 * Codes of the daily keyboard-sound report for the mechanical keyboard: the skin's type (the id of
 * the downloaded mechanical skin whose files the theme path names, -1 for any other theme) and the
 * switch axis type (the skin engine's alex type). [loadData] reads the downloaded skins first.
 */
object KbStatUtils {
    private var skins: List<SkinItem> = emptyList()

    @JvmStatic
    fun loadData() {
        skins = MechanicalSkinService.instance.getLocalDownloadedSkins()
    }

    @JvmStatic
    fun transSkinType(themePath: String?): Int =
        skins.firstOrNull { themePath != null && it.filePath == themePath }?.skinId ?: -1

    @JvmStatic
    fun transAxisType(alexType: Int): Int = alexType
}
