package shared.ime.engine.core.module.api.choice

import android.content.Context
import splitstate.SplitSource

/**
 * The split and choice bar over the keyboard: the categories (links, numbers, mail and addresses)
 * found in the text, offered for input. One implementation is registered with ServiceManager.
 */
interface ChoiceBar {
    /** Puts the bar's view over the keyboard once the keyboard view is ready. */
    fun init(context: Context)

    fun unInit()

    fun isShow(): Boolean

    fun show()

    fun dismiss()

    fun dismiss(withAnim: Boolean)

    /** Shows the categories of the current split state. */
    fun updateItemContent()

    /** Lays the items out again at the keyboard's scale. */
    fun updateScaleLayout()

    fun setSource(source: SplitSource)

    fun refreshSkin()
}
