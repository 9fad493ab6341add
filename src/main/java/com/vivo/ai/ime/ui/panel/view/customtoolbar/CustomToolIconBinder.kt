package com.vivo.ai.ime.ui.panel.view.customtoolbar

import android.widget.ImageView

/** Shows a tool item's icon, its type's own icon when none was set on it. */
object CustomToolIconBinder {
    @JvmStatic
    fun bindIcon(view: ImageView, item: CustomToolItem) {
        view.setImageDrawable(item.icon ?: item.defaultIcon())
    }
}
