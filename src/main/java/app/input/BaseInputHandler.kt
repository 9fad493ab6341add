/*
 * Handlers reach the current engine only through ExpressionHolder.getInstance().state, and the
 * steps that act here skip quietly when it is null. Bar data moves in two stages: a handler posts
 * it to DataDriveCenter under a key, then a notify call flushes it; pushCandidateBarData does both
 * for the candidate bar. The companion's execute turns an EngineCommand and a loose argument list
 * into one engine call and wraps the answer in an EngineResult.
 */
package app.input

import app.engine.state.CandidateWords
import callback.AddResultCallback
import callback.DeleteCallback
import callback.ResultCallback
import com.vivo.ai.ime.datamanager.datadrive.DataDriveCenter
import com.vivo.ai.ime.datamanager.datadrive.DataObserverCall
import com.vivo.ai.ime.engine.bean.WordInfo
import engine.result.EngineCommand
import engine.result.EngineResult
import expression.ExpressionHolder
import listener.InputCodeListener
import org.json.JSONObject
import request.AddRequest
import request.ClearRequest
import request.CommitCandidateRequest
import request.CommitCloudRequest
import request.CommitSymbolRequest
import request.DeleteRequest
import request.FilterPinyinRequest
import request.RecommendParam
import request.UpdateCouldWordRequest
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The input handler that DataManagerImpl picks by engine type. Each request has a step here; the
 * base does nothing for a step that belongs to one input method, and each handler overrides the
 * steps of its own. The bar notifications deliver what the handlers posted to DataDriveCenter.
 */
open class BaseInputHandler {

    /** Delivers the bar data that the handlers posted; every bar's data goes out in one pass. */
    class BarNotifier {
        /**
         * force is unused and the choice of method makes no difference: a candidate notify also
         * delivers composing or symbol data waiting in DataDriveCenter.
         */
        fun notifyCandidateBarObserver(force: Boolean) = DataDriveCenter.flush()
        fun notifyComposingBarObserver(force: Boolean) = DataDriveCenter.flush()
        fun notifySymbolListObserver(force: Boolean) = DataDriveCenter.flush()
        fun notifyCloudWordsObserver(force: Boolean) = DataDriveCenter.flush()
    }

    /** Rebuilds every bar of the handler, as after a change that the handler didn't make. */
    inner class Refresher {
        /**
         * Calls refreshAllBars, which is empty here, so a refresh does something only in a handler
         * that overrides it.
         */
        fun refresh(refreshFromHistory: Boolean) = refreshAllBars(refreshFromHistory)
    }

    /**
     * This is the notifier above, not DataDriveCenter itself; the notify methods below go through
     * it.
     */
    val dataDriveCenter = BarNotifier()
    val dataRefresher = Refresher()

    /**
     * Empty steps: a handler without an override ignores the request, and the base never calls any
     * callback passed in, so a caller waiting on one gets no answer.
     */
    open fun onRecommend(recommendParam: RecommendParam) {}
    open fun onInput(inputParam: AddRequest, callback: AddResultCallback?) {}
    open fun onAddWubi(inputParam: AddRequest, callback: AddResultCallback?) {}
    open fun onDelete(deleteParam: DeleteRequest, deleteCallback: DeleteCallback?) {}
    open fun onSelectPinyin(selectPinyinParam: FilterPinyinRequest, resultCallback: ResultCallback?) {}
    open fun onSelectLeftList(selectLeftListParam: CommitSymbolRequest, resultCallback: ResultCallback?) {}
    open fun onSelectCandidate(selectCandidateParam: CommitCandidateRequest, resultCallback: ResultCallback?) {}
    open fun onSelectCandidateWord(wordInfo: WordInfo?, resultCallback: ResultCallback?) {}
    open fun onSelectWordComposed(wordInfo: WordInfo?, resultCallback: ResultCallback?) {}
    open fun onSelectCloud(selectCloudParam: CommitCloudRequest, resultCallback: ResultCallback?) {}
    open fun requestCommitBySpace(commit: String?, word: WordInfo?, cursor: Int, resultCallback: ResultCallback?) {}
    open fun commitPinyin(resultCallback: ResultCallback?) {}
    open fun commitAlignedPinyin(resultCallback: ResultCallback?) {}
    open fun onClear(clearRequest: ClearRequest) {}
    open fun onCloudRequest(request: UpdateCouldWordRequest?) {}
    open fun requestChatRecommend(query: String?) {}
    open fun refreshAllBars(refreshFromHistory: Boolean) {}

    /**
     * This call and the two below act on the current engine and do nothing when ExpressionHolder
     * holds none.
     */
    open fun onClientUpdate() {
        ExpressionHolder.getInstance().state?.refreshClient()
    }

    open fun loadNextPage() {
        ExpressionHolder.getInstance().state?.queryMore()
    }

    /** Hands the experimental call (a JSON object with its "api") to the engine as is. */
    open fun callExperimentalApi(json: JSONObject) {
        // The JSON goes over as its compact text; setExtraParameter's Boolean answer is dropped
        // here, whereas SET_EXTRA_PARAMETER in execute returns it.
        ExpressionHolder.getInstance().state?.setExtraParameter(json.toString())
    }

    /** Posts the engine's candidates to the candidate bar (enabled once the input is over) and delivers them. */
    protected fun pushCandidateBarData() {
        // With no engine nothing is posted and no notify runs, so the candidate bar keeps its last
        // data.
        val engine = ExpressionHolder.getInstance().state ?: return
        val words = CandidateWords()
        words.enabled = engine.isInputCompleted
        words.query = engine.queryCode
        words.setWords(engine.candidateList)
        // The same key names both the slot and the call; posting alone doesn't deliver the words,
        // the notify on the next line does.
        DataDriveCenter.dispatch("KEY_DATA_OBSERVER_CANDIDATEBAR", DataObserverCall(words, "KEY_DATA_OBSERVER_CANDIDATEBAR"))
        notifyCandidateBar()
    }

    /**
     * Open so a handler can change how its bars are told; the base always passes force true.
     */
    open fun notifyCandidateBar() = dataDriveCenter.notifyCandidateBarObserver(true)
    open fun notifyComposingBar() = dataDriveCenter.notifyComposingBarObserver(true)
    open fun notifySymbolList() = dataDriveCenter.notifySymbolListObserver(true)

    companion object {
        // One list shared by every handler; being copy-on-write, each iteration sees a snapshot,
        // so listeners can be added or removed while a pass runs.
        @JvmField
        val inputCodeListeners = CopyOnWriteArrayList<InputCodeListener>()

        /** Runs the command on the current engine; with no engine it answers an error. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun execute(command: EngineCommand, vararg args: Any?): EngineResult {
            // Without an engine the answer is ErrorResult before any argument is read, so a bad
            // argument list goes unnoticed then.
            val engine = ExpressionHolder.getInstance().state ?: return EngineResult.ErrorResult()
            // Lenient readers: a missing index or a value of the wrong type gives false, 0 or an
            // empty string instead of an exception; e.g. execute(SET_EDIT_MODE) with no arguments
            // calls setEditMode(false), and str turns an Int 5 into "5".
            fun bool(i: Int) = args.getOrNull(i) as? Boolean ?: false
            fun int(i: Int) = args.getOrNull(i) as? Int ?: 0
            fun str(i: Int) = args.getOrNull(i)?.toString() ?: ""
            // Commands that answer a value wrap it in the matching result type; those that return
            // nothing run their call inside also and yield the shared UnitResult.
            return when (command) {
                // Direct reads such as args[1] as WordInfo are strict, unlike the helpers: too few
                // arguments throw ArrayIndexOutOfBoundsException and a wrong type throws
                // ClassCastException.
                EngineCommand.ADD_CANDIDATE_AT -> EngineResult.UnitResult.also { engine.insertCandidate(int(0), args[1] as WordInfo) }
                EngineCommand.ADD_FORM_NAMES -> EngineResult.BooleanResult(engine.addFormNames(args[0] as List<String>))
                // A null from the engine becomes 0 here, and an empty list for
                // GET_FEATURE_WORDS_ID, so the caller can't tell a null from a real 0.
                EngineCommand.CLEAN_LOCAL_MEMORIZED_WORD -> EngineResult.IntResult(engine.cleanAllMemorizedWord() ?: 0)
                EngineCommand.CLEAR_CANDIDATE_LIST -> EngineResult.UnitResult.also { engine.clearCandidateList() }
                EngineCommand.CLEAR_MEMORY_CONTEXT_LIST -> EngineResult.UnitResult.also { engine.clearMemoryContextList() }
                EngineCommand.CLEAR_QUERY_CONTEXT -> EngineResult.UnitResult.also { engine.clearQueryContext(bool(0)) }
                EngineCommand.CLEAR_RECOMMEND_CACHE -> EngineResult.UnitResult.also { engine.clearRecommendCache() }
                EngineCommand.CLEAR_V_CONTACTS -> EngineResult.UnitResult.also { engine.clearVContacts() }
                // The fuzzy items are copied into a new ArrayList before the engine gets them.
                EngineCommand.CONFIG_FUZZY_LIST -> EngineResult.BooleanResult(engine.configFuzzyList(ArrayList(args[0] as List<com.vivo.ai.ime.pinyinengine.databean.FuzzyItem>)))
                EngineCommand.CONFIG_KEYBOARD -> EngineResult.UnitResult.also { engine.setConfig(args[0] as com.vivo.ai.ime.engine.KeyboardConfig) }
                // The stroke IntArray passes as is; a missing text argument reads as an empty
                // string and a missing flag as false.
                EngineCommand.DECODE_HANDWRITING -> EngineResult.BooleanResult(engine.decodeHandwriting(args[0] as IntArray, str(1), bool(2)))
                EngineCommand.DELETE_MEMORY_WORD -> EngineResult.UnitResult.also { engine.deleteMemoryWord(int(0), int(1), bool(2)) }
                EngineCommand.DELETE_SELF_MADE_WORD -> EngineResult.BooleanResult(engine.deleteSelfMadeWord(args[0] as WordInfo, int(1)))
                EngineCommand.DO_MEMORY_ENGLISH_WORD -> EngineResult.UnitResult.also { engine.doMemoryEnglishWord(args[0] as WordInfo) }
                EngineCommand.EXTRACT_SELF_MADE_WORDS -> EngineResult.UnitResult.also { engine.extractSelfMadeWords() }
                EngineCommand.GET_FEATURE_WORDS_ID -> EngineResult.StringListResult(engine.getFeatureWordsId(int(0)) ?: emptyList())
                EngineCommand.GET_MEMORY_JSON -> EngineResult.StringResult(engine.getMemoryJson(int(0), int(1), str(2)))
                EngineCommand.HW_MEMORY_BACKSPACE -> EngineResult.IntResult(engine.hwMemoryBackspace())
                EngineCommand.INIT_CLIENT_WORD -> EngineResult.UnitResult.also { engine.initClientWord(args[0] as android.content.Context) }
                EngineCommand.INIT_VOICE_MEM_WORD -> EngineResult.BooleanResult(engine.initVoiceMemoryWord(str(0)))
                // The contacts are read from index 1; this command leaves index 0 unread.
                EngineCommand.LOAD_V_CONTACTS -> EngineResult.BooleanResult(engine.addContact(ArrayList(args[1] as List<com.vivo.ai.ime.engine.bean.ContactInfo>)))
                EngineCommand.MEMORIZED_WORD_FILE_RENAME -> EngineResult.IntResult(engine.memorizedWordFileRename(str(0)) ?: 0)
                EngineCommand.MEMORIZED_WORD_FILE_RETRIEVE -> EngineResult.IntResult(engine.memorizedWordFileRetrieve(str(0)) ?: 0)
                EngineCommand.OPEN_OR_CLOSE_FORM_FILL_SWITCH -> EngineResult.UnitResult.also { engine.openOrCloseFormFillSwitch(bool(0)) }
                EngineCommand.OPEN_OR_CLOSE_WORD -> EngineResult.UnitResult.also { engine.openOrCloseWord(int(0), bool(1)) }
                EngineCommand.OPERATE_WORDINFO_LIST -> EngineResult.BooleanResult(engine.operateWordinfoList(args[0] as List<WordInfo>, int(1), int(2)))
                EngineCommand.REFRESH_DYNAMIC -> EngineResult.BooleanResult(engine.refreshDynamic())
                EngineCommand.REFRESH_REMEMBER_WORDS -> EngineResult.UnitResult.also { engine.refreshRememberWords() }
                EngineCommand.RELEASE_VOICE_MEM_WORD -> EngineResult.BooleanResult(engine.releaseMemoryWords())
                EngineCommand.RELOAD_MEMORY_MODEL -> EngineResult.BooleanResult(engine.reloadMemoryModel())
                EngineCommand.RESET -> EngineResult.UnitResult.also { engine.resetAll(bool(0)) }
                EngineCommand.SET_EDIT_MODE -> EngineResult.UnitResult.also { engine.setEditMode(bool(0)) }
                EngineCommand.SET_EMOJI_SWITCH -> EngineResult.UnitResult.also { engine.setEmojiSwitch(bool(0)) }
                EngineCommand.SET_EXTRA_PARAMETER -> EngineResult.BooleanResult(engine.setExtraParameter(str(0)))
                EngineCommand.SET_FIND_NAME_MODEL -> EngineResult.UnitResult.also { engine.setFindNameModel(bool(0)) }
                EngineCommand.SET_FORM_FILL_NAME -> EngineResult.UnitResult.also { engine.setFormFillName(str(0)) }
                EngineCommand.SET_INDUSTRY_MODE -> EngineResult.IntResult(engine.setIndustryMode(bool(0)))
                EngineCommand.SET_MEMORY_HANDWRITE -> EngineResult.IntResult(engine.setMemoryHandWrite(str(0), str(1)))
                EngineCommand.SET_QUERY_CLOUD_IN_DOWN -> EngineResult.UnitResult.also { engine.setQueryCloudInDown(bool(0)) }
                EngineCommand.SET_RECOMMEND_SWITCH -> EngineResult.IntResult(engine.setRecommendSwitch(bool(0)))
                EngineCommand.SET_TRADITIONAL_SWITCH -> EngineResult.IntResult(engine.setTraditionalSwitch(bool(0)))
                EngineCommand.UNINSTALL_VOCABULARY -> EngineResult.IntResult(engine.unInstallVocabulary(args[0] as List<String>))
                // The engine takes position, flag, then words, but args keep the words at 1 and
                // the flag at 2; e.g. execute(UPDATE_CANDIDATE_LIST, 3, words, true) calls
                // addCandidates(3, true, words).
                EngineCommand.UPDATE_CANDIDATE_LIST -> EngineResult.UnitResult.also { engine.addCandidates(int(0), bool(2), args[1] as List<WordInfo>) }
                // The engine has no step of its own for the rest (records, flags, field ids).
                else -> EngineResult.UnitResult
            }
        }
    }
}
