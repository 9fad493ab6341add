/*
 * Handles clicks for several views. type decides what target and extra are cast to and what
 * happens: 0 selects a subject or style in AIMemeCreateAdapter, 1 commits a symbol, 2 passes the
 * click to HomePageMenu, and any other value applies a chosen speech candidate to the text field.
 * The listener holds no state of its own. Click timing and the last selected view are kept on the
 * SymbolAdapter, and the speech segments are kept in InputStats.
 */
package com.vivo.ai.ime.emoji.face.aicreate

import android.view.View
import app.callbacks.DispatchListener
import app.speech.InputStats
import app.speech.SpeechComposeInfo
import app.speech.SpeechTask
import app.speech.SpeechWorker
import app.tasks.ActionRunnable
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.panel.view.speechcandidate.SpeechCandidateRVAdapter
import com.vivo.ai.ime.ui.panel.view.stylus.SymbolAdapter
import com.vivo.ai.ime.ui.panel.view.stylus.SymbolPopupWindow
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.penengine.easypicker.menu.HomePageMenu
import com.vivo.penengine.easypicker.toolview.BaseToolView
import ime.present.ImeController
import kotlin.Pair

class MultiClickListener:View.OnClickListener{
    private val type:Int
    private val target:Any
    private val extra:Any

    constructor(type: Int, target: Any, extra: Any) {
    this.type = type
    this.target = target
    this.extra = extra
}

    /**
     * Builds a type 1 listener, with the adapter as target and the symbol as extra.
     */
    constructor(adapter: SymbolAdapter, position: Int, symbol: String) : this(1, adapter, symbol)
    
    override fun onClick(v: View) {
        when(type){
            0 -> {
                val model = target as AIMemeCreateAdapter.ItemModel
                val adapter = extra as AIMemeCreateAdapter
                val itemType = model.type
                // notifyDataSetChanged rebinds every item, so the item that was selected before is
                // redrawn as unselected. Items of other types only get the sound and vibration
                // below.
                if (itemType == AIMemeCreateAdapter.ItemType.SUBJECT_ITEM) {
                    adapter.selectedSubject = model
                    adapter.notifyDataSetChanged()
                } else if (itemType == AIMemeCreateAdapter.ItemType.STYLE_ITEM) {
                    adapter.selectedStyle = model
                    adapter.notifyDataSetChanged()
                }
                // Plays for every type 0 click, whether or not the selection changed.
                android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.instance)
            }
            1 -> {
                val adapter = target as SymbolAdapter
                // Without an item click listener, the click does nothing.
                if (adapter.itemClickListener != null) {
                    v.isSelected = true
                    // The listener must be a DispatchListener whose target is a SymbolPopupWindow.
                    // The symbol is committed only while that window has a listener, and the
                    // cursor is placed after it.
                    if (((adapter.itemClickListener as DispatchListener).target as SymbolPopupWindow).listener != null) {
                        ImeController.Provider.Holder.instance.getInputConnectionProxy()?.commitText(extra as String, 1)
                    }
                    val currentTimeMillis = System.currentTimeMillis()
                    // 快速连续点击时取消上一个按键的选中态
                    if (Math.abs(currentTimeMillis - adapter.lastClickTime) < 100L) {
                        adapter.containerView?.isSelected = false
                    }
                    v.postDelayed(ActionRunnable(27, v), 100L)
                    // Stores this click's time and view for the next click to compare against.
                    adapter.lastClickTime = currentTimeMillis
                    adapter.containerView = v
                }
            }
            2 -> {
                HomePageMenu.onClick(target as HomePageMenu, extra as BaseToolView, v)
            }
            else -> {
                // Needs both a current segment on the adapter and InputStats.currentInfo; if
                // either is missing, the click is ignored.
                val adapter = target as SpeechCandidateRVAdapter
                val itemData = extra as SpeechComposeInfo.SpeechWord
                val segment = adapter.currentInfo
                if (segment != null) {
                    val proId = adapter.proId
                    val info = InputStats.currentInfo
                    if (info != null) {
                        segment.selected = true
                        segment.bestWord = itemData
                        info.clickCount++
                        val sourceLength = segment.sourceWord.length
                        val word = itemData.text
                        val index = segment.position
                        // Example: source "ab" (2) replaced by "abcd" (4) gives an offset of 2, so
                        // a later unselected segment at 5..7 moves to 7..9. Segments that were
                        // already replaced keep their positions.
                        val offset = word.length - sourceLength
                        // 长度变化时平移后续未替换片段的位置
                        if (offset != 0) {
                            val segments = info.candidateWords
                            if (segments != null) {
                                // Only segments after segment.position are shifted, so the clicked
                                // segment keeps its own start and end.
                                for (next in index + 1 until segments.size) {
                                    val following = segments[next]
                                    if (!following.selected) {
                                        following.start += offset
                                        following.end += offset
                                    }
                                }
                            }
                        }
                        val controller = ImeController.Provider.Holder.instance
                        val connection = controller.getInputConnectionProxy()?.getConnection()
                        if (connection != null) {
                            // The composing region is set to the segment's range, replaced with
                            // the word and finished in one batch. finally closes the batch even if
                            // an edit throws.
                            try {
                                connection.beginBatchEdit()
                                connection.setComposingRegion(segment.start, segment.end)
                                connection.setComposingText(word, 1)
                                connection.finishComposingText()
                            } finally {
                                connection.endBatchEdit()
                            }
                        }
                        // Reports the number of alternatives (0 when the copied list is null), the
                        // new word's length and proId.
                        val wordNum = segment.wordListCopy?.size ?: 0
                        val wordLength = word.length
                        PluginAgent.aop(
                            "SpeechCandidate", "onSpeechCandidateClicked", null, InputStats,
                            arrayOf<Any>(
                                mapOf(
                                    Pair("wd_num", wordNum.toString()),
                                    Pair("wd_len", wordLength.toString()),
                                    Pair("pro_id", proId.toString())
                                )
                            )
                        )
                        controller.updateExtractView()
                        val sourceWord = segment.sourceWord
                        // Gives the speech worker the original word and its replacement.
                        SpeechWorker.getHandler().post(SpeechTask(sourceWord, word, 0))
                        // After the last segment the stats are reset; otherwise they are updated
                        // for the next one.
                        if (!info.isLast) {
                            InputStats.update()
                        } else {
                            InputStats.reset()
                        }
                    }
                }
            }
        }
    }


}
