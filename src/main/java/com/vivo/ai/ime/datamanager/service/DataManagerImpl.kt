/*
 * Routes input-method engine calls either to a per-keyboard input handler or to the shared engine
 * state that ExpressionHolder holds. A when over EngineType picks the handler, and every unlisted
 * type falls back to the base handler. Asynchronous requests are matched first by request kind,
 * then by request class, before they reach that handler. Synchronous queries read the engine state
 * directly and fill a SyncResult whose preset defaults stand whenever that state is null. UI
 * observers are kept in DataDriveCenter under fixed string keys, and the calculator path
 * dispatches to the candidate-bar key, rebuilding an expression from the text before the cursor
 * and pushing its result as candidates.
 */
package com.vivo.ai.ime.datamanager.service

import app.engine.vivo.CompositeHelper
import app.input.BaseInputHandler
import app.input.CandidateHandler
import app.input.ComposingInputHandler
import app.input.DeviceStateTask
import app.input.EnglishDataManager
import app.input.JapanDataManager
import app.input.NumberDataManager
import app.input.PinyinDataManager
import app.input.WubiDataManager
import app.util2.LogUtil2
import calculator.Calculator
import calculator.EditorTextReader
import callback.AddResultCallback
import callback.Callback
import callback.DeleteCallback
import callback.EngineResult as CommitResult
import callback.ResultCallback
import candidate.CandidateWordList
import candidatebar.CandidateBarData
import com.vivo.ai.ime.datamanager.datadrive.DataDriveCenter
import com.vivo.ai.ime.datamanager.datadrive.DataObserverCall
import com.vivo.ai.ime.engine.ClientDataInserter
import com.vivo.ai.ime.engine.CoreConfig
import com.vivo.ai.ime.engine.IDataInserter
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.ui.panel.TopBarWidget
import com.xiaojinzi.component.anno.ServiceAnno
import engine.result.CandidateBarObserver
import engine.result.CloudWordObserver
import engine.result.ComposingBarObserver
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineRequest
import engine.result.EngineResult
import engine.result.EngineType
import engine.result.SymbolListObserver
import engine.result.UIObserver
import expression.ExpressionHolder
import expression.ExpressionResult
import listener.InputCodeListener
import org.json.JSONObject
import request.AddRequest
import request.ClearRequest
import request.CommitCandidateRequest
import request.CommitCloudRequest
import request.CommitReason
import request.CommitSymbolRequest
import request.DataRequest
import request.DeleteRequest
import request.EngineQueryAlignParam
import request.FilterPinyinRequest
import request.RecommendParam
import request.RollbackRequest
import request.SpecialWordParam
import request.UpdateCouldWordRequest
import sync.SyncResult
import vivo.util.VLog

/**
 * Registered through the component library's service annotation as a singleton provider of
 * CoreEngine, so the handler fields below belong to that one instance.
 */
@ServiceAnno(singleTon = true,value = [CoreEngine::class])
class DataManagerImpl : CoreEngine {
    private val TAG = "DataManagerImpl"
    private val mPinyinDataManager = PinyinDataManager()
    private val mEnglishDataManager = EnglishDataManager()
    private val mStrokeDataManager = ComposingInputHandler()
    private val mHwDataManager = CandidateHandler()
    /**
     * DeviceStateTask gets getDataManager as a function reference, so it can look up the other
     * handlers by EngineType through this class's mapping.
     */
    private val mExternalDataManager = DeviceStateTask(::getDataManager)
    /**
     * Fallback handler, returned for DEFAULT and for every type that getDataManager does not list.
     */
    private val mBaseDataManager = BaseInputHandler()
    private val mWuBiDataManager = WubiDataManager()
    private val mJapanDataManager = JapanDataManager()
    private val mNumberDataManager = NumberDataManager()

    /**
     * Maps a keyboard type to its handler; both HANDWRITING and KB_HANDWRITING return the same
     * CandidateHandler instance, so state kept in that handler is shared between the two, e.g.
     * KB_HANDWRITING and HANDWRITING both yield mHwDataManager.
     */
    private fun getDataManager(keyBoardType: EngineType):BaseInputHandler{
        return when(keyBoardType){
            EngineType.PINYIN->mPinyinDataManager
            EngineType.ENGLISH->mEnglishDataManager
            EngineType.WUBI->mWuBiDataManager
            EngineType.STROKE->mStrokeDataManager
            EngineType.HANDWRITING,EngineType.KB_HANDWRITING->mHwDataManager
            EngineType.EXTERENAL->mExternalDataManager
            EngineType.JAPAN-> mJapanDataManager
            EngineType.NUM-> mNumberDataManager
            else->mBaseDataManager
        }
    }

    override fun addDataInserter(inserter: IDataInserter) {
        getDataManager(EngineType.DEFAULT)
        // With no engine state yet (the engine loads once the window shows) the inserter is kept
        // in the client list, which the engine's models tell once it is set.
        val engine = ExpressionHolder.getInstance().state
        engine?.addDataInserter(inserter) ?: ClientDataInserter.instance.addDataInserter(inserter)
    }

    /**
     * The listener list is a static member of BaseInputHandler, so a listener added here is seen
     * by every handler instance, not just the one the current keyboard uses.
     */
    override fun addInputCodeListener(listener: InputCodeListener) {
        getDataManager(EngineType.DEFAULT)
        BaseInputHandler.inputCodeListeners.add(listener)
    }

    /**
     * Observers are routed by runtime type to one of four keys; the checks run in order, so an
     * object implementing two of these interfaces is kept only under the first matching key, and
     * any other UIObserver subtype is ignored without a log.
     */
    override fun addUIObserver(observer: UIObserver<*>) {
        getDataManager(EngineType.DEFAULT)
        when(observer){
            is CandidateBarObserver->{
                DataDriveCenter.addObserver("KEY_DATA_OBSERVER_CANDIDATEBAR",observer)
            }
            is ComposingBarObserver->{
                DataDriveCenter.addObserver("KEY_DATA_OBSERVER_COMPOSING_BAR",observer)
            }
            is SymbolListObserver->{
                DataDriveCenter.addObserver("KEY_DATA_OBSERVER_SYMBOLIST",observer)
            }
            is CloudWordObserver->{
                DataDriveCenter.addObserver("KEY_DATA_OBSERVER_CLOUDWORD",observer)
            }
        }
    }

    /**
     * Empties the shared static list, dropping listeners added by any caller, not only those added
     * through this instance.
     */
    fun clearInputCodeListeners() {
        getDataManager(EngineType.DEFAULT)
        BaseInputHandler.inputCodeListeners.clear()
    }

    /**
     * The spread operator passes the varargs on as separate arguments, so the static execute sees
     * the same values the caller passed here.
     */
    override fun execute(operationType: EngineCommand, vararg  values: Any?): EngineResult {
        getDataManager(EngineType.DEFAULT)
        return BaseInputHandler.execute(operationType,*values)
    }

    /**
     * A missing engine state reads as false, the same answer as a model that is not loaded.
     */
    override fun isLoadedByType(coreType: Int, modelType: Int): Boolean {
        getDataManager(EngineType.DEFAULT)
        val engine = ExpressionHolder.getInstance().state
        return engine?.isLoadedByType(coreType,modelType)?:false
    }

    /**
     * Returns 0 without touching the engine when coreType is -1, null when the engine state is
     * absent, else the engine's own return value; coreConfig must be non-null, since the !! throws
     * NullPointerException on null.
     */
    override fun loadCoreModel(coreConfig: CoreConfig?): Int? {
        getDataManager(EngineType.DEFAULT)
        var ret:Int? = 0
        if (coreConfig!!.coreType != -1)
        {
            val engine = ExpressionHolder.getInstance().state
            ret = engine?.loadCoreModel(coreConfig)
        }
        return ret
    }

    /**
     * DEFAULT resolves to the base handler, so all three notify methods go through
     * mBaseDataManager whatever keyboard is active.
     */
    override fun notifyCandidateBarObserver() {
        getDataManager(EngineType.DEFAULT).notifyCandidateBar()
    }

    override fun notifyComposingBarObserver() {
        getDataManager(EngineType.DEFAULT).notifyComposingBar()
    }

    override fun notifySymbolListObserver() {
        getDataManager(EngineType.DEFAULT).notifySymbolList()
    }

    /**
     * Mirrors addDataInserter: with engine state present removal goes to the engine, otherwise to
     * the client list.
     */
    override fun removeDataInserter(inserter: IDataInserter) {
        getDataManager(EngineType.PINYIN)
        val engine = ExpressionHolder.getInstance().state
        engine?.removeDataInserter(inserter) ?: ClientDataInserter.instance.removeDataInserter(inserter)
    }

    override fun removeInputCodeListener(listener: InputCodeListener) {
        getDataManager(EngineType.DEFAULT)
        BaseInputHandler.inputCodeListeners.remove(listener)
    }

    /**
     * Uses the same type-to-key mapping as addUIObserver; an observer is only removed from the key
     * it was added under.
     */
    override fun removeUIObserver(observer: UIObserver<*>) {
        getDataManager(EngineType.DEFAULT)
        when(observer){
            is CandidateBarObserver->{
                DataDriveCenter.removeObserversByKey("KEY_DATA_OBSERVER_CANDIDATEBAR",observer)
            }
            is ComposingBarObserver->{
                DataDriveCenter.removeObserversByKey("KEY_DATA_OBSERVER_COMPOSING_BAR",observer)
            }
            is SymbolListObserver->{
                DataDriveCenter.removeObserversByKey("KEY_DATA_OBSERVER_SYMBOLIST",observer)
            }
            is CloudWordObserver->{
                DataDriveCenter.removeObserversByKey("KEY_DATA_OBSERVER_CLOUDWORD",observer)
            }
        }
    }

    /**
     * The handler is chosen by the request's engineType. A request whose class does not fit its
     * kind is only logged, so the callback is never called. Callbacks are narrowed with as?, so a
     * callback of the wrong type becomes null instead of throwing.
     */
    override fun requestAsync(requestType: EngineRequest, dataRequest: DataRequest, callback: Callback<*>?) {
        var dataManager = getDataManager(dataRequest.engineType)
        LogUtil2.logInfo("BaseDataManager","request type:$requestType")
        when(requestType){
            EngineRequest.ASSOCIATE->{
                if(dataRequest is RecommendParam){
                    dataManager.onRecommend(dataRequest)
                }else{
                    LogUtil2.logInfo("BaseDataManager","requestDoRecommend type not match!!!")
                }
            }
            EngineRequest.ADD->{
                if(dataRequest is AddRequest){
                    dataManager.onInput(dataRequest,callback as? AddResultCallback)
                }else{
                    LogUtil2.logInfo("BaseDataManager","requestInput type not match!!!")
                }
            }
            EngineRequest.DEL->{
                if(dataRequest is DeleteRequest){
                    dataManager.onDelete(dataRequest,callback as? DeleteCallback)
                }else{
                    LogUtil2.logInfo("BaseDataManager","requestDelete type not match!!!")
                }
            }
            EngineRequest.ROLLBACK->{
                if(dataRequest is RollbackRequest){
                    val cursorIndex = dataRequest.cursorIndex
                    LogUtil2.logInfo("BaseDataManager", "requestRollback cursorIndex:$cursorIndex")
                    // Rollback goes straight to the engine state rather than to the handler; with
                    // no state it does nothing.
                    ExpressionHolder.getInstance().state?.rollBack(cursorIndex)
                }else{
                    LogUtil2.logInfo("BaseDataManager","requestRollback type not match!!!")
                }
            }
            EngineRequest.FILTER_PINYIN->{
                if(dataRequest is FilterPinyinRequest){
                    dataManager.onSelectPinyin(dataRequest,callback  as? ResultCallback)
                }else{
                    LogUtil2.logInfo("BaseDataManager","requestSelectPinyin type not match!!!")
                }
            }
            EngineRequest.COMMIT_SYMBOL->{
                if(dataRequest is CommitSymbolRequest){
                    dataManager.onSelectLeftList(dataRequest,callback  as? ResultCallback)
                }else{
                    LogUtil2.logInfo("BaseDataManager","requestSelectLeftList type not match!!!")
                }
            }
            EngineRequest.COMMIT_PINYIN->{
                // No request-class check here; only the callback is passed on.
                dataManager.commitPinyin(callback  as? ResultCallback)
            }
            EngineRequest.ADD_WUBI->{
                if(dataRequest is AddRequest) {
                    dataManager.onAddWubi(dataRequest,callback as? AddResultCallback)
                }else{
                    LogUtil2.logInfo("BaseDataManager","requestExternalKBWuBiAddChar type not match!!!")
                }
            }
            EngineRequest.COMMIT_CANDIDATE->{
                if(dataRequest is CommitCandidateRequest){
                    // True when any current candidate came from recommendation, false when none
                    // did, and null when there is no engine state.
                    val requestInputType = ExpressionHolder.getInstance().state?.getCandidateList()?.any {
                        it.isFromRecommend
                    }
                    val inputIsCompleted = ExpressionHolder.getInstance().state?.isInputCompleted()
                    dataRequest.word?.let {
                        // A client-intercepted word is announced, reported and committed when
                        // candidates contain no recommendation and input is not complete. Both checks
                        // compare to false, so a null engine state skips this.
                        if (it.source == WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal) {
                            if (requestInputType == false
                                && inputIsCompleted == false) {
                                // Values 1 and 2 also announce the word on the candidate bar; any
                                // other interceptorType is only reported and committed.
                                when (it.interceptorType) {
                                    1, 2 -> {
                                        TopBarWidget.candidateBar?.announceCandidate(it)
                                    }
                                }
                                CompositeHelper.reportInt(
                                    it.interceptorType,
                                    "commit candidate interceptorType=",
                                    "BaseDataManager"
                                )
                                // The engine holds no such word to choose, so it goes to the
                                // callback, which commits it as a chosen candidate.
                                (callback as? ResultCallback)?.onResult(CommitResult(info = it))
                                // Returns from requestAsync itself, so none of the commitType
                                // branches below run for this word.
                                return
                            }
                        }
                    }
                    val convert = callback is ResultCallback
                    // Any callback that is not a ResultCallback becomes null here, and each
                    // handler call below receives that null.
                    var mCallback: ResultCallback? = if(convert) {
                        callback as ResultCallback
                    }else {
                        null
                    }
                    val commitType = dataRequest.commitType
                    LogUtil2.logInfo("BaseDataManager","requestCommitCandidate commitType:$commitType")
                    // Each commit reason picks a different handler entry point; reasons not listed
                    // do nothing and the callback is not called.
                    when(commitType){
                        CommitReason.BY_CLICK_SPACE->{
                            var word = dataRequest.word
                            dataManager.requestCommitBySpace(dataRequest.code,word,dataRequest.cursor,mCallback)
                        }
                        CommitReason.BY_AUTO_HIGHLIGHT->{
                            dataManager.onSelectCandidateWord(dataRequest.word,mCallback)
                        }
                        CommitReason.BY_CLICK_CANDIDATE->{
                            // The caller's word is replaced by the candidate at index cursor in
                            // the shared CandidateWordList, so for this reason the request's
                            // cursor, not its word, decides what is committed.
                            dataRequest.word = CandidateWordList.getInstance().getCandidateAt(dataRequest.cursor)
                            dataManager.onSelectCandidate(dataRequest,mCallback)
                        }
                        CommitReason.BY_CLICK_ENTER->{
                            // Enter commits through commitAlignedPinyin and ignores the request's
                            // word and cursor.
                            dataManager.commitAlignedPinyin(mCallback)
                        }
                        CommitReason.BY_AUTO_FIRST->{
                            dataManager.onSelectWordComposed(dataRequest.word,mCallback)
                        }
                        else->{}
                    }
                }else {
                    LogUtil2.logInfo("BaseDataManager", "requestCommitCandidate type not match!!!")
                }
            }
            EngineRequest.COMMIT_CLOUD->{
                if(dataRequest is CommitCloudRequest){
                    dataManager.onSelectCloud(dataRequest,callback  as? ResultCallback)
                }else{
                    LogUtil2.logInfo("BaseDataManager","requestSelectCloudWord type not match!!!")
                }
            }
            EngineRequest.CLEAR->{
                if(dataRequest is ClearRequest){
                    val clearType = dataRequest.clearType
                    LogUtil2.logInfo("BaseDataManager", "requestClear clearType:$clearType")
                    // The whole ClearRequest is passed on; clearType is read here only for the
                    // log.
                    dataManager.onClear(dataRequest)
                }else{
                    LogUtil2.logInfo("BaseDataManager","requestClear type not match!!!")
                }
            }
            EngineRequest.CLIENT_UPDATE->{
                // Neither CLIENT_UPDATE nor QUERY_MORE_CANDIDATE checks the request class; both
                // call the chosen handler with no arguments.
                dataManager.onClientUpdate()
            }
            EngineRequest.QUERY_MORE_CANDIDATE->{
                dataManager.loadNextPage()
            }
            else -> {

            }
        }
    }

    /**
     * Yields the shared Calculator result only when engine state exists, the candidate list is not
     * an association source, and the parsed text is not a plain number; every other path returns a
     * fresh empty ExpressionResult. The code stored in errorCode is 0 after a successful
     * calculate, 100 on each reset path, 101 when a stored result is kept, or whatever
     * onInputError returns for a rejected character.
     */
    override fun requestDoCalculator(): ExpressionResult {
        var dataManager = getDataManager(EngineType.DEFAULT)
        val engine = ExpressionHolder.getInstance().state
        if (engine != null) {
            if (!CandidateWordList.getInstance().isAssociationSource) {
                val calculator = Calculator.instance
                val textReader = EditorTextReader.current()
                val bracketStack = calculator.bracketStack
                val expressionBuilder = calculator.expressionBuilder
                // Stays 101 when the expression matches the stored one, when only an operator was
                // appended, when the text is a plain number, or when calculate throws; only a
                // successful calculate sets 0 and an over-long text sets 100.
                var finalCode = 101
                val calcResult = calculator.result
                var code: Int
                if (textReader != null) {
                    val textLength = textReader.textLength()
                    if (textLength == 0) {
                        calculator.reset()
                        code = 100
                    } else {
                        // Longest run of calculator characters right before the cursor
                        var inputText = ""
                        // Grows the read one character at a time and keeps the longest run; only
                        // the first character of each longer read is tested, because the rest
                        // already passed. For text "x12+3" with the cursor at the end, where x
                        // fails isCalculatorChar, the reads are "3", "+3", "2+3", "12+3", then
                        // "x12+3" stops the loop, leaving inputText "12+3".
                        for (i in 1..textLength) {
                            val sequence = textReader.getTextBeforeCursor(i)
                            if (sequence.isEmpty()) {
                                break
                            }
                            if (!Calculator.isCalculatorChar(sequence.first())) {
                                break
                            }
                            inputText = sequence.toString()
                        }
                        if (inputText.isNotEmpty()) {
                            val lastExpression = calcResult.expression
                            // If the run is still exactly the last evaluated expression and a
                            // result exists, code 101 keeps that result without re-parsing.
                            if (lastExpression != null && !calcResult.result.isNullOrEmpty()
                                && lastExpression.isNotEmpty() && inputText == lastExpression) {
                                code = 101
                            } else {
                                // The text is re-parsed from scratch, so the expression, the
                                // number in progress and the open-bracket positions are all
                                // cleared first.
                                expressionBuilder.clear()
                                val numberBuilder = calculator.numberBuilder
                                numberBuilder.clear()
                                bracketStack.clear()
                                code = 100
                                // A rejected character sets code from onInputError and is skipped;
                                // an accepted one is appended and sets code to 0, so the final
                                // code reflects only the last character. Tracing "1+2": '1' starts
                                // a number, '+' ends it because it does not end in a dot or minus,
                                // '2' starts a new number; expression "1+2", code 0.
                                for (ch in inputText) {
                                    val lastChar = expressionBuilder.lastOrNull()
                                    val lastNumberChar = numberBuilder.lastOrNull()
                                    // Once the built expression ends in a character that isEquals
                                    // accepts, the calculator is reset before the next character
                                    // is handled.
                                    if (Calculator.isEquals(lastChar)) {
                                        calculator.reset()
                                    }
                                    if (Calculator.isDigit(ch)) {
                                        // A digit may not directly follow a right bracket or a
                                        // postfix operator.
                                        if (Calculator.isRightBracket(lastChar) || Calculator.isPostfixOperator(lastChar)) {
                                            code = calculator.onInputError(Calculator.ErrorType.ReStartNum, ch)
                                            continue
                                        }
                                        numberBuilder.append(ch)
                                    } else if (Calculator.isDot(ch)) {
                                        // A dot needs a number in progress and may not follow a
                                        // postfix operator, another dot or a minus; the check
                                        // after it allows at most one dot per number.
                                        if (numberBuilder.isEmpty() || Calculator.isPostfixOperator(lastChar)
                                            || Calculator.isDot(lastChar) || Calculator.isMinus(lastChar)) {
                                            code = calculator.onInputError(Calculator.ErrorType.Clear, ch)
                                            continue
                                        }
                                        if (numberBuilder.contains('.')) {
                                            code = calculator.onInputError(Calculator.ErrorType.ReStartDot, ch)
                                            continue
                                        }
                                        numberBuilder.append(ch)
                                    } else if (Calculator.isPostfixOperator(ch)) {
                                        // A postfix operator is accepted only after a digit or a
                                        // right bracket, and does not touch the number builder.
                                        if (!Calculator.isDigit(lastChar) && !Calculator.isRightBracket(lastChar)) {
                                            code = calculator.onInputError(Calculator.ErrorType.Clear, ch)
                                            continue
                                        }
                                    } else if (Calculator.isMinus(ch)) {
                                        // A minus that follows a number ends that number, unless
                                        // the number ends in a dot or minus. With no number in
                                        // progress and no operator or left bracket before it, the
                                        // minus is appended as a binary operator.
                                        if (numberBuilder.isNotEmpty()) {
                                            if (Calculator.isDot(lastNumberChar) || Calculator.isMinus(lastNumberChar)) {
                                                code = calculator.onInputError(Calculator.ErrorType.ReStart, ch)
                                                continue
                                            }
                                            numberBuilder.clear()
                                        } else if (Calculator.isOperator(lastChar) || Calculator.isLeftBracket(lastChar)) {
                                            // the minus starts a negative number
                                            numberBuilder.append(ch)
                                        }
                                    } else if (Calculator.isPlus(ch) || Calculator.isMultiply(ch) || Calculator.isDivide(ch)) {
                                        // Plus, multiply and divide cannot open the expression;
                                        // after a number they end it under the same dot and minus
                                        // rule, and without a number they need a right bracket or
                                        // postfix operator before them.
                                        if (expressionBuilder.isEmpty()) {
                                            code = calculator.onInputError(Calculator.ErrorType.Clear, ch)
                                            continue
                                        }
                                        if (numberBuilder.isNotEmpty()) {
                                            if (Calculator.isDot(lastNumberChar) || Calculator.isMinus(lastNumberChar)) {
                                                code = calculator.onInputError(Calculator.ErrorType.Clear, ch)
                                                continue
                                            }
                                            numberBuilder.clear()
                                        } else if (!Calculator.isRightBracket(lastChar) && !Calculator.isPostfixOperator(lastChar)) {
                                            code = calculator.onInputError(Calculator.ErrorType.Clear, ch)
                                            continue
                                        }
                                    } else if (Calculator.isLeftBracket(ch)) {
                                        if (numberBuilder.isNotEmpty() || Calculator.isRightBracket(lastChar)
                                            || Calculator.isPostfixOperator(lastChar)) {
                                            code = calculator.onInputError(Calculator.ErrorType.ReStartLeft, ch)
                                            continue
                                        }
                                        // Pushes the bracket's own index, since the length is read
                                        // before the append; the substring later starts one past
                                        // it, right after the bracket.
                                        bracketStack.push(expressionBuilder.length)
                                    } else if (Calculator.isRightBracket(ch)) {
                                        // A right bracket needs an open bracket on the stack and a
                                        // valid operand before it, and then pops the innermost
                                        // open bracket.
                                        if (expressionBuilder.isEmpty() || bracketStack.isEmpty()) {
                                            code = calculator.onInputError(Calculator.ErrorType.Clear, ch)
                                            continue
                                        }
                                        if (numberBuilder.isNotEmpty()) {
                                            if (Calculator.isDot(lastNumberChar) || Calculator.isMinus(lastNumberChar)) {
                                                code = calculator.onInputError(Calculator.ErrorType.Clear, ch)
                                                continue
                                            }
                                            numberBuilder.clear()
                                        } else if (!Calculator.isRightBracket(lastChar) && !Calculator.isPostfixOperator(lastChar)) {
                                            code = calculator.onInputError(Calculator.ErrorType.Clear, ch)
                                            continue
                                        }
                                        bracketStack.pop()
                                    } else if (Calculator.isEquals(ch)) {
                                        // Equals follows the same operand rule as a right bracket
                                        // but leaves the bracket stack alone.
                                        if (numberBuilder.isNotEmpty()) {
                                            if (Calculator.isDot(lastNumberChar) || Calculator.isMinus(lastNumberChar)) {
                                                code = calculator.onInputError(Calculator.ErrorType.Clear, ch)
                                                continue
                                            }
                                            numberBuilder.clear()
                                        } else if (!Calculator.isRightBracket(lastChar) && !Calculator.isPostfixOperator(lastChar)) {
                                            code = calculator.onInputError(Calculator.ErrorType.Clear, ch)
                                            continue
                                        }
                                    } else {
                                        // Any character outside the recognised classes is rejected
                                        // the same way.
                                        code = calculator.onInputError(Calculator.ErrorType.Clear, ch)
                                        continue
                                    }
                                    expressionBuilder.append(ch)
                                    code = 0
                                }
                            }
                        } else {
                            calculator.reset()
                            code = 100
                        }
                    }
                } else {
                    calculator.reset()
                    code = 100
                }
                if (code == 0) {
                    // only the part after the innermost open bracket is evaluated
                    val expressionText = if (bracketStack.isEmpty()) {
                        expressionBuilder.toString()
                    } else {
                        // For "2*(3+4" the '(' was pushed at index 2, so the evaluated text is
                        // substring(3), "3+4".
                        expressionBuilder.substring(bracketStack.peek() + 1)
                    }
                    // Texts longer than 120 characters are not evaluated; the calculator is reset
                    // and the code becomes 100.
                    if (expressionText.length <= 120) {
                        // A text made only of digits resets the stored result and sets
                        // isPureNumber, which later makes the method return an empty result with
                        // no candidates shown.
                        val isPureNumber = expressionText.all { Calculator.isDigit(it) }
                        calcResult.isPureNumber = isPureNumber
                        if (isPureNumber) {
                            calcResult.reset()
                        } else if (expressionText != calcResult.expression || calcResult.result.isNullOrEmpty()) {
                            val lastChar = expressionText.last()
                            // When the new text is the stored expression plus one operator or
                            // equals and a result already exists, only the stored expression is
                            // updated and the old result kept, with code 101. Example: stored
                            // "1+2" with a result, new text "1+2+" becomes the expression without
                            // a recalculation.
                            if ((Calculator.isOperator(lastChar) || Calculator.isEquals(lastChar))
                                && calcResult.expression + lastChar == expressionText
                                && !calcResult.result.isNullOrEmpty()) {
                                calcResult.expression = expressionText
                            } else {
                                try {
                                    // On an exception the error is logged and the result reset,
                                    // and finalCode stays 101.
                                    calculator.calculate(expressionText)
                                    finalCode = 0
                                } catch (e: Exception) {
                                    LogUtil2.logError("Calculator", "handleSuccess:stacktrace:" + VLog.getStackTraceString(e))
                                    calcResult.reset()
                                }
                            }
                        }
                    } else {
                        calculator.reset()
                        finalCode = 100
                    }
                    code = finalCode
                }
                // Stored on the shared result so later readers, including GET_CALCULATOR_INFO in
                // requestSync, see the same code.
                calcResult.errorCode = code
                // The engine's input is cleared on every path that gets this far, including the
                // plain-number case that shows nothing.
                engine.clearInput()
                // For a real expression the engine is put into calculating mode and the
                // calculator's words go to the candidate-bar observers under the same key
                // addUIObserver uses, then the base handler's refresher runs; the shared result
                // object itself is returned, so later calls change what callers hold.
                if (!calcResult.isPureNumber) {
                    engine.setCalculating(true)
                    engine.setCalculatorCandidate(true)
                    val barData = CandidateBarData()
                    barData.fromCalculator = true
                    barData.setCandidateWords(calcResult.wordInfos)
                    DataDriveCenter.dispatch(
                        "KEY_DATA_OBSERVER_CANDIDATEBAR",
                        DataObserverCall(barData, "KEY_DATA_OBSERVER_CANDIDATEBAR")
                    )
                    dataManager.dataRefresher.refresh(true)
                    return calcResult
                }
            }
        }
        return ExpressionResult()
    }

    fun requestShowSpecialWord(specialWordParam: SpecialWordParam, callBack: Callback<String>?) {
        throw NullPointerException()
    }

    /**
     * Every field is preset so that any field no branch sets keeps an empty or neutral value;
     * inputCompleted starts true. A null request selects the DEFAULT handler, which only the
     * EXTENSION_JSON branch uses.
     */
    override fun requestSync(requestType: EngineRequest, dataRequest: DataRequest?): SyncResult {
        var dataManager = getDataManager(dataRequest?.engineType?:EngineType.DEFAULT)
        val result = SyncResult()
        result.candidateList= emptyList()
        result.inputCompleted=true
        result.pinyinList= ArrayList<String>()
        result.queryCode= ""
        result.operationWordVersion= ""
        result.cloudQueryCode= ""
        result.remainingInput= ""
        result.featureWordsVersion=emptyMap()
        result.statusInfo= arrayOf()
        result.localCornerWordList = emptyList()
        when (requestType) {
            EngineRequest.QUERY_CANDIDATE_LIST -> {
                // Falls back to a new empty list when there is no engine state.
                result.candidateList=ExpressionHolder.getInstance().state?.getCandidateList()?:ArrayList()
            }
            EngineRequest.QUERY_CANDIDATE_LIST_SOURCE -> {
                ExpressionHolder.getInstance().state?.getMemoryInfoForTest()?:ArrayList<String>()
            }
            EngineRequest.QUERY_PINYIN_LIST -> {
                result.pinyinList=ExpressionHolder.getInstance().state?.getPinyinList()?:ArrayList<String>()
            }
            EngineRequest.QUERY_COMPOSING_INFO -> {
                result.composingInfo=ExpressionHolder.getInstance().state?.getComposingInfo()
            }
            EngineRequest.QUERY_CODE -> {
                result.queryCode=ExpressionHolder.getInstance().state?.getQueryCode()?:""
            }
            EngineRequest.QUERY_INPUT_COMPLETE -> {
                // A missing engine state reports input as complete, matching the preset default.
                result.inputCompleted=ExpressionHolder.getInstance().state?.isInputCompleted()?:true
            }
            EngineRequest.CLEAR_RECOMMENDS->{
                // Calls clear() on whatever list the engine returns; the result carries only the
                // defaults.
                ExpressionHolder.getInstance().state?.getRecommendList()?.clear()
            }
            EngineRequest.IS_RECOMMEND->{
                result.recommend=ExpressionHolder.getInstance().state?.isRecommend()?:false
            }
            EngineRequest.HAVE_NEXT_PAGE->{
                result.haveNextPage=ExpressionHolder.getInstance().state?.haveNextPage()?:false
            }
            EngineRequest.IS_OVERLONG->{
                result.overlong=ExpressionHolder.getInstance().state?.isOverlong()?:false
            }
            EngineRequest.GET_CURRENT_STATUS->{
                result.currentStatus=ExpressionHolder.getInstance().state?.getCurrentStatus()?:0
            }
            EngineRequest.GET_CLOUD_QUERY_CODE->{
                result.cloudQueryCode=ExpressionHolder.getInstance().state?.getCloudQueryCode()?:""
            }
            EngineRequest.GET_REMAINING_INPUT->{
                result.remainingInput=ExpressionHolder.getInstance().state?.getRemainingInput()?:""
            }
            EngineRequest.GET_FEATURE_WORDS_VERSION->{
                result.featureWordsVersion=ExpressionHolder.getInstance().state?.getFeatureWordsVersion()?:emptyMap()
            }
            EngineRequest.GET_MERGE_BEFORE_FIRST_WORD->{
                result.mergeBeforeFirstWord=ExpressionHolder.getInstance().state?.getMergeBeforeFirstWord()
            }
            EngineRequest.GET_HIGH_LIGHTED_LENGTH->{
                result.highLightedLength=ExpressionHolder.getInstance().state?.getHighLightedLength()?:0
            }
            EngineRequest.GET_CORE_PRESENT_TYPE->{
                result.corePresentType=ExpressionHolder.getInstance().state?.getCorePresentType()?:0
            }
            EngineRequest.ENGINE_QUERY_ALIGN->{
                if (dataRequest is EngineQueryAlignParam) {
                    // alignComposingInfo is set only for an EngineQueryAlignParam; any other
                    // request logs a warning and leaves that field unset.
                    result.alignComposingInfo=ExpressionHolder.getInstance().state?.engineQueryAlign(dataRequest.alignParam)
                } else {
                    LogUtil2.logWarn("BaseDataManager", "ENGINE_QUERY_ALIGN: dataRequest is not EngineQueryAlignParam")
                }
            }
            EngineRequest.GET_STATUS_INFO->{
                result.statusInfo=ExpressionHolder.getInstance().state?.getStatusInfo()
            }
            EngineRequest.IS_FIND_NAME_MODEL->{
                result.findNameModel=ExpressionHolder.getInstance().state?.isFindNameModel()?:false
            }
            EngineRequest.IS_SHOW_FIND_NAME->{
                result.showFindName=ExpressionHolder.getInstance().state?.isShowFindName()?:false
            }
            EngineRequest.GET_LOCAL_CORNER_WORD_LIST->{
                result.localCornerWordList=ExpressionHolder.getInstance().state?.getLocalCornerWordList()?: emptyList()
            }
            EngineRequest.GET_QUERY_TIMECOST_INFO->{
                result.queryTimecostInfo=ExpressionHolder.getInstance().state?.getQueryTimecostInfo()
            }
            EngineRequest.GET_RECOMMEND_TIMECOST_INFO->{
                result.recommendTimecostInfo=ExpressionHolder.getInstance().state?.getRecommendTimecostInfo()
            }
            EngineRequest.GET_MERGE_CLOUD_IN_DOWN_RESULT->{
                result.mergeCloudInDownResult=ExpressionHolder.getInstance().state?.getMergeCloudInDownResult()
            }
            EngineRequest.GET_CALCULATOR_INFO->{
                // Read from the Calculator singleton rather than the engine state, so it answers
                // even without an engine and is the same object requestDoCalculator fills.
                result.calculatorInfo=Calculator.instance.result
            }
            EngineRequest.QUERY_CLOUD_IN_DOWN->{
                result.cloudInDown=ExpressionHolder.getInstance().state?.queryCloudInDown()?:false
            }
            EngineRequest.EXTENSION_JSON->{
                // A missing JSON string returns the defaults at once; JSON without an "api" key is
                // logged and returns too; a parse failure is logged and leaves jsonObject null, so
                // the handler is not called. In every case the returned result holds only
                // defaults.
                val json = dataRequest?.jsonStr?:return result
                var jsonObject:JSONObject?=null
                try {
                    jsonObject = JSONObject(json)
                    if(!jsonObject.has("api")) {
                        LogUtil2.logInfo("BaseDataManager", "callExperimentalAPI jsonString:$json")
                        return result
                    }
                }catch (e:Exception){
                    LogUtil2.logError("BaseDataManager", "callExperimentalAPI[failed] jsonString:$json $e")
                }
                jsonObject?.let {
                    dataManager.callExperimentalApi(it)
                }
            }
            EngineRequest.GET_SOFT_KEY_TOUCH_AREA->{
                result.softKeyTouchArea=ExpressionHolder.getInstance().state?.getSoftKeyTouchArea()
            }
            EngineRequest.QUERY_OPERATION_WORD_VERSION->{
                // The source param defaults to 0 and must be an Int or the field keeps its
                // default; with no engine state, Kotlin's toString on null gives the text "null".
                val source = dataRequest?.params?.get("source")?:0
                if(source is Int) {
                    result.operationWordVersion = ExpressionHolder.getInstance().state?.getOperationWordsVersion(source).toString()
                }
            }
            else -> {

            }
        }
        return result

    }

    override fun requestUpdateChatSendRecommend(keyBoardType: EngineType,text: String) {
        // Routed to the handler for the given keyboard type, as is requestUpdateCouldWord below.
        getDataManager(keyBoardType).requestChatRecommend(text)
    }


    override fun requestUpdateCouldWord(updateCloudParam: UpdateCouldWordRequest) {
        getDataManager(updateCloudParam.engineType).onCloudRequest(updateCloudParam)
    }

    override fun unloadCoreModel(modelType: Int) {
        getDataManager(EngineType.DEFAULT)
        // Does nothing when there is no engine state.
        ExpressionHolder.getInstance().state?.unloadCoreModel(modelType)
    }

    /**
     * No-argument form of execute, forwarding to the same static entry point on BaseInputHandler.
     */
    override fun execute(operationType: EngineCommand): EngineResult {
        getDataManager(EngineType.DEFAULT)
        return BaseInputHandler.execute(operationType)
    }
}
