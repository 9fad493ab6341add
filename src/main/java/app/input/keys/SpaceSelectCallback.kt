/*
 * Handles the engine's answer to a space press. With the spaceSelectAssociationalWord setting on
 * and a non-empty word in the result, the word is committed and input finishes from space.
 * Otherwise a plain space is recorded as the last commit and the key code is sent as a key event
 * that is not upper-cased.
 */
package app.input.keys

import android.text.TextUtils
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.panel.BasePanel
import com.vivo.ai.ime.ui.panel.view.candidatebar.CloudWordManager
import callback.EngineResult
import callback.ResultCallback
import ime.present.CommitParams
import app.ime.support.CrashReportConfig

class SpaceSelectCallback(val presenter: PinyinBasePresent, val keyCode: Int) : ResultCallback {
    override fun onResult(result: EngineResult) {
        val word = result.info
        val isShowAssociationalToggle = ImeSettings.getInstance().chineseAssociateConfig.getBooleanValue("spaceSelectAssociationalWord")
        CrashReportConfig.logBooleanWithTag("clickSpace isOpened:", "PinyinbasePresent", isShowAssociationalToggle)
        if (isShowAssociationalToggle) {
            if (!TextUtils.isEmpty(word?.word)) {
                // isFromSpace and lastWordInfo are set on the presenter before the commit.
                presenter.isFromSpace = true
                presenter.lastWordInfo = word
                val commitParams = CommitParams()
                commitParams.content = if (word != null) {
                    // Words with CLIENT_INTERCEPT source commit their practicalContent, and all
                    // others commit the word text, with an empty string in place of null.
                    if (word.source == WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal) {
                        word.practicalContent ?: ""
                    } else {
                        word.word ?: ""
                    }
                } else {
                    ""
                }
                // When there is no word, both source fields fall back to -1.
                commitParams.source = word?.source ?: -1
                commitParams.originalSource = word?.originalSource ?: -1
                presenter.commitText(commitParams)
                presenter.finishInput(BasePanel.ShowFrom.FROM_SPACE)
            } else {
                CloudWordManager.getInstance().recordCommitText(" ")
                presenter.lastCommitText = " "
                presenter.sendKeyEvent(keyCode, false)
            }
        } else {
            CloudWordManager.getInstance().recordCommitText(" ")
            presenter.lastCommitText = " "
            presenter.sendKeyEvent(keyCode, false)
        }
    }
}
