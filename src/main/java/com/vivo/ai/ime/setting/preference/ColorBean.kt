package com.vivo.ai.ime.setting.preference

/**
 * One colour of the ring colour list, and whether it is the one selected.
 */
class ColorBean(val color: Int, var selected: Boolean = false)
