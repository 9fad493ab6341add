package com.vivo.ai.ime.keyfeedback.view

import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.mechanicalskin.AlexType
import com.vivo.ai.ime.setting.adapter.AlexAdapter
import com.vivo.ai.ime.setting.bean.AlexItem

/**
 * The key feedback page of the mechanical key switches: the alex list in one row, the saved type
 * selected. Picking a switch tells the listener. The key feedback view makes it only on a device
 * that vibrates and with talkback off, as the two flags say.
 */
class AlexCustomRecyclerView(
    context: Context,
    isSupportVibration: Boolean,
    talkback: Boolean,
    alexType: Int,
    private val listener: OnAlexTypeChangedListener?
) : FrameLayout(context), AlexAdapter.OnItemSelectListener {

    interface OnAlexTypeChangedListener {
        fun onAlexTypeChanged(utils: AlexType)
    }

    private val adapter = AlexAdapter(this, true)
    private val recyclerView = RecyclerView(context)

    init {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        adapter.selectItem(alexType)
    }

    override fun onItemSelected(alexItem: AlexItem) {
        listener?.onAlexTypeChanged(AlexType(alexItem.type))
    }

    /** The page came into view: the chosen switch is scrolled into sight. */
    fun onShown() {
        val selected = adapter.itemList.indexOfFirst { it.selected }
        if (selected >= 0) {
            recyclerView.scrollToPosition(selected)
        }
    }
}
