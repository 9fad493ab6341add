/*
 * Callback that an adapter's rows use to report a click with the row position.
 */
package com.vivo.ai.ime.ui.base.view

import android.view.View

/**
 * 子view点击回调
 */
interface OnItemClickListener {
    fun onItemClick(view: View?, position: Int)
}
