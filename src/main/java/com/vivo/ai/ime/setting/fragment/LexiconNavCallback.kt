/*
 * After the permission step, opens the lexicon label screen through the router, but only when
 * network permission is held; otherwise it does nothing.
 */
package com.vivo.ai.ime.setting.fragment

import android.content.Context
import com.xiaojinzi.component.impl.Router
import permission.PermissionApi

class LexiconNavCallback(val context: Context) :
        PermissionApi.PermissionCallback {
    override fun onNext() {
        if (PermissionApi.Provider.Holder.instance.hasNetPermission()) {
            Router.with(context).hostAndPath("lexicon/LexiconLabelActivity").navigate()
        }
    }
}
