package com.vivo.ai.gpt.kit.core

import android.content.Context
import appcontext.AppContextHolder

/** The application context that the AI kit works in: the program's running application. */
object KitContext {
    val context: Context
        get() = AppContextHolder.getAppContext()

    @JvmName("requireContext")
    fun getContext(): Context = context
}
