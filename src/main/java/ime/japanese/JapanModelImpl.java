/*
 * Keeps the per-session state of a Japanese keyboard (typed key points, the visible candidate
 * list, composing text and the highlight left by partial selections) and drives the shared engine
 * singleton `JapanCore.Holder.INSTANCE` through its language proxy. Each engine action follows the
 * same path: test `checkApiCall()`, call a proxy method, store the process and decode results on
 * the core, refresh `candidateIndex`, build a `Result` with `getResult()`, then pass it to
 * `updateCandidates`. `updateCandidates` replaces `candidateList` and pushes it, with freshly
 * rebuilt composing info, to `ClientDataInserter`. In edit mode, adds and deletes go through
 * `editInputCode`, which moves the engine's edit cursor first and then rebuilds the composing text
 * and cursor selection. `reset` clears the model state, and it clears the engine only when asked.
 */
package ime.japanese;

import app.util2.LogUtil2;
import app.util2.PerfTrace;

import android.text.TextUtils;

import com.iflytek.inputmethod.smart.api.entity.GeneralProcessRet;
import com.iflytek.inputmethod.smart.api.entity.SmartResultElement;
import com.vivo.ai.ime.engine.BaseModel;
import com.vivo.ai.ime.engine.ClientDataInserter;
import com.vivo.ai.ime.engine.CoreConfig;
import com.vivo.ai.ime.engine.ICandidateWord;
import com.vivo.ai.ime.engine.ICharInput;
import com.vivo.ai.ime.engine.IComposeEdit;
import com.vivo.ai.ime.engine.bean.ComposingInfo;
import com.vivo.ai.ime.engine.bean.KeyInfo;
import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.WordInfo;

import com.vivo.ai.ime.japanengine.JapanCore;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The engine's state lives in the `JapanCore` singleton rather than here, so every instance of
 * this model reads and writes the same engine results.
 */
public final class JapanModelImpl extends BaseModel implements ICharInput, ICandidateWord, IComposeEdit {

    /**
     * 输入的原始编码.
     */
    public final ArrayList<Point> originCodeList = new ArrayList<>();
    /**
     * Replaced as a whole by `updateCandidates`. The first entry's `alignInfo` becomes the
     * composing text shown to the user.
     */
    public final ArrayList<WordInfo> candidateList = new ArrayList<>();
    public final ComposingInfo composingInfo;

    /**
     * Set by `doRecommend` and cleared by `addChar` and `reset`; `isRecommend` reports it.
     */
    public boolean recommended = false;
    public ArrayList<String> recommends = new ArrayList<>();
    /**
     * 是否有更多候选词，在queryMore后更新.
     */
    public boolean hasNextPage = true;
    /**
     * 句尾编辑模式.
     */
    public boolean editMode = false;


    /**
     * True after a selection that the engine did not finish committing. While it is false,
     * `getComposingInfo` forces `highLightedLength` back to zero.
     */
    public boolean partialCommit = false;
    /**
     * A stack of partial-selection lengths, with push and pop both at the head, so each delete
     * undoes the most recent one. Example: selecting a 1-char part and then a 2-char part gives a
     * highlight of 3 and a stack of [2, 1]. One delete pops 2 and leaves a highlight of 1.
     */
    public final ArrayDeque<Integer> partialLengths;
    public int highLightedLength;
    /**
     * A reused buffer for building the composing text, emptied before each use.
     */
    public final StringBuilder alignBuilder = new StringBuilder();

    {
        // Runs before any constructor body. The final `composingInfo` and `partialLengths` get
        // their single assignment here.
        highLightedLength = 0;
        composingInfo = new ComposingInfo();
        partialLengths = new ArrayDeque<>();
    }

    /**
     * 更新候选列表并通知客户端.
     */
    public void updateCandidates(Result<WordInfo> data) {
        // Clearing first means a null `data` or null `dataList` leaves an empty list. The client
        // is still notified, so its view empties too.
        candidateList.clear();
        if (data != null && data.dataList != null) {
            candidateList.addAll(Arrays.asList(data.dataList));
        }
        // `getComposingInfo` reads the first entry of the list just filled, so this call has to
        // come after `addAll`.
        ClientDataInserter.getInstance().notifyDataChange(
                candidateList, getComposingInfo());
    }

    @Override
    public int getCoreType() {
        return 10;
    }

    @Override
    public int onInit(CoreConfig config) {
        // Clears only the candidates and recommends. `originCodeList` and the engine are
        // untouched, and 0 is returned in every case.
        LogUtil2.logInfo("JapanModule-JapanModelImpl", "prepare");
        candidateList.clear();
        recommends.clear();
        return 0;
    }

    @Override
    public void onDestroy() {
        recommends.clear();
    }

    @Override
    public int getHighLightedLength() {
        return highLightedLength;
    }

    @Override
    public void addItemToRecommends(String data, boolean isFirst) {
    }

    @Override
    public void updateClient() {
        ClientDataInserter.getInstance().notifyDataChange(
                candidateList, getComposingInfo());
    }

    // -----------------ICharInput-----------------
    /**
     * 输入添加一个字符.
     */
    @Override
    public void addChar(KeyInfo keyInfo, int index) {
        if (keyInfo == null) {
            return;
        }
        Point point = new Point();
        // New typing ends any recommendation state.
        recommended = false;
        point.code = keyInfo.getCommitText();
        point.isMixture = keyInfo.isMixture;
        point.isRollBack = keyInfo.isRollBack;
        // The point is recorded before the engine validates it, so a key that the engine rejects
        // still counts here and is still removed by a later `deleteChar`.
        originCodeList.add(point);
        // In edit mode the key is inserted at `index` by `editInputCode`, instead of being
        // appended at the end of the input.
        if (editMode) {
            editInputCode(point, index, true);
        } else {
            JapanCore core = JapanCore.Holder.INSTANCE;
            Result<WordInfo> result;
            // When the engine call is blocked, an empty `Result` still goes through
            // `updateCandidates`, which clears the visible candidates.
            if (core.checkApiCall()) {
                LogUtil2.logError("JapanModule-JapanCore", "engineJapanAdd error");
                result = new Result<>();
            } else {
                PerfTrace.begin("JapanCore.engineJapanAdd");
                char[] chars = point.code.toCharArray();
                LogUtil2.logInfo("JapanModule-JapanCore", "engineJapanAdd inputChar:" + point.code);
                // Only a single a–z, 0–9 or long-vowel character reaches the engine. Example: "k"
                // is sent, while "K", "ka" and "" all produce an empty result.
                if (chars.length == 0) {
                    LogUtil2.logError("JapanModule-JapanCore", "engineJapanAdd error input length is 0");
                    result = new Result<>();
                } else if (chars.length == 1
                        // 只接受单个小写字母、数字或长音符
                        && (chars[0] >= 'a' && chars[0] <= 'z'
                        || chars[0] >= '0' && chars[0] <= '9'
                        || chars[0] == '\u30fc')) {
                    GeneralProcessRet processRet = core.mLanguageProxy.inputKey(chars);
                    // The process result is stored before decoding because `queryMore` later pages
                    // from `mGeneralProcessRet`.
                    core.mGeneralProcessRet = processRet;
                    core.mSmartResultElement = core.mLanguageProxy.getDecodeResult(processRet);
                    core.printDecodeResult(core.mSmartResultElement);
                    // Resetting `candidateIndex` to the count loaded by this decode makes paging
                    // start over for the new input.
                    core.candidateIndex = core.getCandidateIndex();
                    result = core.getResult();
                    PerfTrace.end("JapanCore.engineJapanAdd", 1L);
                } else {
                    LogUtil2.logError("JapanModule-JapanCore", "engineJapanAdd error input text:" + chars[0]);
                    result = new Result<>();
                }
            }
            updateCandidates(result);
        }
    }

    /**
     * 输入删除.
     */
    @Override
    public void deleteChar(int index) {
        // This is -1 on an empty list, but it is used only when the list is non-empty.
        int lastIndex = originCodeList.size() - 1;
        if (!originCodeList.isEmpty()) {
            originCodeList.remove(lastIndex);
        }
        // Each delete pops one partial length and takes it off the highlight. At zero or below,
        // the highlight is clamped to 0 and partial mode ends.
        if (partialCommit && !partialLengths.isEmpty()) {
            int lengthToDeleteFromHighlight = partialLengths.pop();
            highLightedLength -= lengthToDeleteFromHighlight;
            if (highLightedLength <= 0) {
                highLightedLength = 0;
                partialCommit = false;
            }
        }

        if (editMode) {
            editInputCode(null, index, false);
        } else {
            // The engine backspace runs even when `originCodeList` was already empty.
            JapanCore core = JapanCore.Holder.INSTANCE;
            Result<WordInfo> result;
            if (core.checkApiCall()) {
                LogUtil2.logError("JapanModule-JapanCore", "engineJapanDel error");
                result = new Result<>();
            } else {
                PerfTrace.begin("JapanCore.engineJapanDel");
                GeneralProcessRet processRet = core.mLanguageProxy.backSpace();
                core.mGeneralProcessRet = processRet;
                core.mSmartResultElement = core.mLanguageProxy.getDecodeResult(processRet);
                LogUtil2.logInfo("JapanModule-JapanCore", "engineJapanDel");
                core.printDecodeResult(core.mSmartResultElement);
                core.candidateIndex = core.getCandidateIndex();
                result = core.getResult();
                PerfTrace.end("JapanCore.engineJapanDel", 1L);
            }
            updateCandidates(result);
        }
    }

    @Override
    public void rollBack(int cursorPos) {
        // `cursorPos` is ignored. Only the engine is cleared; this model's lists and flags keep
        // their values.
        JapanCore.Holder.INSTANCE.clear();
    }

    //---------------------------------ICandidateWord------------------------------
    @Override
    public List<Point> getOriginCodeList() {
        return originCodeList;
    }

    /**
     * 选择候选词.
     *
     * @param word     候选词
     * @param position 位置
     * @return 选择后的候选词状态
     */
    @Override
    public WordInfo selectCandidate(WordInfo word, int position) {
        // With no candidates shown, the engine is not called and nothing is committed.
        if (candidateList.isEmpty()) {
            return null;
        }
        JapanCore core = JapanCore.Holder.INSTANCE;
        WordInfo wordInfo;
        if (core.checkApiCall()) {
            LogUtil2.logError("JapanModule-JapanCore", "selectCandidate error");
            wordInfo = new WordInfo();
        } else {
            PerfTrace.begin("JapanCore.selectCandidate");
            // `position` goes straight to the engine as the candidate index.
            GeneralProcessRet processRet = core.mLanguageProxy.chooseCand(position);
            core.mGeneralProcessRet = processRet;
            core.mSmartResultElement = core.mLanguageProxy.getDecodeResult(processRet);
            core.printDecodeResult(core.mSmartResultElement);
            wordInfo = new WordInfo();
            GeneralProcessRet selectRet = core.mGeneralProcessRet;
            if (selectRet != null) {
                wordInfo.setWord(selectRet.mToCommit);
                wordInfo.alignInfo = core.mSmartResultElement.pinyinInfo.pinyinDisplay;
                LogUtil2.logInfo("JapanModule-JapanCore", "selectCandidate wordInfo.alignInfo:" + wordInfo.alignInfo);
            }
            // The paging count is set to the loaded count so that queryMore continues after the
            // first page of the new candidates.
            core.candidateIndex = core.getCandidateIndex();
            // The candidates that follow the selection are kept in `mRecommendResult` rather than
            // shown. The partial branch below shows them at once, and after a full commit
            // `doRecommend` shows them.
            core.mRecommendResult = core.getResult();
            PerfTrace.end("JapanCore.selectCandidate", 1L);
        }
        // Empty commit text means input is still pending, so composing continues with the
        // remaining candidates. A blocked engine call lands here too, with an empty `WordInfo`.
        // Example: a selected word of length 2 adds 2 to `highLightedLength` and pushes 2 onto
        // `partialLengths`.
        if (TextUtils.isEmpty(wordInfo.getWord())) {
            partialCommit = true;
            Result<WordInfo> result = core.mRecommendResult;
            if (result == null) {
                result = new Result<>();
            }
            if (word != null && !TextUtils.isEmpty(word.getWord())) {
                int currentPartWordLength = word.getWord().length();
                highLightedLength += currentPartWordLength;
                partialLengths.push(currentPartWordLength);
            }
            updateCandidates(result);
            // Returning null tells the caller there is nothing to commit yet.
            return null;
        }
        // After a full commit, `reset(false)` keeps `candidateList` and the engine state, so
        // `doRecommend` can still read the follow-up result.
        reset(false);
        LogUtil2.logInfo("JapanModule-JapanModelImpl", "selectCs: word:" + wordInfo.getWord());
        return wordInfo;
    }

    @Override
    public ArrayList<WordInfo> getCandidateList() {
        return candidateList;
    }

    @Override
    public void queryMore() {
        JapanCore core = JapanCore.Holder.INSTANCE;
        Result<WordInfo> wordInfoResult;
        if (core.checkApiCall()) {
            LogUtil2.logError("JapanModule-JapanCore", "queryMore error");
            wordInfoResult = new Result<>();
        } else {
            PerfTrace.begin("JapanCore.queryMore");
            // 从已加载数量处继续取下一页，每页20个
            core.mSmartResultElement = core.mLanguageProxy.getNextDecodeResult(core.mGeneralProcessRet, core.candidateIndex, 20);
            core.printDecodeResult(core.mSmartResultElement);
            // Example: after the first page, `candidateIndex` is 20, so this call asks for items
            // from offset 20. If the page returns 20 items, the sum below makes `candidateIndex`
            // 40 for the next call.
            int loadedCount = core.candidateIndex;
            // getResult sets the offset to this page's size, so the loaded count is added after it.
            wordInfoResult = core.getResult();
            core.candidateIndex = core.getCandidateIndex() + loadedCount;
            PerfTrace.end("JapanCore.queryMore", 1L);
        }
        // A page with no entries turns `haveNextPage` off. Only `reset` sets it back to true.
        hasNextPage = wordInfoResult.dataList.length > 0;
        updateCandidates(wordInfoResult);
    }

    @Override
    public ArrayList<String> getRecommends() {
        return recommends;
    }

    /**
     * 加载推荐候选.
     */
    @Override
    public void doRecommend(boolean afterCommit) {
        LogUtil2.logInfo("JapanModule-JapanModelImpl", "doRecommend afterCommit:" + afterCommit);
        if (recommends == null) {
            recommends = new ArrayList<>();
        }
        JapanCore core = JapanCore.Holder.INSTANCE;
        // Shows the result saved by the last `selectCandidate`, or an empty one if there is none.
        Result<WordInfo> resultWordInfo = core.mRecommendResult;
        updateCandidates(resultWordInfo == null ? new Result<>() : resultWordInfo);
        recommended = true;
        if (editMode) {
            // `getComposingInfo` has just rebuilt the align text from the new candidates. Setting
            // the selection to its length puts the cursor at the end, and the engine cursor is
            // reset to match.
            int realLen = getComposingInfo().getAlignInfo().length();
            composingInfo.setCursorSelection(realLen);
            composingInfo.setCursorMoveModel(1);
            core.resetCursorPosition();
        }
    }

    @Override
    public void reset(boolean isClearEngine) {
        LogUtil2.logInfo("JapanModule-JapanModelImpl", "clearAll isClearEngine:" + isClearEngine);
        recommended = false;
        hasNextPage = true;
        partialCommit = false;
        highLightedLength = 0;
        partialLengths.clear();
        originCodeList.clear();
        if (isClearEngine) {
            candidateList.clear();
            JapanCore.Holder.INSTANCE.clear();
        }
    }

    @Override
    public void removeCandidateListByPosition(int position) {
        // Throws `IndexOutOfBoundsException` for an index outside the list, and does not notify
        // the client.
        candidateList.remove(position);
    }

    @Override
    public boolean haveNextPage() {
        return hasNextPage;
    }

    @Override
    public boolean isInputCompleted() {
        SmartResultElement decodeResult = JapanCore.Holder.INSTANCE.mSmartResultElement;
        // Input counts as complete when there is no decode result or its `inputSpell` is empty.
        // `isInputCompleted2` applies the same test.
        return decodeResult != null ? TextUtils.isEmpty(decodeResult.inputSpell) : true;
    }

    @Override
    public boolean isInputCompleted2() {
        SmartResultElement decodeResult = JapanCore.Holder.INSTANCE.mSmartResultElement;
        return decodeResult != null ? TextUtils.isEmpty(decodeResult.inputSpell) : true;
    }

    @Override
    public boolean isRecommend() {
        return recommended;
    }

    /**
     * 设置句尾编辑模式.
     *
     * @param isEditModel 是否为句尾编辑模式
     */
    @Override
    public void setEditMode(boolean isEditModel) {
        boolean lastEditModel = editMode;
        editMode = isEditModel;
        // The engine cursor is reset only on a switch from on to off. Turning edit mode on, or
        // setting the same value again, leaves the engine cursor as it is.
        if (lastEditModel != editMode && !editMode) {
            JapanCore.Holder.INSTANCE.resetCursorPosition();
        }
        LogUtil2.logInfo("JapanModule-JapanModelImpl", "setEditModel:" + isEditModel);
    }

    /**
     * 句尾模式组装code并输入.
     *
     * @param keyCode 输入按键信息，添加时必传
     * @param index   输入index
     * @param add     是否添加编码
     */
    public void editInputCode(Point keyCode, int index, boolean add) {
        // The view's `index` is turned into the engine position by subtracting it from the current
        // composing-text length. Example: text length 3 and index 1 give `revertPos` 2. The same
        // subtraction is applied to the engine's `cursorPos` after the edit.
        int revertPos = composingInfo.getAlignInfo().length() - index;
        JapanCore core = JapanCore.Holder.INSTANCE;
        if (core.checkApiCall()) {
            LogUtil2.logError("JapanModule-JapanCore", "engineJapanMoveCursor error");
        } else {
            LogUtil2.logInfo("JapanModule-JapanCore", "engineJapanMoveCursor index:" + revertPos);
            // The cursor is moved before the add or delete, so the edit happens at that position.
            core.mLanguageProxy.setEditCursorPos(revertPos);
        }

        Result<WordInfo> candidateRet;
        if (add) {
            if (core.checkApiCall()) {
                LogUtil2.logError("JapanModule-JapanCore", "engineJapanAddPinyin error");
                candidateRet = new Result<>();
            } else {
                PerfTrace.begin("JapanCore.engineJapanAddPinyin");
                char[] chars = keyCode.code.toCharArray();
                if (chars.length == 0) {
                    candidateRet = new Result<>();
                } else {
                    LogUtil2.logInfo("JapanModule-JapanCore", "engineJapanAddPinyin str:" + keyCode.code);
                    // Only `chars[0]` is sent, through the single-char `inputKey` overload. No
                    // character-class test is made here, unlike in `addChar`.
                    GeneralProcessRet processRet = core.mLanguageProxy.inputKey(chars[0]);
                    core.mGeneralProcessRet = processRet;
                    core.mSmartResultElement = core.mLanguageProxy.getDecodeResult(processRet);
                    core.printDecodeResult(core.mSmartResultElement);
                    core.candidateIndex = core.getCandidateIndex();
                    PerfTrace.end("JapanCore.engineJapanAddPinyin", 1L);
                    candidateRet = core.getResult();
                }
            }
        } else if (core.checkApiCall()) {
            LogUtil2.logError("JapanModule-JapanCore", "engineJapanDelPinyin error");
            candidateRet = new Result<>();
        } else {
            PerfTrace.begin("JapanCore.engineJapanDelPinyin");
            LogUtil2.logInfo("JapanModule-JapanCore", "engineJapanDelPinyin");
            GeneralProcessRet processRet = core.mLanguageProxy.backSpace();
            core.mGeneralProcessRet = processRet;
            core.mSmartResultElement = core.mLanguageProxy.getDecodeResult(processRet);
            core.printDecodeResult(core.mSmartResultElement);
            core.candidateIndex = core.getCandidateIndex();
            candidateRet = core.getResult();
            PerfTrace.end("JapanCore.engineJapanDelPinyin", 1L);
        }
        // Candidates are refreshed before the composing text is rebuilt, so the first candidate
        // read below is the new one.
        updateCandidates(candidateRet);

        // alignInfo       compose 界面
        alignBuilder.delete(0, alignBuilder.length());
        // Cleared first, so an empty candidate list leaves the align text set to "" (the null
        // check below only skips a null `alignInfo`).
        composingInfo.clear();
        String alignInfo = "";
        if (!candidateList.isEmpty()) {
            WordInfo candidate = candidateList.get(0);
            alignInfo = candidate.alignInfo;
        }

        LogUtil2.logInfo("JapanModule-JapanModelImpl", "editInputCode isAdd:" + add + ",alignInfo:" + alignInfo);
        if (alignInfo != null) {
            composingInfo.setAlignInfo(alignBuilder.append(alignInfo).toString());
        }
        int afterCursorPos = core.mSmartResultElement.cursorPos;
        // Example: composing text of length 5 and an engine `cursorPos` of 2 give a cursor
        // selection of 3.
        int newLen = composingInfo.getAlignInfo().length() - afterCursorPos;
        LogUtil2.logInfo("JapanModule-JapanModelImpl", "editInputCode realLen: " + newLen + "," +
                "New len:" + composingInfo.getAlignInfo().length() + ",revertPos:" + afterCursorPos);

        composingInfo.setCursorSelection(newLen);
        composingInfo.setCursorMoveModel(1);
    }

    @Override
    public ComposingInfo getComposingInfo() {
        // Outside partial mode, a highlight left from earlier input can never be reported.
        if (!partialCommit) {
            highLightedLength = 0;
        }
        alignBuilder.delete(0, alignBuilder.length());
        // The composing text is the first candidate's `alignInfo`. No candidates, or a null
        // `alignInfo`, yields an empty string.
        if (!candidateList.isEmpty()) {
            WordInfo candidate = candidateList.get(0);
            if (candidate.alignInfo == null) {
                alignBuilder.append("");
            } else {
                alignBuilder.append(candidate.alignInfo);
            }
        }
        composingInfo.setAlignInfo(alignBuilder.toString());
        return composingInfo;
    }
}
