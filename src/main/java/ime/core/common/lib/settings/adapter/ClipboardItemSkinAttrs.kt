package ime.core.common.lib.settings.adapter

import android.view.View

/**
 * The touch handler that the clipboard and phrase rows hand to ViewUtils.applySkinAttrs: it leaves
 * every event to the row's own click listener; ViewUtils gives the row its pressed look.
 */
object ClipboardItemSkinAttrs {
    @JvmField
    val attrs: View.OnTouchListener = View.OnTouchListener { _, _ -> false }
}
