package quickbar

import com.vivo.ai.ime.ui.skin.view.SkinImageView
import ime.config.ImeConfig
import ime.config2.ImeViewManagerApi

/**
 * The quick bar's steps in special split mode, where the keyboard keeps its split size: the
 * keyboard is laid out again and the bar's two buttons follow it.
 */
object QuickBarLayout {
    /** The reset button: the special split's default size, saved, then laid out. */
    fun applyDefaultLayout(recoverIcon: SkinImageView?, switchIcon: SkinImageView?, config: ImeConfig, animate: Boolean) {
        val holder = ImeViewManagerApi.getInstance()
        holder.resetImeSize()
        holder.saveSizeConfig()
        applyLayout(recoverIcon, switchIcon, config, animate)
    }

    /** The one-hand position changed: the keyboard is laid out again and the buttons shown for it. */
    fun applyLayout(recoverIcon: SkinImageView?, switchIcon: SkinImageView?, config: ImeConfig, animate: Boolean) {
        ImeViewManagerApi.getInstance().changedConfig()
        RightQuickBar.instance.updateVisibility()
    }
}
