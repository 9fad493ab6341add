package request

import com.vivo.ai.ime.engine.bean.WordInfo
import engine.result.EngineType

/**
 * Commits a cloud word (EngineRequest.COMMIT_CLOUD).
 */
class CommitCloudRequest(engineType: EngineType? = null, @JvmField val word: WordInfo? = null) : DataRequest(engineType)
