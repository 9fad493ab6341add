package ime.core.base.app.emoji.face

import android.graphics.RectF

/** The emoji panel's layout: the margins that its keyboard is laid out within, set by the panel that shows it. */
object EmojiPanelHelper {
    class PanelConfig {
        val margins = RectF()
    }

    private val panelConfig = PanelConfig()

    @JvmStatic
    fun getPanelConfig(): PanelConfig = panelConfig
}
