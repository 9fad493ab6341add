package com.vivo.ai.ime.setting.fragment

import android.content.Context
import com.xiaojinzi.component.impl.Router
import permission.PermissionManager2

/**
 * Opens the lexicon label page only if network permission was granted. Otherwise the request ends
 * with no navigation.
 */
class LexiconNavCallback(val context: Context) :
        PermissionManager2.PermissionCallback {
    override fun onNext() {
        if (PermissionManager2.Provider.Holder.instance.hasNetPermission()) {
            Router.with(context).hostAndPath("lexicon/LexiconLabelActivity").navigate()
        }
    }
}
