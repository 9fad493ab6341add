package com.vivo.ai.ime.mechanicalskin

import com.vivo.ai.ime.setting.bean.SkinItem
import com.vivo.ai.ime.setting.bean.SkinStatus

/** Marks a skin as in use and clears its new mark. */
internal val SkinUsedMarker: SkinItem.() -> Unit = {
    updateStatus(SkinStatus.USED)
    isNew = false
}
