package app.input

import callback.AddResponse
import callback.AddResultCallback
import callback.DeleteCallback
import callback.EngineResult
import callback.ResultCallback
import com.vivo.ai.ime.engine.bean.WordInfo
import expression.ExpressionHolder
import request.AddRequest
import request.ClearRequest
import request.CommitCandidateRequest
import request.DeleteRequest

/**
 * The English input's handler in DataManagerImpl: typed letters go to the English engine, whose
 * words the candidate bar shows. The letters go on screen as they are typed, so a chosen word
 * replaces them, and the first candidate (the letters as typed) adds nothing.
 */
class EnglishDataManager : BaseInputHandler() {

    /**
     * A key goes to the engine when it is pressed; the request of its click (isFilter) hands the
     * letter back to be put on screen. Either way the bar then shows the engine's words.
     */
    override fun onInput(inputParam: AddRequest, callback: AddResultCallback?) {
        val engine = ExpressionHolder.getInstance().state ?: return
        val key = inputParam.key
        if (key != null && !inputParam.isFilter) {
            engine.addChar(key, inputParam.position)
        } else if (key != null) {
            callback?.onResult(AddResponse(WordInfo(key.commitText)))
        }
        pushCandidateBarData()
    }

    override fun onSelectCandidate(selectCandidateParam: CommitCandidateRequest, resultCallback: ResultCallback?) {
        val engine = ExpressionHolder.getInstance().state ?: return
        val word = selectCandidateParam.word ?: return
        val queryCode = engine.queryCode
        val selected = engine.selectCandidate(word, selectCandidateParam.cursor)?.takeIf { it.word != queryCode }
        resultCallback?.onResult(EngineResult(info = selected, commit = selected?.word ?: "", input = queryCode))
        pushCandidateBarData()
    }

    override fun onDelete(deleteParam: DeleteRequest, deleteCallback: DeleteCallback?) {
        ExpressionHolder.getInstance().state?.deleteChar(deleteParam.cursor) ?: return
        pushCandidateBarData()
    }

    override fun onClear(clearRequest: ClearRequest) {
        ExpressionHolder.getInstance().state?.resetAll(true)
        pushCandidateBarData()
    }
}
