package app.input

import callback.AddResultCallback
import callback.DeleteCallback
import callback.ResultCallback
import engine.result.EngineType
import ime.service.registry.ExternalKeyboardServiceHolder
import request.AddRequest
import request.ClearRequest
import request.CommitCandidateRequest
import request.DeleteRequest
import request.RecommendParam

/**
 * The handler for input from an external keyboard (EngineType.EXTERENAL) in DataManagerImpl: the
 * external keyboard types with the engine of its input type (wubi, or else pinyin), so each
 * request goes on to that engine's handler, which [handlerOf] gives.
 */
class DeviceStateTask(private val handlerOf: (EngineType) -> BaseInputHandler) : BaseInputHandler() {

    private val handler: BaseInputHandler
        get() = handlerOf(if (ExternalKeyboardServiceHolder.service.getKbConfig().isStroke()) EngineType.WUBI else EngineType.PINYIN)

    override fun onInput(inputParam: AddRequest, callback: AddResultCallback?) = handler.onInput(inputParam, callback)

    override fun onDelete(deleteParam: DeleteRequest, deleteCallback: DeleteCallback?) = handler.onDelete(deleteParam, deleteCallback)

    override fun onSelectCandidate(selectCandidateParam: CommitCandidateRequest, resultCallback: ResultCallback?) =
        handler.onSelectCandidate(selectCandidateParam, resultCallback)

    override fun commitAlignedPinyin(resultCallback: ResultCallback?) = handler.commitAlignedPinyin(resultCallback)

    override fun onClear(clearRequest: ClearRequest) = handler.onClear(clearRequest)

    override fun onRecommend(recommendParam: RecommendParam) = handler.onRecommend(recommendParam)

    override fun loadNextPage() = handler.loadNextPage()
}
