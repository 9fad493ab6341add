package com.vivo.ai.ime.ui.panel.view.symbolbar

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.callback.StatusCallback
import ime.config2.ConfigObserver

/**
 * The symbol bar's list: its adapter, and the observers of configuration and skin changes that it
 * registers; the skin cache release drops them.
 */
class SymbolListView(context: Context) : RecyclerView(context) {
    var symbolAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    var configListener: ConfigObserver? = null
    var skinListener: StatusCallback? = null
}
