/*
 * Wraps engine calls used by candidate editing. Every member is in the companion object, and the
 * lazy instance carries only a ready flag. Deleting a self-made word sends a command and then
 * reads the candidate list back synchronously. The deletable check, the more-candidates query and
 * the find-name toggle each ask CoreEngine for state first and act on the answer.
 */
package candidate

import com.vivo.ai.ime.engine.bean.WordInfo
import engine.query.MoreCandidateCallback
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineRequest
import engine.result.EngineType

class CandidateWordManager {

    var ready = false

    companion object {
        val instance: CandidateWordManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CandidateWordManager()
        }

        fun deleteSelfMadeWord(index: Int, word: WordInfo): List<WordInfo?>? {
            CoreEngine.getInstance().execute(EngineCommand.DELETE_SELF_MADE_WORD, word, index)
            // The delete is sent first, so the synchronous query that follows returns the list
            // with the word already removed.
            return CoreEngine.getInstance().requestSync(
                EngineRequest.QUERY_CANDIDATE_LIST, null
            ).candidates
        }

        fun isDeletableWord(wordInfo: WordInfo): Boolean {
            val isRecommend: Boolean =
                CoreEngine.getInstance().requestSync(EngineRequest.IS_RECOMMEND, null).isRecommend
            wordInfo.isSelfWord()
            // A word can be deleted only when it is self-made and the engine is not in recommend
            // mode.
            return !isRecommend && wordInfo.isSelfWord()
        }

        fun queryMoreCandidate(index: Int) {
            var engineType: EngineType?
            engineType = if (index == 20) {
                EngineType.JAPAN
            } else if (arrayOf(Integer.valueOf(2), Integer.valueOf(1), Integer.valueOf(42)).contains(Integer.valueOf(index))) {
                EngineType.PINYIN
            } else {
                EngineType.DEFAULT
            }
            CoreEngine.getInstance().requestAsync(
                EngineRequest.QUERY_MORE_CANDIDATE, MoreCandidateCallback(
                    engineType,
                    6
                ), null
            )
        }

        fun setFindNameModel(enabled: Boolean) {
            // Enabling always sends the command. Disabling sends it only when the engine reports
            // that find-name mode is on, so an off engine gets no redundant command.
            if (enabled) {
                CoreEngine.getInstance().execute(EngineCommand.SET_FIND_NAME_MODEL, true)
            } else if (CoreEngine.getInstance()
                    .requestSync(EngineRequest.IS_FIND_NAME_MODEL, null).isFindNameModel
            ) {
                CoreEngine.getInstance().execute(EngineCommand.SET_FIND_NAME_MODEL, false)
            }
        }
    }
}
