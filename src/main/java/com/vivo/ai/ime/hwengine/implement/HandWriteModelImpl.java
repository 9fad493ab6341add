/*
 * Turns stroke input into candidate words through a native handwriting engine, and handles what
 * happens after a candidate is chosen. decodeHandwriting sets the engine up on first use, runs a
 * find, fetches candidates and passes them to disposeResult. disposeResult fills mCSList, moves
 * arrow symbols off the top slot and pushes the list to the client-word inserters. doRecommend
 * sends follow-up words from the shared common core down the same path and marks the state as
 * associative. selectCs handles a committed candidate: it runs the contact phone-number flows,
 * updates the engine's memory and learns bigrams, then clears the list.
 */
package com.vivo.ai.ime.hwengine.implement;

import app.ime.support.LogHelper;

import com.vivo.ai.ime.util.Logger;

import android.content.Context;
import android.support.v4.media.StringErrorHelper;
import android.text.TextUtils;

import util.LogUtil;

import com.vivo.ai.ime.engine.ClientDataInserter;
import com.vivo.ai.ime.engine.ICandidateWord;
import com.vivo.ai.ime.engine.IHandWrite;
import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.contact.ContactWord;
import com.vivo.ai.ime.engine.clientword.formfill.FormFillWord;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWordManager;
import com.vivo.ai.ime.engine.core.CommonCore;
import com.vivo.ai.ime.hwengine.HandWriteModel;
import com.vivo.ai.ime.hwengine.core.HwCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import errorlog.ErrorLogger;

public class HandWriteModelImpl extends HandWriteModel implements IHandWrite, ICandidateWord {
    private String TAG = "HandWriteModel";

    /**
     * Every engine call goes through this one instance: hwCoreInit configures it and release frees
     * it, and isInited records which of the two ran last.
     */
    private HwCore mHwImeCore = new HwCore();
    /**
     * Raw result last handed to disposeResult; clearAll resets it to null.
     */
    private Result<WordInfo> mQueryResult = null;
    /**
     * hwCoreInit sets this before configuring, so a failed config still counts as initialised
     * until a find returns -1 or release runs.
     */
    private boolean isInited = false;
    /**
     * Candidates on display; getCSList returns this same list object, so callers see later clears,
     * swaps and removals.
     */
    protected ArrayList<WordInfo> mCSList = new ArrayList<>();
    protected ArrayList<String> mRecommendWords = new ArrayList<>();
    private Context mContext;
    /**
     * Arrow symbols that disposeResult keeps out of the first slot when a second candidate exists.
     */
    private String[] specialSymbolList = {"↙", "↘", "↖", "↗"};
    private List<String> symbolList;
    /**
     * Used by the first decodeHandwriting: the context's cache directory. hwCoreInit overwrites it
     * with whatever directory it is given.
     */
    private String mModelDir;
    /**
     * Handle taken from the shared common core; hwCoreSetPinyinEngine refreshes it on each init,
     * and setTraditionalSwitch passes the cached value.
     */
    private long mPtr = CommonCore.getInstance().getmPtr();
    /**
     * True after doRecommend and false after decodeHandwriting; it picks the recommend-feedback
     * path in selectCs and is passed on to the contact and quick-input inserters.
     */
    private boolean isAssociate = false;
    /**
     * Recent committed content of source 2005, added with capacity argument 5.
     */
    protected ArrayList<String> mCommittedWords = new ArrayList<>();
    /**
     * Numbers of the contact whose info entry was last selected; each committed number is removed,
     * so the list shrinks.
     */
    protected ArrayList<String> mPhoneNumbers = new ArrayList<>();

    public HandWriteModelImpl(Context context) {
        this.mContext = context;
        mModelDir = context.getCacheDir().getAbsolutePath();
        // Arrays.asList gives a fixed-size view over the array, which suits the contains checks in
        // disposeResult.
        symbolList = Arrays.asList(specialSymbolList);
    }

    private boolean isEmojiOrEmoticon(WordInfo word) {
        return word != null && (
                word.source == WordInfo.WORD_SOURCE.EMOJI.ordinal() ||
                        word.source == WordInfo.WORD_SOURCE.EMOTICON.ordinal());
    }


    /**
     * Returns false for emoji, emoticon, mark and source codes 2001 to 2006. Only the final branch
     * of selectCs checks it, to decide on a memory update and bigram learning.
     */
    private boolean needDoMemory(WordInfo word) {
        if (word.source == WordInfo.WORD_SOURCE.EMOJI.ordinal() ||
                word.source == WordInfo.WORD_SOURCE.EMOTICON.ordinal() ||
                word.source == WordInfo.WORD_SOURCE.MARK.ordinal() ||
                word.source == 2001 ||
                word.source == 2002 ||
                word.source == 2003 ||
                word.source == 2004 ||
                word.source == 2005 ||
                word.source == 2006) {
            return false;
        }
        return true;
    }


    @Override
    public boolean decodeHandwriting(int[] points, String text, boolean isPrimary) {
        // isPrimary is ignored; the text goes to the engine as the candidate mode.
        return decodeHandwriting(points, text);
    }

    @Override
    public int hwMemoryUpdate(String word, String code, int type) {
        return mHwImeCore.engine_hw_memory_update(word, code, type);
    }

    /**
     * On first use the stroke array also serves as the engine config, so it needs at least two
     * elements for the init log line.
     */
    public boolean decodeHandwriting(int[] input, String mode) {
        if (!isInited) {
            hwCoreInit(input, mModelDir);
        }
        LogUtil.e(TAG, "engine_handwrite_find");
        int find = mHwImeCore.engine_hw_find(input);
        LogHelper.logValue(find, "engine_handwrite_find = ", TAG);
        boolean hasResult = false;
        // Zero or above means the engine found results. -1 makes it re-initialise and retry once,
        // and a successful retry is treated as a result and its candidates are fetched. Any other
        // negative value returns false.
        if (find >= 0) {
            hasResult = true;
        } else if (find == -1) {
            // engine lost its state: re-initialise and retry once
            isInited = false;
            hwCoreInit(input, mModelDir);
            if (mHwImeCore.engine_hw_find(input) >= 0) {
                hasResult = true;
            }
        }

        if (hasResult) {
            // The count and actual mode are only logged here.
            int count = getHwCount(0);
            int actualMode = getHwActualMode();
            StringErrorHelper.logTwoNumbers(count, actualMode, "engine_handwrite_getHwCount = ", ",mode:", TAG);
            Result<WordInfo> query = null;
            // Reset before disposeResult so the inserters see a handwriting result, not a
            // recommendation.
            isAssociate = false;
            try {
                // If this throws, disposeResult is skipped, the previous candidates stay, and the
                // method still returns true.
                query = mHwImeCore.engine_hw_get_candidate(1, mode);
                disposeResult(query);
            } catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder("HW decodeHandwriting error:"), TAG);
            }
        }
        return hasResult;
    }

    @Override
    public void doRecommend(boolean isSkip) {
        if (mRecommendWords == null) {
            mRecommendWords = new ArrayList<>();
        }
        // The recent committed words seed the query; 6 and isSkip are passed through unchanged.
        Result<WordInfo> candidateListData = CommonCore.getInstance()
                .recommend(mRecommendWords.toArray(), 6, isSkip);
        // Set before disposeResult, so ContactWord gets true and ClientWordManager gets false.
        isAssociate = true;
        try {
            disposeResult(candidateListData);
        } catch (Exception ex) {
            ErrorLogger.logError(ex, new StringBuilder("HW doRecommend error:"), TAG);
        }
    }

    /**
     * Synchronized, and it always replaces the list. When query or its dataList is null the list
     * is left empty, and the empty list is still pushed to the inserters. dataList must really be
     * a WordInfo array or the cast throws.
     */
    private synchronized void disposeResult(Result<WordInfo> query) {
        this.mQueryResult = query;
        this.mCSList.clear();
        if ((query != null) && (query.dataList != null)) {
            this.mCSList.addAll(Arrays.asList((WordInfo[]) query.dataList));
            if (this.mCSList != null && !this.mCSList.isEmpty()) {
                LogUtil.e(TAG, "disposeResult  mCSList.size = " + mCSList.size());

                // With a single candidate that is an arrow symbol, it stays in place, as there is
                // no index 1.
                if (mCSList.size() == 1 && mCSList.get(0) != null) {
                    WordInfo firstWordInfo = mCSList.get(0);
                    if (!(firstWordInfo == null || TextUtils.isEmpty(firstWordInfo.getWord()))) {
                        String firstWord = firstWordInfo.getWord();
                        LogUtil.e(TAG, "disposeResult  firstWord ");
                        if(symbolList.contains(firstWord)) {
                            LogUtil.e(TAG, "disposeResult  first 0 ");
                            Collections.swap(mCSList, 0, Math.min(1, mCSList.size() - 1));
                        }
                    }
                }


                // When the top candidate is one of the four arrow symbols it is moved back so a
                // word leads the list: to index 2 (or the last index, if there are only two) if the
                // second entry is also an arrow, otherwise to index 1.
                if (mCSList.size() > 1 && mCSList.get(0) != null && mCSList.get(1) != null) {
                    WordInfo firstWordInfo = mCSList.get(0);
                    WordInfo secondWordInfo = mCSList.get(1);
                    if (!(firstWordInfo == null || secondWordInfo == null)
                            && !(TextUtils.isEmpty(firstWordInfo.getWord()) || TextUtils.isEmpty(secondWordInfo.getWord()))) {
                        String secondWord = secondWordInfo.getWord();
                        String firstWord = firstWordInfo.getWord();
                        LogUtil.e(TAG, "disposeResult  secondWord ");
                        // Worked cases: [↗, 好, 们] becomes [好, ↗, 们]; [↗, ↙, 你] swaps 0 with min(2,
                        // 2) = 2 and gives [你, ↙, ↗]; [↗, ↙] alone swaps 0 with min(2, 1) = 1 and
                        // gives [↙, ↗].
                        if(symbolList.contains(firstWord)) {
                            if(symbolList.contains(secondWord)) {
                                LogUtil.e(TAG, "disposeResult  second ");
                                Collections.swap(mCSList, 0, Math.min(2, mCSList.size() - 1));
                            } else {
                                LogUtil.e(TAG, "disposeResult  first ");
                                Collections.swap(mCSList, 0, 1);
                            }
                        }
                    }
                }

            }
        }
        // Runs on every call, empty or not. Quick-input words are added only for handwriting
        // results when a context exists, and form-fill words are always offered.
        ClientDataInserter.getInstance().notifyDataChange(mCSList, null);
        ContactWord.INSTANCE.insert(mCSList, isAssociate);
        ClientWordManager.INSTANCE.insert(mCSList, !isAssociate && mContext != null);
        FormFillWord.INSTANCE.insert(mCSList, true);
    }

    /**
     * isClearSymbol is ignored; the recent words and isAssociate survive, so a later doRecommend
     * can still use them.
     */
    @Override
    public void clearAll(boolean isClearSymbol) {
        mCSList.clear();
        mQueryResult = null;
    }

    @Override
    public boolean isInputComplete() {
        return true;
    }

    @Override
    public void updateClient() {
        mCSList.clear();
        ClientDataInserter.getInstance().notifyDataChange(mCSList, null);
    }

    @Override
    public void prepare() {
        // Sets keyboard type 6 on the shared core, the same value that getCoreType reports.
        CommonCore.getInstance().setEngineKeyboardType(6);
    }

    /**
     * Marks the engine as initialised first, binds it to the current pinyin engine handle, then
     * configures it. The engine's return code is logged and returned but not checked here.
     */
    public int hwCoreInit(int[] initParam, String modelDir) {
        isInited = true;
        hwCoreSetPinyinEngine();
        mModelDir = modelDir;
        int result = mHwImeCore.engine_hw_set_config(initParam, modelDir);
        Logger.appendAndLog(new StringBuilder("hwCoreInit = ").append(initParam[0]).append(", ").append(initParam[1])
                .append(",").append(modelDir).append(",result="), result, TAG);
        return result;
    }

    public void hwCoreSetPinyinEngine() {
        mPtr = CommonCore.getInstance().getmPtr();
        mHwImeCore.engine_hw_set_pinyin_engine(mPtr);
    }

    public int hwMemoryBackspace() {
        return mHwImeCore.engine_hw_memory_backspace();
    }

    /**
     * A null array is skipped; an empty array is still passed on.
     */
    public void insertContactPhoneNum(String[] phoneNumData) {
        //联系人中的电话号码
        if (phoneNumData != null) {
            ContactWord.INSTANCE.setPhoneNumData(phoneNumData);
        }
    }

    @Override
    public void removeCsListByPosition(int position) {
        // ArrayList.remove throws IndexOutOfBoundsException for a position outside the current
        // list.
        mCSList.remove(position);
    }

    /**
     * Returns null when there is no commit or no list. firstCs is read before any clearing, since
     * it is the top candidate that later memory updates compare against.
     */
    @Override
    public WordInfo selectCs(WordInfo commitCs, int index) {
        if (commitCs == null || mCSList.isEmpty()) {
            return null;
        }
        WordInfo firstCs = mCSList.get(0);
        // Committed recommendations and emoji or emoticons that are not client words are fed back
        // to the common core's recommender.
        if (isAssociate || isEmojiOrEmoticon(commitCs)) {
            if (!commitCs.isClientWord()) {
                CommonCore.getInstance().operateRecommend(commitCs);
            }
        }
        // Selecting a contact-info entry replaces the candidates with one entry per phone number.
        // It returns early without clearAll, so that list stays on screen.
        if (commitCs.source == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal() &&
                commitCs.phoneNum.length > 0) {
            this.mCSList.clear();
            mPhoneNumbers.clear();
            for (String phoneNumber : commitCs.phoneNum) {
                WordInfo wordInfo = ContactWord.INSTANCE.getPhoneNumWordInfo(phoneNumber);
                this.mCSList.add(wordInfo);
                mPhoneNumbers.add(phoneNumber);
            }
            return commitCs;
        } else if (commitCs.source == 4001) {
            // a phone number was committed: offer the remaining numbers
            this.mCSList.clear();
            String selectedPhoneNumber = commitCs.getWord();
            // Example: numbers [A, B, C] with B committed leaves candidates for A and C; once all
            // are used the list stays empty.
            mPhoneNumbers.remove(selectedPhoneNumber);
            if (!mPhoneNumbers.isEmpty()) {
                for (String phoneNumber : mPhoneNumbers) {
                    WordInfo wordInfo = ContactWord.INSTANCE.getPhoneNumWordInfo(phoneNumber);
                    this.mCSList.add(wordInfo);
                }
            }
            return commitCs;
        } else {
            // A committed contact that has a first number that is not empty stores its numbers
            // with ContactWord.
            if (commitCs.source == WordInfo.WORD_SOURCE.CONTACT.ordinal()) {
                if (commitCs.phoneNum != null &&
                        commitCs.phoneNum.length > 0 &&
                        !commitCs.phoneNum[0].isEmpty()) {
                    insertContactPhoneNum(commitCs.phoneNum);
                }
            }

            // Learning is skipped when the top candidate itself came from recommendation.
            if (firstCs != null && !firstCs.isFromRecommend) {
                if (commitCs.source == WordInfo.WORD_SOURCE.CONTACT.ordinal()) {
                    // Example: top candidate of length 1 and committed contact name of length 2
                    // gives update type 1; equal or shorter gives type 2.
                    if (commitCs.getWord().length() > firstCs.getWord().length()) {
                        mHwImeCore.engine_hw_memory_update(firstCs.getWord(), commitCs.getWord(), 1);
                    } else {
                        mHwImeCore.engine_hw_memory_update(firstCs.getWord(), commitCs.getWord(), 2);
                    }
                } else if (commitCs.source == 3001 ||
                        commitCs.source == 3002) {
                    mHwImeCore.engine_hw_memory_update(firstCs.getWord(), commitCs.getWord(), 2);
                } else if (needDoMemory(commitCs)) {
                    commitCs.getWordType();
                    ArrayList records = LogUtil.records;
                    mHwImeCore.engine_hw_memory_update(firstCs.getWord(), commitCs.getWord(), 1);
                    // Bigram learning: the part of the committed phrase after the top candidate's
                    // familiar word. For top "中" and commit "中国", position is 1 and usefulWord
                    // gets "国". When position is 0 or at least the phrase length, usefulWord stays
                    // default.
                    int position = firstCs.getFamiliarWord().length();
                    String phrase = commitCs.getFamiliarWord();
                    WordInfo usefulWord = new WordInfo();
                    if (position > 0 && position < phrase.length()) {
                        usefulWord.setFamiliarWord(phrase.substring(position));
                    }
                    ArrayList<WordInfo> itemlist = new ArrayList<>();
                    itemlist.add(firstCs);
                    itemlist.add(usefulWord);
                    // The top candidate and its continuation are added as a self-made bigram pair.
                    CommonCore.getInstance().operate_wordinfo_list(itemlist.toArray(), WordInfo.WORD_SOURCE.SELFMADE_BIGRAM.ordinal(), WordInfo.OPERATE_TYPE.ADD.ordinal());
                }
            }
        }

        // Every path that did not return early reaches here, so the form-fill check sees each of
        // those commits.
        FormFillWord.INSTANCE.checkNeedAddCandidate(commitCs);
        // Content of source 2005 is appended to the recommend seed without clearing it, and is
        // kept in the committed-word list.
        if (commitCs.source == 2005) {
            ArrayList records = LogUtil.records;
            addItemToRecommends(commitCs.getPracticalContent(), false);
            AddItemIntoLRUList(mCommittedWords, commitCs.getPracticalContent(), 5);
        }
        // Clears the candidates but not mRecommendWords, which seeds the next doRecommend.
        clearAll(true);
        return commitCs;
    }

    @Override
    public ArrayList<WordInfo> getCSList() {
        return mCSList;
    }

    /**
     * ClearFlag empties the list first. Otherwise the oldest entry is dropped at five, so [a, b,
     * c, d, e] plus f gives [b, c, d, e, f].
     */
    @Override
    public void addItemToRecommends(String itemWord, boolean ClearFlag) {
        if (mRecommendWords == null) {
            mRecommendWords = new ArrayList<>();
        }
        if (ClearFlag) {
            mRecommendWords.clear();
        }
        if (mRecommendWords.size() >= 5) {
            mRecommendWords.remove(0);
        }
        mRecommendWords.add(itemWord);
    }

    @Override
    public boolean haveNextPage() {
        // There is no paging: every candidate arrives in a single query, and queryMore does
        // nothing.
        return false;
    }

    @Override
    public void queryMore() {
    }

    @Override
    public List<Point> getOriginCodeList() {
        return null;
    }

    public int getHwActualMode() {
        return mHwImeCore.engine_hw_get_actual_mode();
    }

    public int getHwCount(int type) {
        return mHwImeCore.engine_hw_get_count(type);
    }

    @Override
    public int getCoreType() {
        return 6;
    }

    @Override
    public boolean isRecommend() {
        return isAssociate;
    }

    @Override
    public void onDestory() {

    }

    @Override
    public int setTraditionalSwitch(boolean isTraditional) {
        // Uses the handle cached at the last init, then mirrors the switch on the common core. It
        // returns the handwriting engine's code.
        int result = mHwImeCore.engine_hw_set_Traditional_Switch(mPtr, isTraditional);
        CommonCore.getInstance().setTraditionalSwitch(isTraditional);
        return result;
    }

    public void release() {
        // Does nothing when not initialised. After a release, the next decodeHandwriting
        // initialises the engine again.
        if (!isInited) {
            return;
        }
        mHwImeCore.engine_hw_release();
        isInited = false;
        long endTime = System.currentTimeMillis();
        ArrayList list = LogUtil.records;
    }

    @Override
    public ArrayList<String> getRecommends() {
        // Returns the live list, not a copy, so changes made by the caller affect the next
        // doRecommend.
        return mRecommendWords;
    }

}
