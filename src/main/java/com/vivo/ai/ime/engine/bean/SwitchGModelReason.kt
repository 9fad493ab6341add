/*
 * Enumerates the possible reasons for a G model switch, with NONE as the no-reason value.
 */
package com.vivo.ai.ime.engine.bean

enum class SwitchGModelReason {
    NONE,
    ENTER_GAME_LIKE_EDITTEXT,
    ENTER_NORMAL_EDITTEXT,
    HIGH_MEM_PRESSURE,
    NORMAL_MEM_PRESSURE
}
