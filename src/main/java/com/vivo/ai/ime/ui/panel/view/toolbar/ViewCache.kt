package com.vivo.ai.ime.ui.panel.view.toolbar

import android.view.View

/** Item views of a bar kept for reuse; released when the bar's items are saved anew. */
open class ViewCache {

    val views = HashMap<Int, View>()

    fun release() {
        views.clear()
    }
}

/** The top tool bar's cached item views. */
class ToolBarViewCache private constructor() : ViewCache() {
    companion object {
        private val instance = ToolBarViewCache()

        @JvmStatic
        fun getInstance(): ToolBarViewCache = instance
    }
}

/** The tool box's cached item views. */
class ToolBoxViewCache private constructor() : ViewCache() {
    companion object {
        private val instance = ToolBoxViewCache()

        @JvmStatic
        fun getInstance(): ToolBoxViewCache = instance
    }
}

/** The bottom bar's cached item views. */
class BottomBarViewCache private constructor() : ViewCache() {
    companion object {
        private val instance = BottomBarViewCache()

        @JvmStatic
        fun getInstance(): BottomBarViewCache = instance
    }
}
