package com.vivo.ai.ime.module.api.aicreate.bean

import android.graphics.Rect

/** One node that the accessibility reader saw on a page: its screen bounds, view class and text. */
class NodeInfo(
    val bounds: Rect,
    val classNames: String,
    val text: String?,
    val isFile: Boolean = false,
)
