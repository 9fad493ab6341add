package com.vivo.ai.ime.commonphrase.bar

import android.view.View
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchView

/**
 * Focus listener shared by several views; [type] picks the action and [target] is the object it
 * acts on. 2: the face search field's focus changes its action button (search or close).
 */
class DispatchingFocusListener(private val type: Int, private val target: Any) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (type) {
            2 -> (target as FaceSearchView).refreshState()
        }
    }
}
