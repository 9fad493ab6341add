package com.vivo.ai.ime.ui.skin.view

import android.content.Context
import android.util.AttributeSet
import keyboard.SoftKey
import keyboard.render.SoftKeyBase

/** The enter key's view; a click hands the key of its render to keyHandler. */
class SoftKeyEnterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SoftKeyView(context, attrs) {

    fun interface KeyHandler {
        fun handleKey(keyCode: Int, softKey: SoftKey)
    }

    var keyHandler: KeyHandler? = null

    val mRender: SoftKeyBase?
        get() = getRender() as? SoftKeyBase
}
