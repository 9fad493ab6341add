package com.vivo.ai.ime.operation.ui.adapter

import android.view.View
import data.model.LexiconDataItem
import data.repository.LexiconServiceHolder

/** Starts the download of a row's lexicon: the row shows it downloading and the list is marked changed. */
class DownloadClickListener(
    private val adapter: LexiconDownloadAdapter,
    private val holder: LexiconDownloadAdapter.VH,
    private val position: Int,
    private val item: LexiconDataItem
) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.setButtonState(2)
        adapter.hasChanged = true
        LexiconServiceHolder.service.dictDownload(item)
    }
}
