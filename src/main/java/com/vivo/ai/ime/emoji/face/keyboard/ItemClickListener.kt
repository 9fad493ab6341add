package com.vivo.ai.ime.emoji.face.keyboard

import android.view.View
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.quickphrase.QuickPhrasesRecyclerAdapter

/**
 * A tap on a quick phrase row: hands the row's phrase to the adapter's item listener.
 */
class ItemClickListener(
    private val position: Int,
    private val data: Phrase?,
    private val adapter: QuickPhrasesRecyclerAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onItemClickListener?.onItemClick(data)
    }
}
