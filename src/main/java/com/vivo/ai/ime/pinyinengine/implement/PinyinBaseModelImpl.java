package com.vivo.ai.ime.pinyinengine.implement;

import app.ime.support.LogHelper;

import ad.FormatHelper;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import util.LogUtil;

import com.vivo.ai.ime.engine.ClientDataInserter;
import com.vivo.ai.ime.engine.ICloudWord;
import com.vivo.ai.ime.engine.IPinyinInterfaces;
import com.vivo.ai.ime.engine.bean.ComposingInfo;
import com.vivo.ai.ime.engine.bean.DeletedWordInfo;
import com.vivo.ai.ime.engine.bean.ElementCache;
import com.vivo.ai.ime.engine.bean.ErrorInfo;
import com.vivo.ai.ime.engine.bean.KeyInfo;
import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.StatusInfo;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.contact.ContactWord;
import com.vivo.ai.ime.engine.clientword.formfill.FormFillWord;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWordManager;
import com.vivo.ai.ime.engine.core.CommonCore;
import com.vivo.ai.ime.pinyinengine.PinyinBaseModel;
import com.vivo.ai.ime.engine.core.PinyinCore;
import com.vivo.ai.ime.pinyinengine.databean.CsListCache;
import com.vivo.ai.ime.pinyinengine.databean.CursorProperty;
import com.vivo.ai.ime.pinyinengine.databean.HanziCandidate;
import com.vivo.ai.ime.pinyinengine.databean.PinyinCandidate;
import com.vivo.ai.ime.pinyinengine.databean.PinyinEnum;
import com.vivo.ai.ime.pinyinengine.databean.SelfMadeWordInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import wc.HanziCandidatesUpdateListener;
import wc.PinyinCandidatesUpdateListener;
import wc.RemainingInputUpdateListener;

public class PinyinBaseModelImpl extends PinyinBaseModel implements IPinyinInterfaces.NameSearch, ICloudWord {
    private static final String tag =  "PinyinBaseModel";
    private Result<Map<Integer, ArrayList<Integer>>> mKeyboardArea;
    protected CursorProperty mCursor;
    public int mCursorMoveModel;
    protected boolean isAssociate = false;//当前是否是关联模式
    protected boolean isComplete = false;//是否完成了词句的完全录入
    protected boolean haveNextPage = true;//是否有下一页候选

    protected Result<WordInfo> mQueryResult = null;
    protected boolean mIsEditModel = false;

    protected int mPage = 0;//当前翻第几页
    protected ArrayList<String> mRecommendWords = new ArrayList<>();
    protected Point mDeletePoint = new Point();
    protected Result<WordInfo> mLastResult = null;
    protected boolean isLastAssociate = false;
    protected ArrayList<String> mPinyinList = new ArrayList<>();
    protected ComposingInfo info = new ComposingInfo();
    protected CsListCache mCSListCache = new CsListCache();
    protected Point mPoint;
    protected StringBuilder composeBuilder = new StringBuilder();
    protected ArrayList<WordInfo> mMemoryDelList = new ArrayList<>();
    protected ArrayList<WordInfo> mMemoryList = new ArrayList<>(3);
    protected ArrayList<WordInfo> mNameCSList = new ArrayList<>();
    protected ArrayList<String> mCommittedWords = new ArrayList<>();
    protected boolean isFindNameModel = false;
    protected boolean isShowFindName = false;
    protected List<WordInfo> mLocalCornerWordList = new ArrayList<>();
    protected ArrayList<String> mPhoneNumbers = new ArrayList<>();
    private StringBuffer mCodeBuffer;

    //云端请求
    protected Boolean queryCloudInDown = Boolean.FALSE;
    protected long candidateUpdateTime = 0L;
    protected String mergeCloudInDownResult = null;
    protected WordInfo mergeBeforeFirstWord = null;
    private final Context mContext;
    private boolean lastKeyNotUp = false;
    protected ElementCache<Result<HanziCandidate>> mHanziCandidatesCache = new ElementCache<>();

    protected ElementCache<Result<PinyinCandidate>> mPinyinCandidatesCache = new ElementCache<>();

    protected ElementCache<String> mRemainingInputCache = new ElementCache<>();

    protected List<SelfMadeWordInfo> mSelfMadeWordInfos = Collections.synchronizedList(new ArrayList<>());

    protected ArrayList<String> mQueryContext = new ArrayList<>();

    public static Result<HanziCandidate> getHanziCandidateResult() {
        return lambdaHanziCandidates();
    }

    public static String fetchRemainingInput() {
        return lambdaRemainingInput();
    }

    public static Result<PinyinCandidate> getPinyinCandidateResult() {
        return lambdaPinyinCandidates();
    }

    public PinyinBaseModelImpl(Context context) {
        mContext = context;
        mHanziCandidatesCache.setUpdateListener(new HanziCandidatesUpdateListener());
        mPinyinCandidatesCache.setUpdateListener(new PinyinCandidatesUpdateListener());
        mRemainingInputCache.setUpdateListener(new RemainingInputUpdateListener());
    }

    private boolean checkAddParticiple(Point aPoint, int position) {
        if (aPoint != null && aPoint.isParticiple) {
            if (position == 0) {
                return true;
            }
            StatusInfo[] statusInfos = getStatusInfo();
            if (statusInfos != null && statusInfos.length > 0 && position - 1 < statusInfos.length
                && statusInfos[position - 1].queryType == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestory() {
        mMemoryList.clear();
        mMemoryDelList.clear();
        mRecommendWords.clear();
        mQueryContext.clear();
        mCommittedWords.clear();
    }

    @Override
    public void prepare() {
        mHanziCandidatesCache.notifyUpdate();
        mPinyinCandidatesCache.notifyUpdate();
        mRemainingInputCache.notifyUpdate();
        mCommittedWords.clear();
    }

    @Override
    public int getCoreType() {
        return 0;
    }

    @Override
    public void setEditModel(boolean isEditModel) {
        mIsEditModel = isEditModel;
    }

    /**
     * 分解输入的字母变成名拼和汉字
     * @param aPoint 按键点
     * @param aPosition 当前的光标位置
     * @param isAdd 是否为添加按键操作
     */
    private void editInputCode(Point aPoint, int aPosition, boolean isAdd) {
        boolean isRollBack = aPoint != null && aPoint.isRollBack;
        CursorProperty cursorProperty = updateCursorProperty(isRollBack, aPosition, isAdd);
        LogUtil.log(tag, "editInputCode:" + (aPoint == null ? "" : aPoint.code) + ", position:"
                + aPosition + ", cursor:" + cursorProperty);
        if (cursorProperty != null) {
            if ((cursorProperty.getCursorModel() == 0 && isAdd)
                    || checkAddParticiple(aPoint, aPosition)) {
                mCursorMoveModel = 0;
            } else {
                int mode = convertMode(cursorProperty.getCursorModel(), isAdd);
                PinyinCore.getInstance().editInputCode(aPoint, mode, cursorProperty.getCursorOffset());
                mHanziCandidatesCache.notifyUpdate();
                mPinyinCandidatesCache.notifyUpdate();
                mRemainingInputCache.notifyUpdate();
                disposeResult(queryCandidate(null));
            }
        }
    }

    public int convertMode(int aMode, boolean isAdd){
        int result = -1;
        switch (aMode) {
            case 0: {
                result = PinyinEnum.PinyinEditMode.HANZI_DELETE.ordinal();
                mCursorMoveModel = 1;
                break;
            }
            case 1: {
                if (isAdd) {
                    result = PinyinEnum.PinyinEditMode.PINYIN_ADD.ordinal();
                    mCursorMoveModel = 1;
                } else {
                    result = PinyinEnum.PinyinEditMode.PINYIN_DELETE.ordinal();
                    mCursorMoveModel = 1;
                }
                break;
            }
            case 2: {
                if (isAdd) {
                    result = PinyinEnum.PinyinEditMode.CODE_ADD.ordinal();
                } else {
                    result = PinyinEnum.PinyinEditMode.CODE_DELETE.ordinal();
                }
                mCursorMoveModel = 1;
                break;
            }
        }
        return result;
    }

    @Override
    public boolean addSoftKeyTouchArea(Map<Integer, ArrayList<Integer>> keyboardArea) {
        mKeyboardArea = CommonCore.getInstance().addSoftKeyTouchArea(keyboardArea);
        if (mKeyboardArea != null && mKeyboardArea.isSuccess) {
            return true;
        }
        return false;
    }

    @Override
    public Map<Integer, ArrayList<Integer>> getSoftKeyTouchArea() {
        return mKeyboardArea == null ? null : mKeyboardArea.data;
    }

    /**
     * 将云端返回的词加入查询上下文
     * @param cloudWord 单个词条
     */
    @Override
    public void insertCloudWordToQueryContext(String cloudWord) {
        mQueryContext.add(cloudWord);
    }

    @Override
    public void deleteChar(int deletePosition) {
        isComplete = false;
        if (mIsEditModel) {
            editInputCode(null, deletePosition, false);
            return;
        }
        CommonCore.getInstance().delete();
        mHanziCandidatesCache.notifyUpdate();
        mPinyinCandidatesCache.notifyUpdate();
        mRemainingInputCache.notifyUpdate();
        disposeResult(queryCandidate(null));
    }

    /**
     * 对外暴露的添加字符
     * @param aPoint 字母输入点
     * @param aPosition 当前光标位置
     */
    @Override
    public void addChar(KeyInfo keyInfo, int position) {
        if (keyInfo == null) {
            return;
        }
        isAssociate = false;
        isComplete = false;//首先设置输入未完成的状态
        if (mPoint == null) {
            mPoint = new Point();
        }
        if (keyInfo.isParticiple) {
            mPoint.code = "'";
        } else {
            mPoint.code = keyInfo.getCommitText();
        }
        mPoint.isMixture = keyInfo.isMixture;
        mPoint.isRollBack = keyInfo.isRollBack;
        mPoint.isParticiple = keyInfo.isParticiple;
        mPoint.x = keyInfo.getX();
        mPoint.y = keyInfo.getY();
        semicolonCodeFilter(mPoint);
        mCSListCache.cache();
        if (mIsEditModel) {
            int sourceCursor = position;
            if (lastKeyNotUp) {
                sourceCursor = recalculateCursorPosition();
            }
            editInputCode(mPoint, sourceCursor, true);
        } else {
            Result<WordInfo> result = queryCandidate(mPoint);
            candidateUpdateTime = System.currentTimeMillis();
            disposeResult(result);
        }
    }

    public Result<WordInfo> callCoreQuery(Point aPoint, ArrayList<String> queryContext, int page) {
        return PinyinCore.getInstance().query(aPoint, queryContext, page);
    }

    private void semicolonCodeFilter(Point aPoint) {
        if (aPoint.code.equals("；") && !aPoint.isMixture) {
            aPoint.code = ";";
        }
    }

    public Result<WordInfo> queryCandidate(Point aPoint) {
        mPage = 0;
        haveNextPage = true;
        mLocalCornerWordList.clear();
        Result<WordInfo> result = callCoreQuery(aPoint, mQueryContext, 0);
        mRemainingInputCache.notifyUpdate();
        isShowFindName = result.isShowFindName;
        mLocalCornerWordList.addAll(Arrays.asList(result.localCornerWord));
        if (getCoreType() == 1) {
            updatePinyingList();
        }
        return result;
    }

    @Override
    public void queryCandidateAgain() {
        disposeResult(queryCandidate(null));
    }

    @Override
    public void queryMore() {
        mPage++;
        Result<WordInfo> result = callCoreQuery(null, mQueryContext, mPage);
        mRemainingInputCache.notifyUpdate();
        haveNextPage = result.dataList.length > 0;
        disposeResult(result);
    }

    @Override
    public void extractSelfMadeWords() {
        if (!mSelfMadeWordInfos.isEmpty()) {
            PinyinCore.getInstance().engineExtractSelfMadeWords(mSelfMadeWordInfos);
        }
        mSelfMadeWordInfos.clear();
    }

    @Override
    public void addItemToRecommends(String word, boolean isClear) {
        if (mRecommendWords == null) {
            mRecommendWords = new ArrayList<>();
        }
        if (isClear) {
            mRecommendWords.clear();
            mQueryContext.clear();
            mCommittedWords.clear();
        }
        if (mRecommendWords.size() >= 5) {
            mRecommendWords.remove(0);
        }
        mRecommendWords.add(word);
        if (!isClear) {
            AddItemIntoLRUList(mCommittedWords, word, 5);
        }
    }

    @Override
    public void clearAll(boolean clearCore) {
        mCSListCache.clear();
        mLocalCornerWordList.clear();
        isAssociate = false;
        mQueryResult = null;
        mPinyinList.clear();
        mMemoryDelList.clear();
        mNameCSList.clear();
        mPage = 0;
        haveNextPage = true;
        if (clearCore) {
            CommonCore.getInstance().clearStatus();
            mHanziCandidatesCache.notifyUpdate();
            mPinyinCandidatesCache.notifyUpdate();
            mRemainingInputCache.notifyUpdate();
        }
    }

    @Override
    public void clearQueryContext() {
        if (mQueryContext != null) {
            mQueryContext.clear();
        }
        clearRecommendCache();
        CommonCore.getInstance().clearStatus();
    }

    @Override
    public void clearQueryContextNoCore() {
        if (mQueryContext != null) {
            mQueryContext.clear();
        }
        clearRecommendCache();
    }

    public void clearRecommendCache() {
        if (mRecommendWords != null) {
            mRecommendWords.clear();
        }
        CommonCore.getInstance().clearRecommendCache();
    }

    @Override
    public ArrayList<WordInfo> getCSList() {
        if (isFindNameModel) {
            return mNameCSList;
        } else {
            return mCSListCache.getCSList();
        }
    }

    @Override
    public ArrayList<String> getCommittedHistory() {
        return mCommittedWords;
    }

    @Override
    public void clearCommittedHistory() {
        mCommittedWords.clear();
    }

    public boolean insertCloudWord(List<? extends WordInfo> cloudWordList, long timeThreshold) {
        if (mCSListCache.getCSList().isEmpty()) {
            return false;
        }
        long timeInterval = System.currentTimeMillis() - candidateUpdateTime;
        boolean isTimeSuccess = timeInterval <= timeThreshold;
        LogUtil.log(tag, "insertCloudWord, timeInterval=" + timeInterval + ", timeThreshold=" + timeThreshold);
        if (!isTimeSuccess) {
            mergeCloudInDownResult = "1|0|0";
            return false;
        }
        Result<WordInfo> result = new Result<>();
        List<WordInfo> resultList = mCSListCache.getCSList();
        if (resultList == null || resultList.isEmpty()) {
            LogUtil.logError(tag, "insertCloudWord: CS list is empty, cannot insert cloud word");
            mergeCloudInDownResult = "1|0|0";
            return false;
        }
        WordInfo beforeFirstWord = resultList.get(0);

        mergeCloudInDownResult = LogHelper.concat(
                CommonCore.getInstance().insert_cloud_word(result, cloudWordList.toArray()), "1|1|");
        if (result.dataList == null || result.dataList.length == 0) {
            return false;
        }
        mergeBeforeFirstWord = beforeFirstWord;
        disposeResult(result);
        return true;
    }

    @Override
    public void addExtractSelfMadeWords(String fullWord, String fullPinyin) {
        if (mSelfMadeWordInfos.size() > 100) {
            mSelfMadeWordInfos.remove(0);
        }
        mSelfMadeWordInfos.add(new SelfMadeWordInfo()
                .setSelfMadeWord(fullWord)
                .setWordPinyin(fullPinyin));
    }

    /**
     * 处理查询结果
     * @param result
     */
    public void disposeResult(Result<WordInfo> result) {
        if (mPage > 0 && mQueryResult != null) {
            if (result.dataList.length > 0) {
                WordInfo[] wordList = new WordInfo[mQueryResult.dataList.length + result.dataList.length];
                System.arraycopy(mQueryResult.dataList, 0, wordList, 0, mQueryResult.dataList.length);
                System.arraycopy(result.dataList, 0, wordList, mQueryResult.dataList.length, result.dataList.length);
                mQueryResult.dataList = wordList;
            }
        } else {
            mQueryResult = result;
            mCSListCache.clear();
        }
        if (result != null && result.dataList != null) {
            mCSListCache.addAll(Arrays.asList(result.dataList));
        }

        final long beforeInsert = SystemClock.uptimeMillis();
        ContactWord.INSTANCE.insert(mCSListCache.getCSList(), isAssociate && mPage == 0);
        ClientWordManager.INSTANCE.insert(mCSListCache.getCSList(), !isAssociate && (mPage == 0)
            && (mContext != null) && !hasHanzi());
        FormFillWord.INSTANCE.insert(mCSListCache.getCSList(), mPage == 0);
        LogUtil.log(tag, "disposeResult insert cost=" + (SystemClock.uptimeMillis() - beforeInsert) );
        synthesisComposing();
        ClientDataInserter.getInstance().notifyDataChange(mCSListCache.getCSList(), info);
    }

    @Override
    public void doRecommend(boolean isClear, List<DeletedWordInfo> deletedWordInfoList) {
        if (mRecommendWords == null) {
            mRecommendWords = new ArrayList<>();
        }
        isAssociate = true;
        // 去掉开头的空词
        if (!mRecommendWords.isEmpty() && "".equals(mRecommendWords.get(0))) {
            mRecommendWords.remove(0);
        }
        Result<WordInfo> result = CommonCore.getInstance()
                .recommendWithWordRecord(mRecommendWords.toArray(), deletedWordInfoList, 0, isClear);
        CommonCore.getInstance().clearStatus();
        mHanziCandidatesCache.notifyUpdate();
        mPinyinCandidatesCache.notifyUpdate();
        mRemainingInputCache.notifyUpdate();
        mPage = 0;
        disposeResult(result);
        mLastResult = mQueryResult;
        mPinyinList.clear();
    }

    @Override
    public void doRecommend(boolean isClear) {
        if (mRecommendWords == null) {
            mRecommendWords = new ArrayList<>();
        }
        Result<WordInfo> result = CommonCore.getInstance()
                .recommendWithWordRecord(mRecommendWords.toArray(), null, 0, isClear);
        isAssociate = true;
        disposeResult(result);
    }

    @Override
    public void addItemToMemoryList(WordInfo item) {
        if (mMemoryList.size() == 3) {
            mMemoryList.remove(0);
        }
        mMemoryList.add(item);
    }

    @Override
    public void clearMemoryContextList() {
        if (mMemoryList != null) {
            mMemoryList.clear();
        }
        if (mMemoryDelList != null) {
            mMemoryDelList.clear();
        }
    }

    /**
     * 删除上屏内容时同步更新记忆词列表，并通知引擎降低被删除词的记忆
     * @param beforeLength 删除前的长度
     * @param afterLength 删除后的长度
     * @param isClearAll 是否清空全部记忆词
     */
    @Override
    public void deleteMemoryWord(int beforeLength, int afterLength, boolean isClearAll) {
        mMemoryDelList.clear();
        if (isClearAll) {
            mMemoryList.clear();
            return;
        }
        if (beforeLength > afterLength && !mMemoryList.isEmpty()) {
            int deleteLength = beforeLength - afterLength;
            for (int index = mMemoryList.size() - 1; index >= 0 && deleteLength > 0; index--) {
                WordInfo memoryWord = mMemoryList.get(index);
                if (memoryWord.isDelete()) {
                    int remainLength = memoryWord.getWord().length() - memoryWord.getDeleteLength();
                    if (deleteLength < remainLength) {
                        memoryWord.setDeleteLength(memoryWord.getDeleteLength() + deleteLength);
                        break;
                    }
                    deleteLength -= remainLength;
                    mMemoryList.remove(index);
                } else {
                    if (deleteLength < memoryWord.getWord().length()) {
                        memoryWord.setDelete(true);
                        memoryWord.setDeleteLength(deleteLength);
                        if (index == 0) {
                            memoryWord.setMemoryContextWord("<s>");
                        } else {
                            memoryWord.setMemoryContextWord(mMemoryList.get(index - 1).getWord());
                        }
                        mMemoryDelList.add(memoryWord);
                        break;
                    }
                    deleteLength -= memoryWord.getWord().length();
                    if (index == 0) {
                        memoryWord.setMemoryContextWord("<s>");
                    } else {
                        memoryWord.setMemoryContextWord(mMemoryList.get(index - 1).getWord());
                    }
                    mMemoryDelList.add(memoryWord);
                    mMemoryList.remove(index);
                }
            }
            if (mMemoryDelList != null && !mMemoryDelList.isEmpty()) {
                CommonCore.getInstance().operate_wordinfo_list(mMemoryDelList.toArray(),
                        WordInfo.WORD_SOURCE.MEMORY.ordinal(), WordInfo.OPERATE_TYPE.DECREASE.ordinal());
            }
        }
    }

    @Override
    public void removeCsListByPosition(int position) {
        if (position >= mCSListCache.size()) {
            return;
        }
        mCSListCache.getCSList().remove(position);
    }

    @Override
    public WordInfo selectCs(WordInfo csword, int selectPosition) {
        WordInfo selectWord = csword;
        if (selectWord == null) {
            return null;
        }
        if (mCSListCache.size() <= 0) {
            return null;
        }
        boolean isPersistKeyboard = false;
        if (selectWord.source != 2004 && selectWord.source != 2005) {
            boolean isEngineWord = !selectWord.isClientWord();
            if (isEngineWord) {
                CommonCore.getInstance().operateCandidate(2, selectWord);
            }
            mHanziCandidatesCache.notifyUpdate();
            mRemainingInputCache.notifyUpdate();
            if (isAssociate) {
                if (isEngineWord) {
                    CommonCore.getInstance().operateRecommend(selectWord);
                }
                if (selectWord.source == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal()
                        && selectWord.phoneNum.length > 0) {
                    isPersistKeyboard = true;
                    mCSListCache.clear();
                    mLocalCornerWordList.clear();
                    mPhoneNumbers.clear();
                    for (String num : selectWord.phoneNum) {
                        WordInfo word = ContactWord.INSTANCE.getPhoneNumWordInfo(num);
                        mCSListCache.add(word);
                        mPhoneNumbers.add(num);
                    }
                } else if (selectWord.source == 4001) {
                    mCSListCache.clear();
                    mPhoneNumbers.remove(selectWord.getWord());
                    if (!mPhoneNumbers.isEmpty()) {
                        isPersistKeyboard = true;
                        mLocalCornerWordList.clear();
                        for (String num : mPhoneNumbers) {
                            WordInfo word = ContactWord.INSTANCE.getPhoneNumWordInfo(num);
                            mCSListCache.add(word);
                        }
                    }
                }
                mMemoryList.clear();
            } else {
                isComplete = true;
                if (!CommonCore.getInstance().displayOnScreen()) {
                    mCursorMoveModel = 2;
                    if (isFindNameModel) {
                        queryPersonName(true);
                    } else {
                        disposeResult(queryCandidate(null));
                    }
                    return null;
                }
                Result<HanziCandidate> candidateResult = PinyinCore.getInstance().getHanziCandidates();
                isAssociate = true;
                if (candidateResult != null && candidateResult.dataList.length > 0) {
                    WordInfo wordInfo = new WordInfo();
                    StringBuilder familiarWord = new StringBuilder();
                    StringBuilder traditionalWord = new StringBuilder();
                    StringBuilder pinyin = new StringBuilder();
                    ArrayList<String> pathInfo = new ArrayList<>();
                    for (int i = 0; i < candidateResult.dataList.length; i++) {
                        HanziCandidate hanziCandidate = candidateResult.dataList[i];
                        familiarWord.append(hanziCandidate.getFamiliarHanzi());
                        traditionalWord.append(hanziCandidate.getTraditionalHanzi());
                        pinyin.append(hanziCandidate.mPinyin);
                        if (i != candidateResult.dataList.length - 1) {
                            pinyin.append(" ");
                        }
                        if (TextUtils.isEmpty(wordInfo.statisticsSource)) {
                            wordInfo.statisticsSource = String.valueOf(hanziCandidate.mSource);
                        } else {
                            String source = wordInfo.statisticsSource + "|" + hanziCandidate.mSource;
                            wordInfo.statisticsSource = source;
                        }
                        if (hanziCandidate.mSource == WordInfo.WORD_SOURCE.EMOJI.ordinal()) {
                            wordInfo.source = WordInfo.WORD_SOURCE.EMOJI.ordinal();
                        }
                        pathInfo.addAll(Arrays.asList(hanziCandidate.mPathInfo));
                    }
                    wordInfo.source = candidateResult.dataList[candidateResult.dataList.length - 1].mSource;
                    wordInfo.originalSource = selectWord.originalSource;
                    wordInfo.setFamiliarWord(familiarWord.toString());
                    wordInfo.setTraditionalWord(traditionalWord.toString());
                    wordInfo.pinyin = pinyin.toString();
                    wordInfo.pathInfo = pathInfo.toArray(new String[0]);
                    wordInfo.queryCode = getQueryCode();
                    wordInfo.rankInView = -3;
                    ArrayList logCache = LogUtil.logCache;
                    selectWord = wordInfo;
                }
                if (mMemoryList.size() == 3) {
                    mMemoryList.remove(0);
                }
                mMemoryList.add(selectWord);
                if (!TextUtils.isEmpty(selectWord.getWord())) {
                    CommonCore.getInstance().operateStoreWord(4);
                }
            }
        }
        isLastAssociate = isAssociate;
        if (selectWord.source != 2005 && selectWord.source != 2003) {
            ContactWord.INSTANCE.setPhoneNumData(csword);
            FormFillWord.INSTANCE.checkNeedAddCandidate(selectWord);
            if (selectWord.source != WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal()) {
                if (mRecommendWords.size() >= 5) {
                    mRecommendWords.remove(0);
                }
                mRecommendWords.add(selectWord.getWord());
                mQueryContext.add(selectWord.getWord());
                addExtractSelfMadeWords(selectWord.getWord(), selectWord.queryCode);
                AddItemIntoLRUList(mCommittedWords, selectWord.getWord(), 5);
            }
        } else {
            if (mRecommendWords.size() >= 5) {
                mRecommendWords.remove(0);
            }
            mRecommendWords.add(selectWord.getPracticalContent());
            mQueryContext.add(selectWord.getPracticalContent());
            addExtractSelfMadeWords(selectWord.getPracticalContent(), selectWord.queryCode);
            AddItemIntoLRUList(mCommittedWords, selectWord.getPracticalContent(), 5);
        }
        if (isFindNameModel) {
            setFindNameModel(false);
        }
        if (!isPersistKeyboard) {
            clearAll(true);
        }
        return selectWord;
    }

    @Override
    public void selectPinyin(int position) {
        CommonCore.getInstance().operatePinyin(position);
        mCursorMoveModel = 2;
        disposeResult(queryCandidate(null));
        mPinyinCandidatesCache.notifyUpdate();
        mRemainingInputCache.notifyUpdate();
    }

    @Override
    public boolean haveNextPage() {
        return haveNextPage;
    }

    @Override
    public ArrayList<String> getPinyinList() {
        return mPinyinList == null ? new ArrayList<String>() : mPinyinList;
    }

    @Override
    public ArrayList<String> getRecommends() {
        return mRecommendWords;
    }

    @Override
    public ComposingInfo getComposing() {
        return info;
    }

    @Override
    public boolean isRecommend() {
        return isAssociate;
    }

    @Override
    public boolean isMultilevelCandidate() {
        Result<HanziCandidate> hanziCandidate = PinyinCore.getInstance().getHanziCandidates();
        boolean isMultipleLevel = hanziCandidate.isSuccess && hanziCandidate.dataList != null
            && hanziCandidate.dataList.length > 0;
        return isMultipleLevel;
    }

    @Override
    public boolean isInputComplete() {
        Result<HanziCandidate> hanziResult = mHanziCandidatesCache.get();
        int hanziSize = (hanziResult != null && hanziResult.isSuccess) ? hanziResult.dataList.length : 0;
        int pinyinSize = 0;
        if (getCoreType() == 1) {
            Result<PinyinCandidate> pinyinResult = mPinyinCandidatesCache.get();
            pinyinSize = (pinyinResult != null && pinyinResult.isSuccess) ? pinyinResult.dataList.length : 0;
        }
        String rem = mRemainingInputCache.get();
        return pinyinSize == 0
                && TextUtils.isEmpty(rem)
                && (hanziSize == 0 || isComplete);
    }

    private static Result<HanziCandidate> lambdaHanziCandidates() {
        return PinyinCore.getInstance().getHanziCandidates();
    }

    private static Result<PinyinCandidate> lambdaPinyinCandidates() {
        return PinyinCore.getInstance().getPinyinCandidates();
    }

    private static String lambdaRemainingInput() {
        return CommonCore.getInstance().getRemainingInput();
    }

    @Override
    public void updatePinyingList() {
        mPinyinList.clear();
        Result<String> pinyinResult = PinyinCore.getInstance().getNineKeyPinyin(!isFindNameModel);
        if (pinyinResult.isSuccess && pinyinResult.dataList != null
            && pinyinResult.dataList.length > 0) {
            Collections.addAll(mPinyinList, pinyinResult.dataList);
        }
    }

    /**
     * 通知客户端候选数据变化
     */
    @Override
    public void updateClient() {
        ClientDataInserter.getInstance().notifyDataChange(mCSListCache.getCSList(), info);
    }

    @Override
    public void rollBack(int deletePosition) {
        mDeletePoint.code = "";
        mDeletePoint.isMixture = false;
        mDeletePoint.isRollBack = true;

        if (mIsEditModel) {
            editInputCode(mDeletePoint, deletePosition, true);
            return;
        }
        Result<WordInfo> result = queryCandidate(mDeletePoint);
        if (!getOriginCodeList().isEmpty()) {
            disposeResult(result);
            return;
        }
        if (isAssociate) {
            return;
        }
        if (mLastResult != null) {
            mQueryResult = mLastResult;
        }
        isAssociate = isLastAssociate;
        mPinyinList.clear();
        info.clear();
        mCSListCache.rollBack();
    }

    public List<WordInfo> getLocalCornerWordList() {
        return mLocalCornerWordList;
    }

    public String getMergeCloudInDownResult() {
        return mergeCloudInDownResult;
    }

    public void setMergeCloudInDownResult(String mergeCloudInDownResult) {
        this.mergeCloudInDownResult = mergeCloudInDownResult;
    }

    public Boolean getQueryCloudInDown() {
        return queryCloudInDown;
    }

    @Override
    public Boolean queryCloudInDown() {
        return getQueryCloudInDown();
    }

    public void setQueryCloudInDown(Boolean queryCloudInDown) {
        this.queryCloudInDown = queryCloudInDown;
    }

    public WordInfo getMergeBeforeFirstWord() {
        return mergeBeforeFirstWord;
    }

    public void resetCloudData() {
        candidateUpdateTime = 0L;
        mergeCloudInDownResult = null;
        mergeBeforeFirstWord = null;
    }

    @Override
    public void setCsList(List<WordInfo> csList){
        mCSListCache.clear();
        mLocalCornerWordList.clear();
        CommonCore.getInstance().clearStatus();
        if (csList != null){
            mCSListCache.addAll(csList);
        }
    }

    @Override
    public String getRemainingInput() {
        return CommonCore.getInstance().getRemainingInput();
    }

    public StatusInfo[] getStatusInfo() {
        return PinyinCore.getInstance().getStatusInfo();
    }

    public void setLastKeyNotUp(boolean dealWithLastKeyNotUp) {
        lastKeyNotUp = dealWithLastKeyNotUp;
    }

    public int recalculateCursorPosition() {
        if (mCursor == null) {
            return 0;
        }
        if (mCursor.getCursorOffset() == 0 && mCursor.getCursorModel() == 0) {
            return 0;
        }
        StatusInfo[] statusInfos = getStatusInfo();
        int i = statusInfos.length - 1;
        int cursorPosition = 0;
        int afterCursorSize = mCursor.getAfterCursorSize();
        while (i >= 0) {
            StatusInfo statusInfo = statusInfos[i];
            if (afterCursorSize == 0) {
                if (statusInfo.isEdit || cursorPosition > 0) {
                    cursorPosition += statusInfo.content.length();
                }
            } else if (statusInfo.isEdit) {
                afterCursorSize--;
            }
            i--;
        }
        FormatHelper.appendAndLog(
                FormatHelper.buildMessage(cursorPosition, "recalculateCursorPosition: ", ", infoSize:"),
                statusInfos.length, tag);
        return cursorPosition;
    }

    /**
     *
     * @param isDeletePinyin 是否触发了ROLLBACK的key
     * @param cursorPosition 当前的光标位置
     * @param isInit 是否为添加按键操作
     * @return CursorProperty光标属性
     */
    public CursorProperty updateCursorProperty(boolean isDeletePinyin, int cursorPosition, boolean isInit) {
        if (isDeletePinyin) {
            if (mCursor == null) {
                mCursor = new CursorProperty();
            }
            return mCursor;
        }
        int beforeCursorSize = 0;
        int beforeCursorUnSelectSize = 0;
        int afterCursorSize = 0;
        StatusInfo[] infos = getStatusInfo();
        int checkLength = 0;
        int mIndex = 0;
        boolean isPxKey = false;
        if (cursorPosition > 0) {
            for (StatusInfo info : infos) {
                mIndex++;
                checkLength += info.content.length();
                if (checkLength == cursorPosition) {
                    break;
                }
            }
        }
        for (int i = 0; i < infos.length; i++) {
            if (infos[i].isEdit) {
                int queryType = infos[i].queryType;
                if (queryType == 2 || queryType == 3 || queryType == 4) {
                    if (i < mIndex) {
                        beforeCursorSize++;
                        if (queryType == 2) {
                            isPxKey = true;
                        } else {
                            if (queryType != 4 || !isPxKey) {
                                beforeCursorUnSelectSize++;
                            }
                            isPxKey = false;
                        }
                    } else {
                        afterCursorSize++;
                    }
                }
            }
        }
        LogUtil.log(tag, "updateCursorProperty: " + "cursorPosition=" + mIndex
                + ", afterCursorSize=" + afterCursorSize + ", beforeCursorSize=" + beforeCursorSize
                + ", beforeCursorUnSelectSize=" + beforeCursorUnSelectSize + ",infoSize=" + infos.length);
        CursorProperty cursorProperty = new CursorProperty();
        cursorProperty.setAfterCursorSize(afterCursorSize);
        StatusInfo mBackInfo;//光标前的第一个StatusInfo
        StatusInfo mBackInfoSec;//光标前的第二个StatusInfo
        StatusInfo mAfterInfo;//光标后的第一个StatusInfo
        mBackInfo = mIndex - 1 < 0 ? null : infos[mIndex - 1];
        mBackInfoSec = mIndex - 2 < 0 ? null : infos[mIndex - 2];
        mAfterInfo = mIndex < infos.length ? infos[mIndex] : null;
        if (mBackInfo != null) {
            int backType = mBackInfo.queryType;
            if (backType == 3
                    || (backType == 4 && (mBackInfoSec == null || mBackInfoSec.queryType != 2))) {
                cursorProperty.setCursorModel(2);
                cursorProperty.setCursorOffset(beforeCursorUnSelectSize);
            } else if (backType == 2 || backType == 4) {
                cursorProperty.setCursorModel(1);
                cursorProperty.setCursorOffset(beforeCursorSize);
            } else if (mAfterInfo != null && (mAfterInfo.queryType == 1 || mAfterInfo.queryType == 5)) {
                cursorProperty.setCursorModel(0);
                cursorProperty.setCursorOffset(isInit ? 0 : mIndex);
            } else if (isInit) {
                if (mAfterInfo != null && mAfterInfo.queryType == 2) {
                    cursorProperty.setCursorModel(1);
                } else {
                    cursorProperty.setCursorModel(2);
                }
                cursorProperty.setCursorOffset(0);
            } else {
                cursorProperty.setCursorModel(0);
                cursorProperty.setCursorOffset(mIndex);
            }
        } else {
            if (mAfterInfo == null || mAfterInfo.queryType == 3) {
                cursorProperty.setCursorModel(2);
            } else if (mAfterInfo.queryType == 2) {
                cursorProperty.setCursorModel(1);
            } else {
                cursorProperty.setCursorModel(0);
            }
            cursorProperty.setCursorOffset(0);
        }
        mCursor = cursorProperty;
        return cursorProperty;
    }

    @Override
    public void synthesisComposing() {
        composeBuilder.delete(0, composeBuilder.length());
        info.clear();
        Result<HanziCandidate> result = PinyinCore.getInstance().getHanziCandidates();
        if (result.isSuccess && result.dataList != null) {
            for (HanziCandidate candidate : result.dataList) {
                info.getSelectedList().add(candidate.getHanzi());
                composeBuilder.append(candidate.getHanzi());
            }
        }
        if (getCoreType() == 1) {
            Result<PinyinCandidate> pinyinCandidateResult = PinyinCore.getInstance().getPinyinCandidates();
            if (pinyinCandidateResult.isSuccess && pinyinCandidateResult.dataList != null) {
                for (PinyinCandidate candidate : pinyinCandidateResult.dataList) {
                    info.getSelectedList().add(candidate.mPinyin);
                }
            }
        }
        String engineAlign = "";
        if (isFindNameModel) {
            if (!mNameCSList.isEmpty()) {
                engineAlign = mNameCSList.get(0).alignInfo;
            }
        } else if (mCSListCache.size() > 0) {
            for (WordInfo wordInfo : mCSListCache.getCSList()) {
                if (wordInfo.source != WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal()) {
                    engineAlign = wordInfo.alignInfo;
                    break;
                }
            }
        }
        if (engineAlign != null) {
            getComposingInfo(engineAlign, composeBuilder.length());
        }
        if (mIsEditModel) {
            if (mCursorMoveModel != 0) {
                info.setCursorSelection(recalculateCursorPosition());
            }
            info.setCursorMoveModel(mCursorMoveModel);
        }
    }

    public ComposingInfo engineQueryAlign(WordInfo selectWord) {
        composeBuilder.delete(0, composeBuilder.length());
        Result<HanziCandidate> result = PinyinCore.getInstance().getHanziCandidates();
        if (result.isSuccess && result.dataList != null) {
            for (HanziCandidate candidate : result.dataList) {
                composeBuilder.append(candidate.getHanzi());
            }
        }
        String engineAlign = PinyinCore.getInstance().engineQueryAlign(selectWord);
        getComposingInfo(engineAlign, composeBuilder.length());
        info.setCursorMoveModel(0);
        return info;
    }

    private boolean hasHanzi() {
        Result<HanziCandidate> result = PinyinCore.getInstance().getHanziCandidates();
        return result != null && result.dataList.length > 0;
    }

    private String getQueryCode() {
        if (mCodeBuffer == null) {
            mCodeBuffer = new StringBuffer();
        }
        mCodeBuffer.delete(0, mCodeBuffer.length());
        for (Point point : getOriginCodeList()) {
            mCodeBuffer.append(point.code);
        }
        return mCodeBuffer.toString();
    }

    private void getComposingInfo(String engineAlign, int offset) {
        int indexTemp = -1;
        ArrayList<ErrorInfo> result = info.getErrorInfos();
        result.clear();
        for (int i = 0; i < engineAlign.length(); i++) {
            char characterEngine = engineAlign.charAt(i);
            switch (characterEngine) {
                case '\u0001':
                    indexTemp++;
                    ErrorInfo errorInfoLEFT = new ErrorInfo();
                    errorInfoLEFT.setErrorIndex((i + offset) - indexTemp);
                    errorInfoLEFT.setErrorType(1);
                    result.add(errorInfoLEFT);
                    break;
                case '\u0002':
                    indexTemp++;
                    ErrorInfo errorInfoRIGHT = new ErrorInfo();
                    errorInfoRIGHT.setErrorIndex((i + offset) - indexTemp);
                    errorInfoRIGHT.setErrorType(2);
                    result.add(errorInfoRIGHT);
                    break;
                case '\u0003':
                    indexTemp++;
                    ErrorInfo errorInfoSymbol = new ErrorInfo();
                    errorInfoSymbol.setErrorIndex((i + offset) - indexTemp);
                    errorInfoSymbol.setErrorType(3);
                    result.add(errorInfoSymbol);
                    break;
                case '\u0004':
                    indexTemp++;
                    ErrorInfo errorInfoSpace = new ErrorInfo();
                    errorInfoSpace.setErrorIndex((i + offset) - indexTemp);
                    errorInfoSpace.setErrorType(4);
                    result.add(errorInfoSpace);
                    break;
                default:
                    composeBuilder.append(engineAlign.charAt(i));
                    break;
            }
        }
        info.setAlignInfo(composeBuilder.toString());
    }

    public void setFindNameModel(boolean isFindNameModel) {
        this.isFindNameModel = isFindNameModel;
        PinyinCore.getInstance().setFindNameModel(isFindNameModel);
    }

    public boolean isShowFindName() {
        return isShowFindName;
    }

    public boolean isFindNameModel() {
        return isFindNameModel;
    }

    private void disposeNameResult(Result<WordInfo> result) {
        mNameCSList.clear();
        if (result == null || result.dataList == null) {
            return;
        }
        List<WordInfo> tempList = Arrays.asList(result.dataList);
        mNameCSList.addAll(tempList);
    }

    /**
     * 查询人名
     *
     * @param needUpdatePinYin 是否更新拼音列表
     * @return 人名查询结果是否多于 1 个候选
     */
    public boolean queryPersonName(boolean needUpdatePinYin) {
        mPage = 0;
        boolean needMoreCandidate;
        Result<WordInfo> result = PinyinCore.getInstance().queryPersonName();
        if (needUpdatePinYin && getCoreType() == 1) {
            updatePinyingList();
        }
        disposeNameResult(result);
        needMoreCandidate = result != null && result.dataList != null && result.dataList.length > 1;
        return needMoreCandidate;
    }

    @Override
    public boolean queryPersonName(boolean needUpdatePinYin, boolean second) {
        return queryPersonName(needUpdatePinYin);
    }

    /**
     * 只查询单姓
     */
    public void querySingleName() {
        mPage = 0;
        disposeNameResult(PinyinCore.getInstance().querySingleName());
    }

    @Override
    public List<Point> getOriginCodeList() {
        return CommonCore.getInstance().getAllPoint();
    }

    @Override
    public int getHighLightedLength() {
        int length = 0;
        StatusInfo[] statusInfos = getStatusInfo();
        boolean isNeedMinus = false;
        for (StatusInfo statusInfo : statusInfos) {
            switch (statusInfo.queryType) {
                case 3: {
                    if (isNeedMinus) {
                        length--;
                    }
                    return length;
                }
                case 4: {
                    if (!statusInfo.isEdit) {
                        isNeedMinus = true;
                    }
                    length++;
                    break;
                }
                default: {
                    length += statusInfo.content.length();
                    isNeedMinus = false;
                }
            }
        }
        return length;
    }

    @Override
    public void setShuangpinScheme(int aShuangpinSchemeIndex) {
        LogUtil.log(tag, "setShuangpinScheme " + aShuangpinSchemeIndex);
        PinyinCore.getInstance().setShuangpinScheme(aShuangpinSchemeIndex);
    }

    /**
     * 是否启用双拼分词结果的对齐
     * @param enable 开启，关闭
     */
    @Override
    public void enableShuangpinDecodedAlignment(boolean enable) {
        PinyinCore.getInstance().enableShuangpinDecodedAlignment(enable);
    }

    @Override
    public boolean shuangpinSemicolonLegalState() {
        return PinyinCore.getInstance().shuangpinSemicolonLegalState();
    }

}
