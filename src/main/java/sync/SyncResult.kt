package sync

import com.vivo.ai.ime.engine.bean.ComposingInfo
import com.vivo.ai.ime.engine.bean.NativeTimecostInfo
import com.vivo.ai.ime.engine.bean.StatusInfo
import com.vivo.ai.ime.engine.bean.WordInfo

/**
 * The answer to a synchronous engine request (CoreEngine.requestSync): the request type decides
 * which of these the engine fills; the others keep what the engine service preset.
 */
class SyncResult {
    var candidateList: List<WordInfo>? = null

    /** The answer to QUERY_CANDIDATE_LIST, empty without one. */
    val candidates: List<WordInfo>
        get() = candidateList.orEmpty()
    var inputCompleted: Boolean = true

    /** The answer to QUERY_INPUT_COMPLETE, under the names that its callers read it by. */
    val success: Boolean
        get() = inputCompleted
    val result: Boolean
        get() = inputCompleted
    val isResult: Boolean
        get() = inputCompleted
    val inputComplete: Boolean
        get() = inputCompleted
    var pinyinList: List<String>? = null
    var queryCode: String? = null
    /** The answer to QUERY_CODE under the name that its callers read it by ("" when none). */
    val content: String
        get() = queryCode ?: ""
    var cloudQueryCode: String? = null
    var remainingInput: String? = null
    var operationWordVersion: String? = null
    var featureWordsVersion: Map<String, String>? = null
    var statusInfo: Array<StatusInfo>? = null
    var localCornerWordList: List<WordInfo>? = null
    var composingInfo: ComposingInfo? = null
    var alignComposingInfo: ComposingInfo? = null
    var calculatorInfo: Any? = null
    var cloudInDown: Boolean? = null
    var corePresentType: Int = 0
    var currentStatus: Int = 0
    var findNameModel: Boolean = false
    val isFindNameModel: Boolean
        get() = findNameModel
    var showFindName: Boolean = false
    var haveNextPage: Boolean = false
    var highLightedLength: Int = 0
    var mergeBeforeFirstWord: WordInfo? = null
    var mergeCloudInDownResult: String? = null
    var overlong: Boolean = false
    var recommend: Boolean = false
    val isRecommend: Boolean
        get() = recommend
    var queryTimecostInfo: NativeTimecostInfo? = null
    val timecostInfo: NativeTimecostInfo?
        get() = queryTimecostInfo
    var recommendTimecostInfo: NativeTimecostInfo? = null
    var softKeyTouchArea: Map<Int, ArrayList<Int>>? = null
}
