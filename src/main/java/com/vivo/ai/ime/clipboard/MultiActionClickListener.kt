package com.vivo.ai.ime.clipboard

import android.view.View
import com.vivo.ai.ime.keyboardswitch.KeyboardSwitchAdapter

/**
 * Click listener of a list row; [type] picks the action and fixes the types of the other values.
 * 2: a keyboard row of KeyboardSwitchAdapter ([item] a KeyboardItem, [adapter] the adapter) was
 * tapped: the row becomes the selected one and the keyboard of its type is shown.
 */
class MultiActionClickListener(
    private val item: Any,
    private val adapter: Any,
    private val holder: Any?,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (type == 2) {
            val keyboardItem = item as KeyboardSwitchAdapter.KeyboardItem
            val switchAdapter = adapter as KeyboardSwitchAdapter
            val targetType = keyboardItem.keyboardType ?: return
            val isSelect = !keyboardItem.selected
            switchAdapter.items.forEach { it.selected = it === keyboardItem }
            switchAdapter.currentKeyboardType = targetType
            switchAdapter.notifyDataSetChanged()
            KeyboardSwitchAdapter.switchKeyboard(targetType, isSelect)
        }
    }
}
