/*
 * Stroke-input model: each typed stroke or deletion queries the native stroke core, and
 * disposeResult rebuilds the candidate list, lets the contact, client-word and form-fill inserters
 * add to it, then notifies listeners. Selecting a candidate records it with the common core,
 * builds the committed word from the composed hanzi, keeps a short memory of picks and enters
 * association mode. In that mode recommendations come from the last five committed words. The
 * isAssociate flag is shared by all these paths and decides how selection, roll-back and insertion
 * behave.
 */
package com.vivo.ai.ime.strokesengine.implement;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ai.ime.engine.ClientDataInserter;
import com.vivo.ai.ime.engine.bean.ComposingInfo;
import com.vivo.ai.ime.engine.bean.KeyInfo;
import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.clientword.contact.ContactWord;
import com.vivo.ai.ime.engine.clientword.formfill.FormFillWord;
import com.vivo.ai.ime.engine.clientword.quickinput.ClientWordManager;
import com.vivo.ai.ime.engine.core.CommonCore;
import com.vivo.ai.ime.strokesengine.StrokesModel;
import com.vivo.ai.ime.strokesengine.core.StrokeCore;
import com.vivo.ai.ime.strokesengine.databean.HanziCandidate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StrokesModelImpl extends StrokesModel {

    private Point mPoint = new Point();
    private final Context mContext;
    /**
     * True while the list holds association results rather than stroke matches; addChar clears it,
     * while doRecommend and a stroke selection set it.
     */
    private boolean isAssociate = false;
    /**
     * The single candidate list; it is only cleared and refilled in place, so the reference
     * returned by getCSList stays current.
     */
    private final ArrayList<WordInfo> mCSList = new ArrayList<>();
    /**
     * Recently committed words, at most five, oldest first; sent to the core as context for
     * association.
     */
    private ArrayList<String> mRecommendWords = new ArrayList<>();
    /**
     * Up to three recent picks, oldest first; deleteMemoryWord trims them from the newest end when
     * committed text is deleted.
     */
    protected ArrayList<WordInfo> mMemoryList = new ArrayList<>(3);
    private StringBuffer mCodeBuffer;
    /**
     * Words trimmed by the latest deleteMemoryWord call, passed to the core so their records are
     * decreased.
     */
    private final ArrayList<WordInfo> mMemoryDelList = new ArrayList<>();
    /**
     * Numbers of the contact currently listed, so picking one of them can list the remaining ones.
     */
    protected ArrayList<String> mPhoneNumbers = new ArrayList<>();
    /**
     * Character count of the composed hanzi, recomputed on every getComposing call.
     */
    private int highLightLength = 0;

    public StrokesModelImpl(Context context) {
        mContext = context;
    }

    /**
     * Keeps a rolling window of five: when five are held, the oldest is dropped before adding, so
     * adding F to A..E leaves B..F.
     */
    @Override
    public void addItemToRecommends(String item, boolean clearPre) {
        if (mRecommendWords == null) {
            mRecommendWords = new ArrayList<>();
        }
        if (clearPre) {
            mRecommendWords.clear();
        }
        if (mRecommendWords.size() >= 5) {
            mRecommendWords.remove(0);
        }
        mRecommendWords.add(item);
    }

    @Override
    public void updateClient() {
        ClientDataInserter.getInstance().notifyDataChange(mCSList, null);
    }

    @Override
    public void clearAll(boolean all) {
        mCSList.clear();
        mMemoryDelList.clear();
        if (all) {
            CommonCore.getInstance().clearStatus();
        }
    }

    public void clearQueryContext() {
        if (mRecommendWords != null) {
            mRecommendWords.clear();
        }
    }

    @Override
    public void doRecommend(boolean refresh) {
        if (mRecommendWords == null) {
            mRecommendWords = new ArrayList<>();
        }
        // The recent committed words form the context of the core's association query; refresh is
        // passed through unchanged.
        Result<WordInfo> result = CommonCore.getInstance().recommendWithWordRecord(mRecommendWords.toArray(), null, 0x2, refresh);
        // Set before disposeResult, so its inserters treat the list as association words.
        isAssociate = true;
        disposeResult(result);
    }

    @Override
    public ArrayList<WordInfo> getCSList() {
        return mCSList;
    }

    private void disposeResult(Result<WordInfo> result) {
        // The list is rebuilt in place from a result that may be null, so a failed query leaves it
        // empty before the inserters run.
        mCSList.clear();
        if (result != null) {
            if (result.dataList != null) {
                mCSList.addAll(Arrays.asList(result.dataList));
            }
        }
        // Contact words go in first; client quick-input words are added only outside association
        // and when a context exists; form-fill words come last.
        ContactWord.INSTANCE.insert(mCSList, isAssociate);
        ArrayList<WordInfo> csList = mCSList;
        ClientWordManager.INSTANCE.insert(csList, (isAssociate || (mContext == null)) ? false : true);
        FormFillWord.INSTANCE.insert(csList, true);
        ClientDataInserter.getInstance().notifyDataChange(mCSList, null);
    }

    /**
     * Callers pass null when no new stroke is added, after a deletion or an incomplete selection.
     */
    private Result<WordInfo> queryCandidate(Point point) {
        return StrokeCore.getInstance().engineStrokeQuery(point);
    }

    @Override
    public int getCoreType() {
        return 2;
    }

    /**
     * Trims memory words from the newest end when committed text shrinks from totalLength to
     * minRemainingLen, marking a partly deleted word rather than removing it. Example: memory [ab,
     * cde], totalLength 4, minRemainingLen 0: cde (3 chars) is removed, leaving 1 to delete, then
     * ab is marked with one deleted char, and both are sent to the core to be decreased.
     */
    @Override
    public void deleteMemoryWord(int totalLength, int minRemainingLen, boolean clearAllMemory) {
        mMemoryDelList.clear();
        if (clearAllMemory) {
            mMemoryList.clear();
            return;
        } else if (totalLength <= minRemainingLen || mMemoryList.isEmpty()) {
            return;
        }
        int deleteLength = totalLength - minRemainingLen;
        for (int i = mMemoryList.size() - 1; i >= 0 && deleteLength > 0; i--) {
            if (mMemoryList.get(i).isDelete()) {
                // For a word already marked, only its undeleted characters count: deleting at
                // least that many removes it, while deleting fewer extends its deleted length and
                // ends the walk.
                int length = mMemoryList.get(i).getWord().length() - mMemoryList.get(i).getDeleteLength();
                if (deleteLength >= length) {
                    mMemoryList.remove(i);
                } else {
                    mMemoryList.get(i).setDeleteLength(mMemoryList.get(i).getDeleteLength() + deleteLength);
                    break;
                }
                deleteLength -= length;
            } else if (deleteLength < mMemoryList.get(i).getWord().length()) {
                mMemoryList.get(i).setDelete(true);
                mMemoryList.get(i).setDeleteLength(deleteLength);
                mMemoryDelList.add(mMemoryList.get(i));
                break;
            } else {
                deleteLength -= mMemoryList.get(i).getWord().length();
                mMemoryDelList.add(mMemoryList.get(i));
                mMemoryList.remove(i);
            }
        }
        // Only words touched by this call are reported, since the list is cleared on entry.
        if (!mMemoryDelList.isEmpty()) {
            CommonCore.getInstance().operate_wordinfo_list(mMemoryDelList.toArray(), WordInfo.WORD_SOURCE.STROKE_MEMORY_SINGLE.ordinal(), WordInfo.OPERATE_TYPE.DECREASE.ordinal());
        }

    }

    @Override
    public void prepare() {
        // Switches the shared core to keyboard type 2 and drops stale candidates and
        // recommendations; the memory of picks is kept.
        CommonCore.getInstance().setEngineKeyboardType(2);
        mCSList.clear();
        mRecommendWords.clear();
    }

    @Override
    public void onDestory() {
        mRecommendWords.clear();
        mMemoryList.clear();
        mMemoryDelList.clear();
    }

    @Override
    public boolean isInputComplete() {
        // Input counts as complete when the core reports no remaining input, whether null or
        // empty.
        String originInput = CommonCore.getInstance().getRemainingInput();
        return originInput == null || originInput.isEmpty();
    }

    @Override
    public List<Point> getOriginCodeList() {
        return CommonCore.getInstance().getAllPoint();
    }

    @Override
    public void removeCsListByPosition(int index) {
        mCSList.remove(index);
    }

    @Override
    public int getHighLightedLength() {
        return highLightLength;
    }

    @Override
    public ArrayList<String> getRecommends() {
        return mRecommendWords;
    }

    /**
     * Commits a picked candidate and returns the word to commit, or null when nothing is committed
     * yet. Sources 2004 and 2005 skip engine recording; 2005 also adds its practical content to
     * the recommendations and clears the memory.
     */
    @Override
    public WordInfo selectCs(WordInfo info, int cand_pos) {
        if (info == null || mCSList.isEmpty()) {
            return null;
        }
        int source = info.source;
        // set to false when the candidate list was refilled with phone numbers and must not be cleared
        boolean needRecord = true;
        if (source != 2004 && source != 2005) {
            boolean isEngineWord = info.isClientWord() ? false : true;
            // In association, engine words are recorded as candidate and recommendation picks. A
            // contact with phone numbers replaces the list with those numbers, and picking one of
            // them (source 4001) lists the others.
            if (isAssociate) {
                if (isEngineWord) {
                    CommonCore.getInstance().operateCandidate(0x2, info);
                    CommonCore.getInstance().operateRecommend(info);
                } else {
                    if (info.source == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal() && info.phoneNum.length > 0) {
                        mCSList.clear();
                        mPhoneNumbers.clear();
                        for (String number : info.phoneNum) {
                            WordInfo csItem = ContactWord.INSTANCE.getPhoneNumWordInfo(number);
                            mCSList.add(csItem);
                            mPhoneNumbers.add(number);
                        }
                        needRecord = false;
                    } else if (info.source == 4001) {
                        mCSList.clear();
                        String selectedKey = info.getWord();
                        // The picked number is removed; when none remain the list stays empty and
                        // the core reset below runs.
                        mPhoneNumbers.remove(selectedKey);
                        if (!mPhoneNumbers.isEmpty()) {
                            for (String number : mPhoneNumbers) {
                                WordInfo csItem = ContactWord.INSTANCE.getPhoneNumWordInfo(number);
                                mCSList.add(csItem);
                            }
                            needRecord = false;
                        }
                    }
                }
                // Any pick made in association ends the memory of stroke picks.
                mMemoryList.clear();
            } else {
                if (isEngineWord) {
                    CommonCore.getInstance().operateCandidate(7, info);
                }
                // When the core does not report the text as ready for display, the current input
                // is queried again, the list is refreshed and null is returned, so nothing is
                // committed.
                if (!CommonCore.getInstance().displayOnScreen()) {
                    disposeResult(queryCandidate(null));
                    return null;
                }
                // The committed word is rebuilt from all composed hanzi: their texts are
                // concatenated, pinyins joined with spaces, sources joined with '|' and path
                // entries merged, while source and original word come from the last hanzi. For
                // hanzi with sources 3 and 5, statisticsSource becomes "3|5" and source becomes 5.
                Result<HanziCandidate> hanziCandidateResult = StrokeCore.getInstance().getHanziCandidates();
                isAssociate = true;
                if (hanziCandidateResult != null && hanziCandidateResult.dataList.length > 0) {
                    info = new WordInfo();
                    StringBuilder familiarHanzi = new StringBuilder();
                    StringBuilder traditionalHanzi = new StringBuilder();
                    StringBuilder pinyin = new StringBuilder();
                    ArrayList<String> pathInfos = new ArrayList<>();
                    for (int i = 0; i < hanziCandidateResult.dataList.length; i++) {
                        HanziCandidate hanziCandidate = hanziCandidateResult.dataList[i];
                        familiarHanzi.append(hanziCandidate.getFamiliarHanzi());
                        traditionalHanzi.append(hanziCandidate.getTraditionalHanzi());
                        pinyin.append(hanziCandidate.mPinyin);
                        /*如果不是最后一个候选字，追加空格*/
                        if (i != hanziCandidateResult.dataList.length - 1) {
                            pinyin.append(" ");
                        }
                        if (TextUtils.isEmpty(info.statisticsSource)) {
                            info.statisticsSource = String.valueOf(hanziCandidate.mSource);
                        } else {
                            info.statisticsSource += "|" + hanziCandidate.mSource;
                        }
                        /*本目标候选词包含emoji时，取emoji的内容*/
                        if (hanziCandidate.mSource == WordInfo.WORD_SOURCE.EMOJI.ordinal()) {
                            info.source = WordInfo.WORD_SOURCE.EMOJI.ordinal();
                        }
                        pathInfos.addAll(Arrays.asList(hanziCandidate.mPathInfo));
                    }
                    info.source = hanziCandidateResult.dataList[hanziCandidateResult.dataList.length - 1].mSource;
                    info.originalWord = hanziCandidateResult.dataList[hanziCandidateResult.dataList.length - 1].mStrokeOriginWord;
                    info.setFamiliarWord(familiarHanzi.toString());
                    info.setTraditionalWord(traditionalHanzi.toString());
                    info.pinyin = pinyin.toString();
                    info.pathInfo = pathInfos.toArray(new String[0]);
                    info.queryCode = getQueryCode();
                }
                // Memory holds three picks at most, so the oldest is dropped before adding.
                if (mMemoryList.size() == 3) {
                    mMemoryList.remove(0);
                }
                mMemoryList.add(info);
            }
            // The committed word joins the recommendation context, and the core is asked to store
            // it with operation 8.
            addItemToRecommends(info.getWord(), false);
            CommonCore.getInstance().operateStoreWord(8);
        }
        if (info.source == 2005) {
            addItemToRecommends(info.getPracticalContent(), false);
            mMemoryList.clear();
        }
        // The contact and form-fill helpers see every returned word, including those from sources
        // 2004 and 2005.
        ContactWord.INSTANCE.setPhoneNumData(info);
        FormFillWord.INSTANCE.checkNeedAddCandidate(info);
        // A list of phone numbers just shown must stay, so the core reset runs only when no such
        // list was built.
        if (needRecord) {
            clearAll(true);
        }
        return info;
    }

    /**
     * Concatenates the codes of every point the core holds, reusing one buffer; for example,
     * points with codes 1, 2 and 3 give "123".
     */
    private String getQueryCode() {
        if (mCodeBuffer == null) {
            mCodeBuffer = new StringBuffer();
        }
        mCodeBuffer.delete(0, mCodeBuffer.length());
        List<Point> pointList = getOriginCodeList();
        for (Point point : pointList) {
            mCodeBuffer.append(point.code);
        }
        return mCodeBuffer.toString();
    }

    /**
     * Builds the same combined word as selectCs from the composed hanzi without committing or
     * recording it; when no hanzi is composed, an empty WordInfo is returned.
     */
    public WordInfo getHighLightCandidate() {
        WordInfo info = new WordInfo();
        Result<HanziCandidate> hanziCandidateResult = StrokeCore.getInstance().getHanziCandidates();
        if (hanziCandidateResult != null && hanziCandidateResult.dataList.length > 0) {
            StringBuilder familiarHanzi = new StringBuilder();
            StringBuilder traditionalHanzi = new StringBuilder();
            StringBuilder pinyin = new StringBuilder();
            ArrayList<String> pathInfos = new ArrayList<>();

            for (int i = 0; i < hanziCandidateResult.dataList.length; i++) {
                HanziCandidate hanziCandidate = hanziCandidateResult.dataList[i];
                familiarHanzi.append(hanziCandidate.getFamiliarHanzi());
                traditionalHanzi.append(hanziCandidate.getTraditionalHanzi());
                pinyin.append(hanziCandidate.mPinyin);
                if (i != hanziCandidateResult.dataList.length - 1) {
                    pinyin.append(" ");
                }
                if (TextUtils.isEmpty(info.statisticsSource)) {
                    info.statisticsSource = String.valueOf(hanziCandidate.mSource);
                } else {
                    info.statisticsSource = info.statisticsSource + "|" + hanziCandidate.mSource;
                }
                if (hanziCandidate.mSource == WordInfo.WORD_SOURCE.EMOJI.ordinal()) {
                    info.source = WordInfo.WORD_SOURCE.EMOJI.ordinal();
                }
                pathInfos.addAll(Arrays.asList(hanziCandidate.mPathInfo));
            }
            info.source = hanziCandidateResult.dataList[hanziCandidateResult.dataList.length - 1].mSource;
            info.originalWord = hanziCandidateResult.dataList[hanziCandidateResult.dataList.length - 1].mStrokeOriginWord;
            info.setFamiliarWord(familiarHanzi.toString());
            info.setTraditionalWord(traditionalHanzi.toString());
            info.pinyin = pinyin.toString();
            info.pathInfo = pathInfos.toArray(new String[0]);
            info.queryCode = getQueryCode();
        }
        return info;
    }

    @Override
    public void addChar(KeyInfo codes) {

        // A null key is ignored; otherwise the reused point carries the key's commit text and
        // flags into a stroke query, and association mode ends.
        if (codes == null) {
            return;
        }

        if (mPoint == null) {
            mPoint = new Point();
        }
        isAssociate = false;
        mPoint.code = codes.getCommitText();
        mPoint.isMixture = codes.isMixture;
        mPoint.isRollBack = codes.isRollBack;
        Result<WordInfo> result = queryCandidate(mPoint);
        disposeResult(result);
    }

    @Override
    public void rollBack(int queryFrom) {
        // Outside association a roll-back deletes a stroke and queries again; in association it
        // only deletes in the core and leaves the list unchanged.
        if (!isAssociate) {
            deleteChar();
        } else {
            CommonCore.getInstance().delete();
        }
    }

    @Override
    public void deleteChar() {
        // The core deletes first, so the null-point query sees the shortened input.
        CommonCore.getInstance().delete();
        Result<WordInfo> result = queryCandidate(null);
        disposeResult(result);
    }

    /**
     * The composing text is the composed hanzi followed by the align info of the first candidate
     * that is not from client interception, and highLightLength counts only the hanzi part. For
     * example, hanzi "中" plus align info "ab" gives "中ab" with a highlight length of 1.
     */
    @Override
    public ComposingInfo getComposing() {
        highLightLength = 0;
        ComposingInfo combinedInfo = new ComposingInfo();
        StringBuilder composingBuilder = new StringBuilder();
        Result<HanziCandidate> hanziCandidateResult = StrokeCore.getInstance().getHanziCandidates();
        // Only a successful result with data adds hanzi to the composing text.
        if (hanziCandidateResult.isSuccess && hanziCandidateResult.dataList != null) {
            for (HanziCandidate hanziCandidate : hanziCandidateResult.dataList) {
                combinedInfo.getSelectedList().add(hanziCandidate.mHanzi);
                composingBuilder.append(hanziCandidate.mHanzi);
                highLightLength += hanziCandidate.mHanzi.length();
            }
        }
        if (!mCSList.isEmpty()) {
            String unselectedPart = "";
            for (WordInfo wordInfo : mCSList) {
                if (wordInfo.source != WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal()) {
                    unselectedPart = wordInfo.alignInfo;
                    break;
                }
            }
            composingBuilder.append(unselectedPart);
        }
        combinedInfo.setAlignInfo(composingBuilder.toString());
        return combinedInfo;
    }

    @Override
    public boolean isRecommend() {
        return isAssociate;
    }
}
