package com.vivo.ai.ime.db.bean

/**
 * One tab of the phrase panel: its id, shown name, sort order, the phrases under it and the
 * time the tab was last changed; isSelected marks the tab that is shown.
 */
class TabPhrase(
    var id: String,
    var name: String,
    var order: Int,
    var phrases: List<Phrase> = emptyList(),
    var modifyTime: Long = 0L
) {
    var isSelected: Boolean = false
        @JvmName("selected") set

    fun setSelected(selected: Boolean) {
        isSelected = selected
    }
}
