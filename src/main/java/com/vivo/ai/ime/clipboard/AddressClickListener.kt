package com.vivo.ai.ime.clipboard

/**
 * Whether the clipboard panel stands expanded (two thirds of the screen) in portrait voice mode;
 * ClipboardTabPanel reads it when it sizes the panel.
 */
object AddressClickListener {
    @JvmField
    var expandedMode = false
}
