package com.vivo.ai.ime.module.api.editbar

import android.view.View
import ime.config.ImeConfig

/**
 * An edit bar that can stand above the keyboard (EditBarType names them): its view, made by
 * createView, the edit box in it, and its height in a layout config; reset makes it new again.
 */
abstract class BaseEditBar {
    abstract fun getType(): EditBarType

    abstract fun getTag(): String

    abstract fun createView()

    abstract fun getView(): View?

    abstract fun getEditText(): ImeEditText?

    abstract fun getSearchBarHeight(config: ImeConfig): Int

    abstract fun reset()
}
