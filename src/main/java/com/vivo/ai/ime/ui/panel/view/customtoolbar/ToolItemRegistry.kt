package com.vivo.ai.ime.ui.panel.view.customtoolbar

/** Marks a string that names a tool item (its switch id). */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class SwitchId

/** Which tool items can be switched on: every type but the blank slot of a bar. */
object ToolItemRegistry {
    @JvmStatic
    fun isSwitchUsable(type: ToolItemType): Boolean = type != ToolItemType.SPLIT_EMPTY
}
