/*
 * Binds the lexicons of one label to list rows, each with a title, a word-count subtitle and a
 * download button whose look follows the item's lexiconState. loadData fetches the list from the
 * lexicon service for the activity's "labelId" extra and swaps it in on the main thread, after
 * which onBindViewHolder styles each row as a card by its position. A LexiconSelectionManager is
 * wired to the recycler view at construction. Clicks on the button of an item that is not yet
 * downloaded go to a DownloadClickListener built from the adapter, holder, position and item.
 */
package com.vivo.ai.ime.operation.ui.adapter

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.torviria.widget.listitem.VListContent
import com.torviria.widget.sideslip.SlipRecyclerView
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.operation.R
import com.vivo.ai.ime.ui.view.DownloadButton
import app.util2.NavigationBarUtils
import common.UnitValue
import selection.LexiconSelectionManager
import callback.ActionCallback
import data.model.LexiconDataItem
import data.repository.LexiconServiceHolder
import android.app.Activity
import android.os.Handler
import android.os.Looper

class LexiconDownloadAdapter(val context: Context?, recyclerView: SlipRecyclerView?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<LexiconDataItem> = arrayListOf()
    var hasChanged: Boolean = false
    var listener: BoolStateTask? = null
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Maps a state code to the button's look: 0 shows the download label with a border, 1
         * shows downloaded with no border and stops clicks, and 2 shows the downloading label with
         * progress 0. Any other code leaves the button unchanged; with a null context, colors fall
         * back to 0 and texts to null.
         */
        fun setButtonState(state: Int) {
            val adapterContext = this@LexiconDownloadAdapter.context
            val skinInfo = SkinManager.Holder.getInstance().getSystemPrimaryColor(false)
            when (state) {
                2 -> {
                    downloadButton.run {
                        setShowBorder(true)
                        setTextColor(skinInfo)
                        setBackgroundColor(
                            adapterContext?.getColor(com.vivo.ai.ime.ui.R.color.download_btn_bg_color)
                                ?: 0
                        )
                        showProgress(adapterContext?.getString(R.string.downloading), 0f)
                    }
                }
                1 -> {
                    downloadButton.run {
                        setShowBorder(false)
                        setClickable(false)
                        setTextColor(adapterContext?.getColor(R.color.dbtColor) ?: 0)
                        setBackgroundColor(adapterContext?.getColor(R.color.dbColor) ?: 0)
                        showText(adapterContext?.getString(R.string.downloaded))
                        setContentDescription(adapterContext?.getString(R.string.downloaded))
                    }
                }
                0 -> {
                    downloadButton.run {
                        setShowBorder(true)
                        setTextColor(skinInfo)
                        setBackgroundColor(
                            adapterContext?.getColor(com.vivo.ai.ime.ui.R.color.download_btn_bg_color)
                                ?: 0
                        ) //设置下载状态
                        showText(adapterContext?.getString(R.string.download))
                        setContentDescription(adapterContext?.getString(R.string.download))
                    }
                }
            }
        }

        val content: VListContent = view.findViewById(R.id.lexicon_label)
        val downloadButton: DownloadButton
        init {
            // The button layout is inflated without a parent and installed as the row's custom
            // widget, so the button sits inside the VListContent rather than in the item layout
            // itself.
            val buttonLayout = LayoutInflater.from(view.context).inflate(R.layout.item_lexicon_download_button, null)
            downloadButton = buttonLayout.findViewById(R.id.download)
            content.setCustomWidgetView(buttonLayout)
            content.subtitleView.setMaxLines(1)
            content.subtitleView.setEllipsize(TextUtils.TruncateAt.END)
        }
    }

    /**
     * Wires a new LexiconSelectionManager to the recycler view when one is given; the manager is
     * also attached to whatever was passed, including null.
     */
    init {
        with(LexiconSelectionManager(context)) {
            recyclerView?.run {
                this.M = this@with
                attach(recyclerView)
                L = selectionListener
            }
            this.attach(recyclerView)
        }
    }

    /**
     * Fires its callback once, 5000 ms after start(); onTick does nothing.
     */
    inner class DownloadTimer(callback: ActionCallback<UnitValue>) : CountDownTimer(5000, 5000) {
        val callback: ActionCallback<UnitValue> = callback

        override fun onTick(millisUntilFinished: Long) {
        }
        override fun onFinish() {
            callback.invoke()
        }

    }
    val downloadIds = arrayListOf<Long>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_lexicon_download, parent, false)
        return VH(inflater)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val itemData = items[position]
        val itemSize = items.size
        vh.content.run {
            when {
                // Card style depends on position: a lone row takes 1, the first row 2, the last
                // row 3 and the rest 4, so three rows get 2, 4, 3. The size check comes first so
                // that a single row is not styled as first.
                itemSize == 1 -> {
                    setCardStyle(1)
                }

                position == 0 -> {
                    setCardStyle(2)
                }
                position == items.size - 1 -> {
                    setCardStyle(3)
                }
                else -> {
                    setCardStyle(4)
                }
            }
        }

        vh.content.setTitle(itemData.lexiconName)
        vh.content.setSubtitle(String.format(
            this.context?.getString(R.string.lexicon_desc) ?: "",
            itemData.wordsNum,
            itemData.hotWords
        ))
        // Only state 1 counts as downloaded. Every other value shows the download button and gets
        // a fresh click listener bound to this position and item.
        val lexiconState = itemData.lexiconState
        if (lexiconState == 1) {
            vh.setButtonState(1)
        } else {
            vh.setButtonState(0)
            vh.downloadButton.setOnClickListener(
                DownloadClickListener(
                    this,
                    vh, position,
                    itemData
                )
            )
        }
        JoviDeviceStateManager.DeviceStateHolder.instance.run {
            // Refreshes a stale accessibility cache the same way the activity's toolbar code does,
            // then gives the row a default AccessibilityDelegateCompat only while talkback is on.
            if (talkbackCache.isStale()) {
                val context = contextRef?.get()
                if (context != null) {
                    val values = NavigationBarUtils.getFlags(context)
                    updateTalkbackSettings(values[0] || values[2])
                    updateAccessibilitySettings(values[1])
                }
            }
            if (talkbackValue.isEnabled()) {
                ViewCompat.setAccessibilityDelegate(vh.itemView, object : AccessibilityDelegateCompat() {})
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Loads the lexicons of the label that the activity was opened for ("labelId" extra), off the
     * main thread, and shows them on the main thread.
     */
    fun loadData() {
        // If the context is not an Activity or the activity lacks the extra, labelId stays null
        // and a fallback id goes to the service.
        val labelId = (context as? Activity)?.intent?.getStringExtra("labelId")
        val loaded = LexiconServiceHolder.service.loadLexiconData(labelId ?: "")
        // The new list and notifyDataSetChanged run together in one main-thread message, so
        // getItemCount and the notify both see the new list.
        Handler(Looper.getMainLooper()).post {
            items = loaded
            notifyDataSetChanged()
        }
    }
}
