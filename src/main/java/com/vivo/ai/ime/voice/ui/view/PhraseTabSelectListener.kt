/*
 * On a tab click, marks only the phrase at the clicked position as selected. It then passes the
 * position and list to the container, refreshes the phrase adapter and plays click feedback. A
 * null or empty list does nothing.
 */
package com.vivo.ai.ime.voice.ui.view

import com.vivo.ai.ime.commonphrase.GamePhraseTabAdapter
import com.vivo.ai.ime.db.bean.TabPhrase
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.skin.view.SkinTextView

/**
 * 常用语tab切换监听器
 */
class PhraseTabSelectListener(
    private val phrases: List<TabPhrase>?,
    private val container: MiniGameKeyboardContainer) :
    GamePhraseTabAdapter.TabClickListener {
    override fun onTabClick(pos: Int, nameView: SkinTextView) {
        if (!phrases.isNullOrEmpty()) {
            phrases.forEach {
                // For pos 2 in a list of four, only the third item ends up selected. A pos outside
                // the list clears every selection.
                it.isSelected = phrases.indexOf(it) == pos
            }
            container.updatePhrases(pos,phrases)
            container.phraseAdapter.notifyDataSetChanged()
            android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.Companion)
        }
    }
}
