package ime.core.common.lib.settings.adapter

import android.view.View
import ime.base.lib.common.setting.quickphrase.ItemTouchListener

/**
 * The touch handler that the clipboard and phrase rows hand to ViewUtils.applySkinAttrs: the
 * phrase rows' press feedback (dimmed while pressed; the touch goes on to the row's click).
 */
object ClipboardItemSkinAttrs {
    @JvmField
    val attrs: View.OnTouchListener = ItemTouchListener.INSTANCE
}
