package app.input

import app.engine.state.ComposingState
import callback.AddResultCallback
import callback.AlignResult
import callback.DeleteCallback
import callback.EngineResult
import callback.ResultCallback
import com.vivo.ai.ime.datamanager.datadrive.DataDriveCenter
import com.vivo.ai.ime.datamanager.datadrive.DataObserverCall
import expression.ExpressionHolder
import request.AddRequest
import request.ClearRequest
import request.CommitCandidateRequest
import request.DeleteRequest

/**
 * The Japanese input's handler in DataManagerImpl: typed romaji go to the Japanese engine, whose
 * kana the composing bar shows and whose words the candidate bar shows; a chosen word is committed.
 */
class JapanDataManager : BaseInputHandler() {

    override fun onInput(inputParam: AddRequest, callback: AddResultCallback?) {
        val engine = ExpressionHolder.getInstance().state ?: return
        inputParam.key?.let { engine.addChar(it, inputParam.position) }
        refreshAllBars(false)
    }

    override fun onSelectCandidate(selectCandidateParam: CommitCandidateRequest, resultCallback: ResultCallback?) {
        val engine = ExpressionHolder.getInstance().state ?: return
        val word = selectCandidateParam.word ?: return
        val selected = engine.selectCandidate(word, selectCandidateParam.cursor)
        resultCallback?.onResult(EngineResult(info = selected, commit = selected?.word ?: ""))
        // A word that ends the input leaves the bars to the commit's reset; a part of it leaves the rest.
        if (!engine.isInputCompleted) {
            refreshAllBars(false)
        }
    }

    /** A delete takes back a typed letter; with nothing typed, the callback deletes in the editor. */
    override fun onDelete(deleteParam: DeleteRequest, deleteCallback: DeleteCallback?) {
        val engine = ExpressionHolder.getInstance().state ?: return
        val align = engine.composingInfo?.alignInfo ?: ""
        val isInputCompleted = engine.isInputCompleted
        if (!isInputCompleted) {
            engine.deleteChar(deleteParam.cursor)
        }
        deleteCallback?.onResult(AlignResult(align, isInputCompleted))
        refreshAllBars(false)
    }

    override fun onClear(clearRequest: ClearRequest) {
        ExpressionHolder.getInstance().state?.resetAll(true)
        refreshAllBars(false)
    }

    override fun refreshAllBars(refreshFromHistory: Boolean) {
        val engine = ExpressionHolder.getInstance().state ?: return
        DataDriveCenter.dispatch(
            "KEY_DATA_OBSERVER_COMPOSING_BAR",
            DataObserverCall(ComposingState(engine.composingInfo), "KEY_DATA_OBSERVER_COMPOSING_BAR")
        )
        pushCandidateBarData()
    }
}
