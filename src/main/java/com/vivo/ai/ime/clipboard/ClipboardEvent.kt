package com.vivo.ai.ime.clipboard

/**
 * A change of the clipboard list that a posted update hands to the clipboard view.
 */
class ClipboardEvent {
    enum class Action {
        UPDATE_LOCK
    }
}
