package com.vivo.ai.ime

import android.app.Application
import android.content.Context
import com.xiaojinzi.component.Component

/**
 * The application as the modules reach it (skin, core, emoji, symbol and the app itself): the one
 * that the component framework was started with.
 */
object ModuleApp {
    @JvmStatic
    val app: Application
        @JvmName("app") get() = Component.getApplication()

    @JvmStatic
    fun getApp(): Application = app

    @JvmStatic
    fun getApplication(): Application = app

    @JvmStatic
    fun getContext(): Context = app
}
