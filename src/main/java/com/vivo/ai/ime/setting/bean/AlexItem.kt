package com.vivo.ai.ime.setting.bean

/**
 * One mechanical key switch of the key feedback list: its icon, its name and the feedback type
 * that it selects. selected marks the chosen one; pendingCallback asks the list to report the
 * selection once the item is bound.
 */
class AlexItem(val iconRes: Int, val nameRes: Int, val type: Int) {
    /** The list finds an item by its type. */
    val id: Int
        get() = type
    var selected = false
    var pendingCallback = false
    var isDisabled = false
}
