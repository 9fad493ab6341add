/*
 * Handles click, select and long-press events from the candidate adapter. Deletable words open a
 * confirmation dialog, and a confirmed deletion rewrites the shared CandidateWordList and notifies
 * the composing bar. Cloud words go to handleCloudWord and all other words go to selectCandidate.
 * A long press reports a selection index to the top bar's candidate listener, and which index it
 * reports depends on the view's mode and switch state.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.content.Context
import candidate.CandidateWordList
import candidate.CandidateWordManager
import com.vivo.ai.ime.engine.bean.WordInfo
import dialog.DeleteWordDialog
import engine.result.CoreEngine
import com.vivo.ai.ime.ui.panel.TopBarWidget

class CandidateItemClickListener(val candidateView: CandidateFullView,
                                 val context: Context) : CandidateAdapter.ActionListener{
/**
 * A click on a deletable word never selects it; the word is only deleted or left alone.
 */
override fun onCandidateClick(index: Int, wordInfo: WordInfo) {
        if (CandidateWordManager.isDeletableWord(wordInfo)) {
            // The word is only removed after the user confirms in the dialog
            DeleteWordDialog.show(
                context,
                wordInfo,
                object : DeleteWordDialog.Callback {
                    override fun onConfirm() {
                        // The shared list may have shrunk while the dialog was open. If index is
                        // no longer inside it, the deletion is skipped but the view is still
                        // hidden.
                        if (CandidateWordList.instance.words.size > index) {
                            // Null entries are dropped from the result. If deleteSelfMadeWord
                            // itself returns null, null is passed on to setWords.
                            val list = CandidateWordManager.deleteSelfMadeWord(index, wordInfo)?.filterNotNull()
                            CandidateWordList.instance.setWords(list)
                            // The composing bar is notified only after the new list is stored, so
                            // it reads the updated words.
                            CoreEngine.instance.notifyComposingBarObserver()
                        }
                        // This runs whether or not a word was actually deleted.
                        candidateView.updateVisibility(false)
                    }
                })
        } else {
            // Cloud words take a separate path from ordinary candidates on both click and select.
            if (wordInfo.isCloudWord) {
                candidateView.handleCloudWord(index, wordInfo)
            } else {
                candidateView.selectCandidate(index, wordInfo)
            }
        }

    }

/**
 * Unlike a click, a select never checks whether the word is deletable.
 */
override fun onCandidateSelect(index: Int, wordInfo: WordInfo) {
        if (wordInfo.isCloudWord) {
            candidateView.handleCloudWord(index, wordInfo)
        } else {
            candidateView.selectCandidate(index, wordInfo)
        }
    }

override fun onCandidateLongPress(index: Int, wordInfo: WordInfo) {
        // Position of the word in the shared candidate list, -1 if absent
        val realIndex = CandidateWordList.instance.words.indexOf(wordInfo)
        // In mode 1 without the extra area, the view's index may differ from the word's position
        // in the shared list, so realIndex is reported instead. For example, a word at shared
        // position 5 gives onSelectionChanged(5, 0), while a word that is absent (-1) reports
        // nothing.
        if (candidateView.mode == 1) {
            if (!candidateView.showExtra) {
                if (realIndex >= 0) {
                    TopBarWidget.candidateBar?.onCandidateViewListener?.onSelectionChanged(realIndex, 0)
                }
            } else {
                // With the extra area shown, the adapter's own index is passed through as is.
                TopBarWidget.candidateBar?.onCandidateViewListener?.onSelectionChanged(index, 0)
            }
        } else if (candidateView.btnSwitch?.isToggled() == true) {
            if (realIndex >= 0) {
                TopBarWidget.candidateBar?.onCandidateViewListener?.onSelectionChanged(0, 0)
            }
        } else {
            // In every remaining case, index 0 is reported without checking the list.
            TopBarWidget.candidateBar?.onCandidateViewListener?.onSelectionChanged(0, 0)
        }
    }

}
