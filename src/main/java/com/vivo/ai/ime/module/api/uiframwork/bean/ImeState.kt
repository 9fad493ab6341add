package com.vivo.ai.ime.module.api.uiframwork.bean

/** The keyboard's state, copied from one config to the next. */
class ImeState {
    var state: Int = 0
}
