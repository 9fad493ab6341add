/*
 * Shows a full candidate view while input is active. onStartInput builds a CandidateFullView sized
 * by getMargins and getGapPoint, fills its symbol list and makes it the content view.
 * onFinishInput resets composing state where needed, hands the current candidate words back to the
 * top bar's candidate view and detaches the view. candidateFullView is non-null only from a start
 * until the next finish or destroy. A config change that needs recreation replays onDestroy and
 * then onStartInput, so the view is rebuilt with fresh margins and gaps.
 */
package app.candidate.present

import android.graphics.PointF
import android.graphics.RectF
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.main.ImeNavmpl
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateFullView
import com.vivo.ai.ime.ui.panel.TopBarWidget
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.ViewUtils
import candidate.CandidateWordList
import candidate.CandidateWordManager
import engine.result.CoreEngine
import engine.result.EngineRequest
import ime.config.ImeConfig
import ime.config.PresentContext
import ime.config2.CandidateSizeHelper
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.present.PinyinSymbolChecker
import ime.present.Present
import app.dispatch.DispatchRunnable

class CandidateFullPresent : Present() {
    var candidateFullView: CandidateFullView? = null

    override fun getPresentType(): Int = 22

    override fun getPresentTypeContentDesc(): String {
            // Queries the engine synchronously on each call. When find-name mode is on, the
            // person-name full-candidate text fills the slot in desc_kb_now; otherwise an empty
            // string fills it.
            val isFindNameModel =
                CoreEngine.instance.requestSync(EngineRequest.IS_FIND_NAME_MODEL, null).findNameModel
            LogUtil2.logInfo("InputPresent", "isShowFindName=$isFindNameModel ")
            return context.getString(
                R.string.desc_kb_now, if (isFindNameModel) context.getString(R.string.desc_person_name_full_candidate_present) else ""
            )
        }

    /**
     * Inputting is the negation of the engine's input-complete flag, which is read fresh on every
     * call.
     */
    override fun isInputting(): Boolean =
        !CoreEngine.instance.requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).inputComplete

    override fun onCreate() {
    }

    override fun onStartInput() {
        // A new view is built on every start, so the margins and gaps reflect the config at that
        // moment.
        candidateFullView =
            CandidateFullView(context, getMargins(), getGapPoint())
        val symbolList = candidateFullView!!.symbolList
        // Clearing before addAll means the list holds only the loaded symbols; an empty load
        // leaves the list empty.
        symbolList.clear()
        val symbols = PinyinSymbolChecker.loadSymbolListTwo()
        if (!symbols.isEmpty()) {
            symbolList.addAll(symbols)
        }
        // The view is refreshed with the loaded symbols before it is set as content.
        candidateFullView!!.refresh(true)
        setContentView(candidateFullView)
    }

    override fun onFinishInput() {
        val composingController = ComposingController.instance
        val wordInfo = composingController.composingState.wordInfo
        // words from source 1003 keep the composing state
        if (wordInfo == null || wordInfo.source != 1003) {
            composingController.reset(false)
        }
        if (candidateFullView != null) {
            CandidateFullView.resetState()
        }
        // Runs only when the top bar has a candidate bar. Its candidate view is cleared first. A
        // copy of the current candidate words is then taken and handed to a posted runnable, so
        // later changes to the shared list do not alter what is dispatched.
        TopBarWidget.instance.candidateBar?.let {
            it.candidateView?.clearCandidates(
                true,
                false,
                false
            )
            val words = ArrayList<WordInfo>()
            words.addAll(CandidateWordList.getInstance().words)
            it.candidateView?.post(
                DispatchRunnable(
                    14,
                    it,
                    words
                )
            )
        }
        // The view is detached from its parent before the reference is dropped.
        if (candidateFullView != null) {
            ViewUtils.removeFromParent(candidateFullView!!)
        }
        candidateFullView = null
        // Find-name mode is cleared on every finish, whatever the composing word's source.
        CandidateWordManager.setFindNameModel(false)
    }

    override fun onDestroy() {
        if (candidateFullView != null) {
            ViewUtils.removeFromParent(candidateFullView!!)
        }
        candidateFullView = null
    }

    override fun onConfigChanged(config: ImeConfig) {
        super.onConfigChanged(config)
        // Recreation runs only when the config asks for it and the presenter is not destroyed.
        // onDestroy drops the old view, and onStartInput builds a new one.
        if (config.showInfo.needRecreate) {
            if (!isDestroy()) {
                onDestroy()
                onStartInput()
            }
        }
    }

    override fun getPContext(config: ImeConfig): PresentContext {
        // Marks the context as full-candidate and hides the candidate bar and the extra bar.
        return super.getPContext(config).apply {
            this.showCandidateBar = false
            this.fullCandidate = true
            this.showExtraBar = false
        }
    }

    override fun isSupportBlackList(): Boolean {
        return true
    }

    override fun isJpFullCandidate(): Boolean {
        // True only when the previously shown presenter has type 20.
        return ImeNavmpl.instance.getPreviousPresentType() == 20
    }

    override fun getMargins(): RectF {
        val viewManager = ImeViewManagerApi.instance.config
        val horizontalTiny = DeviceUtils.dpToPxFloat(context, 4.0f)
        val topMargin = DeviceUtils.dpToPxFloat(context, 7.0f)
        val skinMargin = DeviceUtils.dpToPxFloat(context, 8.0f)
        val bottomSpace = ImeConfigHelper.getBottomBarSpace(viewManager).toFloat()
        // Branch order decides the result: special mode comes first, then normal-mode landscape,
        // then the left-margin case, and the last branch splits by orientation. The RectF order is
        // left, top, right, bottom, and bottom is always the bottom-bar space. For example,
        // portrait with neither special mode nor left margin gives 0, 5dp, 0 and the bottom-bar
        // space.
        val baseMargin = if (viewManager.isSpecialMode()) {
            RectF(horizontalTiny, topMargin, horizontalTiny, bottomSpace)
        } else if (viewManager.isScreenModeNormal() && viewManager.isLandscape) {
            val horizontal = DeviceUtils.dpToPxFloat(context, 13.0f)
            RectF(horizontal, skinMargin, horizontal, bottomSpace)
        } else if (viewManager.shouldShowLeftMargin()) {
            RectF(topMargin, skinMargin, topMargin, bottomSpace)
        } else {
            if (viewManager.isLandscape) {
                val horizontal = DeviceUtils.dpToPxFloat(context, 5.0f)
                RectF(horizontal, skinMargin, horizontal, bottomSpace)
            } else {
                RectF(0f, DeviceUtils.dpToPxFloat(context, 5.0f), 0f, bottomSpace)
            }
        }
        // The whole rect is scaled by the candidate size calculator, so every dp value above is a
        // pre-scale value.
        return CandidateSizeHelper.calculator.scaleRect(baseMargin)
    }

    override fun getGapPoint(): PointF {
        val viewManager = ImeViewManagerApi.instance.config
        val pf = PointF()
        val horizontalTiny = DeviceUtils.dpToPxFloat(context, 4f)
        val verticalSmall = DeviceUtils.dpToPxFloat(context, 6f)

        val horizontal = DeviceUtils.dpToPxFloat(context, 8f)
        val vertical = DeviceUtils.dpToPxFloat(context, 9f)
        // Uses the same branch order as getMargins. For example, portrait with neither special
        // mode nor left margin gives x=8dp and y=6dp before scaling.
        if (viewManager.isSpecialMode()) {
            pf.x = horizontalTiny
            pf.y = horizontalTiny
        } else if (viewManager.isScreenModeNormal() && viewManager.isLandscape) {
            pf.x = verticalSmall
            pf.y = horizontalTiny
        } else {
            if (viewManager.shouldShowLeftMargin()) {
                pf.x = verticalSmall
                pf.y = verticalSmall
            } else {
                if (viewManager.isLandscape) {
                    pf.x = vertical
                    pf.y = verticalSmall
                } else {
                    pf.x = horizontal
                    pf.y = verticalSmall
                }
            }
        }
        // The gap is scaled by config before it is returned, as the margins are.
        return CandidateSizeHelper.calculator.scalePointByConfig(pf)
    }
}
