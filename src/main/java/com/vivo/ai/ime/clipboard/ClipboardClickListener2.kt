package com.vivo.ai.ime.clipboard

import android.view.View
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeCreateView
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeResultView
import com.vivo.ai.ime.kb.emoji.R as EmojiR
import com.vivo.ai.ime.setting.fragment.KeyboardSettingFragment
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceDetailView
import com.vivo.ai.ime.translate.view.TranslateView
import com.vivo.ai.ime.ui.panel.view.toolbar.TopBarView
import com.vivo.ai.ime.vmemory.VMemoryImportActivity
import app.util2.ViewUtils
import ime.config2.ImeToastUtils
import ime.present.ImeController
import meme.AIMemeStorage

/**
 * Click listener shared by many views; [type] picks the action and [target] is the object it acts
 * on. 6: the AI meme result's recreate button brings the create layout back, starting from that
 * result. 8: its save button saves the result, unless the saved memes reached their limit.
 * 13: the keyboard mode dialog closes. 14: the split words are extracted and copied. 17: the top
 * bar's back item hides the keyboard; the translate bar's clear button empties its input.
 * 21: the memory import screen is left without importing.
 * Types 4, 11, 15, 16, 23, 24, 25 and 29, which other views hand in, have no action yet.
 */
class ClipboardClickListener2(private val type: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            6 -> {
                val createView = target as AIMemeCreateView
                createView.referenceData = createView.data
                ViewUtils.removeFromParent(createView.resultView)
                createView.resultView = null
                createView.createLayout.visibility = View.VISIBLE
            }
            8 -> {
                val createView = (target as AIMemeResultView).parent as? AIMemeCreateView ?: return
                if (AIMemeStorage.getInstance().isReachLimit()) {
                    ImeToastUtils.showToastResource(EmojiR.string.ai_meme_save_reach_limit_toast, createView.context)
                } else {
                    createView.saveMeme(createView.data)
                }
            }
            13 -> (target as KeyboardSettingFragment).keyboardModeDialog?.dismiss()
            14 -> SplitAndChoiceDetailView.extractAndCopy(target as SplitAndChoiceDetailView)
            17 -> when (target) {
                is TopBarView -> ImeController.instance.hideIME(0)
                is TranslateView -> target.inputEditText.setText("")
            }
            21 -> (target as VMemoryImportActivity).finish()
        }
    }
}
