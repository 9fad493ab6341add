package com.vivo.ai.ime.search

import android.net.Uri
import appcontext.AppContextHolder

/**
 * The settings search's index of the input method's settings pages; whoever reads it reads it
 * again once told that it changed.
 */
object BlueImeSearchIndexablesProvider {

    @JvmStatic
    fun refreshIndexables() {
        val context = AppContextHolder.getAppContext()
        context.contentResolver.notifyChange(Uri.parse("content://" + context.packageName + ".search"), null)
    }
}
