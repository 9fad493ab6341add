/*
 * Empty default callbacks for item click, long click and refresh, so subclasses override only what
 * they need.
 */
package com.vivo.ai.ime.ui.base.view

import android.view.View

/**
 * 子view点击回调
 */
open class SimpleOnItemClickListener : OnItemClickListener {
    override fun onItemClick(view: View?, position: Int) {

    }

    open fun onItemLongClick() {
    }

    open fun onItemRefresh() {
    }
}
