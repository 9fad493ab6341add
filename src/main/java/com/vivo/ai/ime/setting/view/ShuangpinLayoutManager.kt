/*
 * Linear layout manager that refuses vertical scrolling, so lists using it never scroll.
 */
package com.vivo.ai.ime.setting.view

import androidx.recyclerview.widget.LinearLayoutManager

class ShuangpinLayoutManager : LinearLayoutManager(null) {

    override fun canScrollVertically(): Boolean {
        return false
    }
}
