package com.vivo.ai.ime.module.api.uiframwork.bean

/** Where the split keyboard stands: 0, 1 or 2 by the side it keeps, -1 while none is chosen. */
class ImeSpiltPosition {
    var position: Int = 0
}
