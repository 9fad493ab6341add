package com.vivo.ai.ime.emoji.face.keyboard

import android.view.View
import com.vivo.ai.ime.operation.ui.fragment.LocalLexiconFragment
import com.vivo.ai.ime.ui.panel.view.toolbar.TopBarView

/**
 * One click listener shared by several views. kind decides how target and extra are cast, so a
 * wrong pairing throws ClassCastException.
 */
class FaceKeyboardClickListener(private val kind: Int, private val target: Any, private val extra: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // A function tip of the top bar: its pending auto-confirm is dropped and the tip's
            // function runs.
            3 -> {
                (target as TopBarView).mHandler.removeCallbacksAndMessages(null)
                @Suppress("UNCHECKED_CAST")
                (extra as () -> Unit).invoke()
            }
            // The local lexicon page's left toolbar button in edit mode: every row is selected, or
            // every row unselected when all already are.
            else -> {
                val fragment = target as LocalLexiconFragment
                val adapter = fragment.adapter ?: return
                val selectAll = adapter.selectedCount() != adapter.dataList.size
                fragment.onSelectionChanged(ArrayList(adapter.dataList.indices.toList()), selectAll)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
