/*
 * Attaches a LexiconDownloadAdapter to the base list and loads its data on a background executor.
 * On destroy it clears every item's handler so no queued message outlives the fragment.
 */
package com.vivo.ai.ime.operation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vivo.ai.ime.operation.ui.adapter.LexiconDownloadAdapter

import executor.TaskExecutor

/**
 * 下载 Fragment

 *
 */
class LexiconDownloadFragment : BaseLexiconFragment() {
    var downloadAdapter: LexiconDownloadAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // This must follow super.onCreateView, which sets both mContext and recyclerView.
        downloadAdapter = LexiconDownloadAdapter(mContext, recyclerView)
        recyclerView?.adapter = downloadAdapter
        // The adapter is read when the task runs, so a load that starts after onDestroy finds null
        // and does nothing.
        TaskExecutor.instance.execute({ downloadAdapter?.loadData() }, "LexiconDownloadFragment")
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending callbacks and messages are removed from each item's handler before the handler
        // reference is dropped.
        downloadAdapter?.items?.forEach {
            it.handler?.removeCallbacksAndMessages(null)
            it.handler = null
        }
        downloadAdapter = null
    }
}
