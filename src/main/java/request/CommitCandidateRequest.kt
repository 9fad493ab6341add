package request

import com.vivo.ai.ime.engine.bean.WordInfo
import engine.result.EngineType

/**
 * Commits a candidate (EngineRequest.COMMIT_CANDIDATE): the word at index cursor of the candidate
 * list, for the reason given; code is the text that a space commits.
 */
class CommitCandidateRequest(
    engineType: EngineType? = null,
    @JvmField var word: WordInfo? = null,
    @JvmField var cursor: Int = 0,
    @JvmField var commitType: CommitReason = CommitReason.BY_CLICK_CANDIDATE,
    @JvmField var code: String? = null,
    @JvmField var associate: Boolean = false,
    @JvmField var mixture: Boolean = false
) : DataRequest(engineType)
