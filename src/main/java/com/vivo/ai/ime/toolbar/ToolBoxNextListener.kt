/*
 * Permission callback that reloads the toolbox's tool items once the permission flow proceeds.
 */
package com.vivo.ai.ime.toolbar

import permission.PermissionApi.PermissionCallback

class ToolBoxNextListener(val toolBoxView: ToolBoxView) : PermissionCallback {
    override fun onNext() {
        toolBoxView.loadToolItems()
    }

}
