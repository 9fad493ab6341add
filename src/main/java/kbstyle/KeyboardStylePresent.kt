package kbstyle

import android.content.Context

/**
 * The present of the keyboard-style page: the title bar is set up for it (back button, the
 * "keyboard style" title) from its [context].
 */
class KeyboardStylePresent(@JvmField val context: Context)
