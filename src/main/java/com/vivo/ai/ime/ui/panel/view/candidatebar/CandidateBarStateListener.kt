/*
 * Maps candidate bar state callbacks to showing or dismissing the shared composing popup, checking
 * the SplitChoiceState singleton for candidate data. On the show path, the popup gets its source,
 * item content, scale layout and skin before show() is called.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import popup.ComposingPopupHolder
import splitstate.SplitChoiceState
import splitstate.SplitSource

/**
 * 候选栏状态监听器
 *
 * s == 2 时：
 * - type == 0 且存在拆分候选数据时，显示拆分候选弹窗
 * - 否则清空组合状态并关闭弹窗
 */
class CandidateBarStateListener : SplitChoiceState.CandidateEventListener {
    override fun onStateChanged(
        s: Int,
        type: Int
    ) {
        android.support.v4.media.StringErrorHelper.logTwoValues(s, type, "type =", " code =", "CandidateBar")

        // Every state other than 2 returns here without touching composing or the popup.
        if (s != 2) {
            return
        }
        if (type == 0) {
            if (SplitChoiceState.getInstance().candidates.isNotEmpty() || SplitChoiceState.getInstance().splitCandidates.isNotEmpty() || SplitChoiceState.getInstance().choiceCandidates.isNotEmpty() || SplitChoiceState.getInstance().fullCandidates.isNotEmpty()) {
                //显示分割或组合候选
                SplitChoiceState.getInstance().clear(1)
                ComposingPopupHolder.INSTANCE.setSource(SplitSource.FROM_CANDIDATE_BAR)
                ComposingPopupHolder.INSTANCE.updateItemContent()
                ComposingPopupHolder.INSTANCE.updateScaleLayout()
                ComposingPopupHolder.INSTANCE.refreshSkin()
                ComposingPopupHolder.INSTANCE.show()
                return
            }
            ComposingController.clear()
            ComposingPopupHolder.INSTANCE.dismiss()
            return
        }

        // Any non-zero type in state 2 reaches this line and ends the same way as type 0 with all
        // four lists empty.
        ComposingController.clear()
        ComposingPopupHolder.INSTANCE.dismiss()
    }
}
