package com.vivo.ai.ime.clipboard

import android.widget.PopupWindow
import com.vivo.ai.ime.commonphrase.CommonPhraseRecyclerAdapter

/** A phrase row's more-menu closed (kind 1): the adapter may open a menu again. */
class MultiActionDismissListener(private val kind: Int, private val target: Any) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        (target as CommonPhraseRecyclerAdapter).isPopupShowing = false
    }
}
