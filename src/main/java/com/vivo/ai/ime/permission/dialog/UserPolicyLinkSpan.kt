/*
 * Turns the user agreement name in dialog text into a coloured link with no underline. Tapping it
 * dismisses the permission dialog, hides the keyboard, and then routes to the user policy settings
 * screen.
 */
package com.vivo.ai.ime.permission.dialog

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.xiaojinzi.component.impl.Router
import ime.present.ImeController as ImeService

class UserPolicyLinkSpan(val linkColor: Int, val dialog: ScreenReadPermissionDialog) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = linkColor
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        PermissionDialog.dismissDialog()
        ImeService.Companion.Holder.instance.hideIME(0)
        Router.with().hostAndPath("Setting/UserPolicyActivity").navigate()
    }

}
