package com.vivo.ai.ime.module.api.uiframwork.bean

/** Where the split keyboard stands: 0, 1 or 2 by the side it keeps, -1 while none is chosen. */
class ImeSpiltPosition {
    var position: Int = 0

    /** The other names under which the callers read and set the position. */
    var index: Int
        get() = position
        set(value) { position = value }
    var mode: Int
        get() = position
        set(value) { position = value }
    var value: Int
        get() = position
        set(value) { position = value }
    var kind: Int
        get() = position
        set(value) { position = value }
}
