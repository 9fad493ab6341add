/*
 * Implements the English 26-key model: each key press becomes a Point appended to the touch path,
 * the whole path is queried through EngCore, and the results replace the candidate list pushed to
 * the client. prepare must run first, since it creates the path and the point cache. Selecting a
 * candidate records it both in the recommend words used as query context and in a three-entry
 * memory, then clears the input; deleteMemoryWord later trims that memory when committed text is
 * erased.
 */
package com.vivo.ai.ime.englishengine.implement;

import com.vivo.ai.ime.engine.ClientDataInserter;
import com.vivo.ai.ime.engine.bean.ComposingInfo;
import com.vivo.ai.ime.engine.bean.KeyInfo;
import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.PointCache;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.core.CommonCore;
import com.vivo.ai.ime.englishengine.English26Model;
import com.vivo.ai.ime.englishengine.core.EngCore;

import java.util.ArrayList;
import java.util.List;

public class English26ModelImpl extends English26Model {
    private PointCache mCache;
    private TouchPathData mPathData;
    protected ArrayList<String> mRecommendWords;
    private ArrayList<WordInfo> mCSList;
    /**
     * Capacity of the point cache, and the number of fresh Points created before addChar starts
     * reusing cached ones.
     */
    private int MAX_SIZE = 63;
    /**
     * Set by doRecommend and cleared by addChar; rollBack uses it to choose between removing a
     * typed key and asking the core to delete.
     */
    private boolean isAssociate = false;
    /**
     * Most recently selected words, oldest first, capped at three by selectCs.
     */
    protected ArrayList<WordInfo> mMemoryList = new ArrayList<>(3);
    /**
     * Words whose deletion the current deleteMemoryWord call reports to the core.
     */
    private ArrayList<WordInfo> mMemoryDelList = new ArrayList<WordInfo>();

    public English26ModelImpl() {
        mCSList = new ArrayList<WordInfo>();
        mRecommendWords = new ArrayList<String>();
    }

    @Override
    public int getCoreType() {
        return 5;
    }

    @Override
    public void prepare() {
        mRecommendWords.clear();
        CommonCore.getInstance().setEngineKeyboardType(5);
        this.mPathData = new TouchPathData();
        this.mCache = new PointCache(MAX_SIZE);
        mCSList.clear();
    }

    @Override
    public void updateClient() {
        ClientDataInserter.getInstance().notifyDataChange(mCSList, null);
    }

    @Override
    public void onDestory() {
        mMemoryList.clear();
        mMemoryDelList.clear();
        if (mCache != null) {
            mCache.evictAll();
        }
    }

    @Override
    public boolean isInputComplete() {
        // True when no keys are pending, including before prepare, when the path is null.
        return getOriginCodeList().size() == 0;
    }

    @Override
    public List<Point> getOriginCodeList() {
        if (mPathData != null) {
            return mPathData.getQueryList();
        }
        return new ArrayList<Point>();
    }

    @Override
    public ArrayList<WordInfo> getCSList() {
        return mCSList;
    }

    @Override
    public void doRecommend(boolean needUpdate) {
        if (mRecommendWords == null) {
            mRecommendWords = new ArrayList<String>();
        }
        // Asks the core for follow-up suggestions from up to five recent words; isAssociate is set
        // afterwards, so a following rollBack goes to the core.
        Result<WordInfo> result = CommonCore.getInstance()
                .recommend(mRecommendWords.toArray(), 5, needUpdate);
        disposeResult(result);
        isAssociate = true;
    }

    @Override
    public void removeCsListByPosition(int index) {
        if (index < mCSList.size()) {
            mCSList.remove(index);
        }
    }

    @Override
    public ArrayList<String> getRecommends() {
        return mRecommendWords;
    }

    @Override
    public void addItemToRecommends(String word, boolean reset) {
        if (mRecommendWords == null) {
            mRecommendWords = new ArrayList<String>();
        }
        if (reset) {
            mRecommendWords.clear();
        }
        // Keeps at most five words: with five held, adding a sixth first drops the oldest at index
        // 0.
        if (mRecommendWords.size() >= 5) {
            mRecommendWords.remove(0);
        }
        mRecommendWords.add(word);
    }

    @Override
    public boolean isRecommend() {
        return isAssociate;
    }

    @Override
    public void queryCandidateAgain() {
        Result<WordInfo> result = queryCandidate(mPathData.getQueryList());
        disposeResult(result);
    }

    @Override
    public void addChar(KeyInfo engineCodeInfo, int index) {
        if (engineCodeInfo != null) {
            isAssociate = false;
            Point touchPoint;
            // The first 63 presses each create a Point cached under its path index; later presses
            // reuse the cached Point for that index, falling back to a new one if none is cached.
            if (mCache.putCount() < MAX_SIZE) {
                touchPoint = new Point();
                mCache.put(mPathData.getQueryList().size(), touchPoint);
            } else {
                touchPoint = mCache.get(mPathData.getQueryList().size());
            }
            if (touchPoint == null) {
                touchPoint = new Point();
            }
            touchPoint.code = engineCodeInfo.getCommitText();
            touchPoint.isMixture = engineCodeInfo.isMixture;
            mPathData.addQueryCode(touchPoint);
            Result<WordInfo> result = queryCandidate(mPathData.getQueryList());
            disposeResult(result);
        }
    }

    @Override
    public void clearAll(boolean clearCore) {
        mCSList.clear();
        mMemoryDelList.clear();
        if (mPathData != null) {
            mPathData.clear();
        }
        if (clearCore) {
            CommonCore.getInstance().clearStatus();
        }
    }

    @Override
    public void rollBack(int index) {
        if (!isAssociate) {
            deleteChar(index);
        } else {
            CommonCore.getInstance().delete();
        }
    }

    @Override
    public void deleteChar(int index) {
        // The index argument is ignored; the last point is removed, and the query reruns even when
        // the path becomes empty.
        if (mPathData.getQueryList().size() > 0) {
            mPathData.getQueryList().remove(mPathData.getQueryList().size() - 1);
        }
        Result<WordInfo> result = queryCandidate(mPathData.getQueryList());
        disposeResult(result);
    }

    @Override
    public WordInfo selectCs(WordInfo wordInfo, int position) {
        // A selection is accepted only while candidates are shown; otherwise nothing is recorded
        // and null is returned.
        if (wordInfo != null && !mCSList.isEmpty()) {
            addItemToRecommends(wordInfo.getWord(), false);
            if (mMemoryList.size() == 3) {
                mMemoryList.remove(0);
            }
            mMemoryList.add(wordInfo);
            CommonCore.getInstance().operateCandidate(5, wordInfo);
            // Clears the candidates, the path and the core status, so the next input starts fresh.
            clearAll(true);
            return wordInfo;
        }
        return null;
    }

    public Result<WordInfo> queryCandidate(ArrayList<Point> queryList) {
        // Requests 50 candidates, passing the recommend words as context and 0 for the
        // first-recommend flag.
        return EngCore.getInstance()
                .queryEnglish(queryList, 50, mRecommendWords.toArray(), 0);
    }

    @Override
    public void deleteMemoryWord(int offset, int MAX_SIZE_CS, boolean clearAll) {
        mMemoryDelList.clear();
        int tempOffset = offset;
        if (clearAll) {
            mMemoryList.clear();
            return;
        }
        // Only the amount by which offset exceeds MAX_SIZE_CS is removed from memory; equal values
        // give zero, so the loop does nothing.
        if (MAX_SIZE_CS > offset || mMemoryList.size() <= 0) {
            return;
        }
        tempOffset = offset - MAX_SIZE_CS; // 需要真实删除的个数
        // Walks from the newest word. Example: offset 7 and MAX_SIZE_CS 2 give 5; an unmarked last
        // word of length 5 is fully consumed and removed, while a length-8 word would instead be
        // marked with deleteLength 5 and the loop stops.
        for (int i = mMemoryList.size() - 1; i >= 0 && tempOffset > 0; i--) {
            if (mMemoryList.get(i).isDelete()) {
                // A word already marked counts only its remaining length, word length minus
                // deleteLength.
                int temp = mMemoryList.get(i).getWord().length() - mMemoryList.get(i).getDeleteLength();
                if (tempOffset < temp) {
                    mMemoryList.get(i).setDeleteLength(mMemoryList.get(i).getDeleteLength() + tempOffset);
                    break;
                } else {
                    tempOffset = tempOffset - temp;
                    mMemoryList.remove(i);
                }
            } else if (tempOffset < mMemoryList.get(i).getWord().length()) {
                mMemoryList.get(i).setDelete(true);
                mMemoryList.get(i).setDeleteLength(tempOffset);
                mMemoryDelList.add(mMemoryList.get(i));
                break;
            } else {
                tempOffset = tempOffset - mMemoryList.get(i).getWord().length();
                mMemoryDelList.add(mMemoryList.get(i));
                mMemoryList.remove(i);
            }
        }
        // Reports fully or newly partly erased words to the core under the English self-made
        // source with a decrease operation.
        if (mMemoryDelList != null && !mMemoryDelList.isEmpty()) {
            CommonCore.getInstance().operate_wordinfo_list(mMemoryDelList.toArray(),
                    WordInfo.WORD_SOURCE.ENGLISH_SELFMADE.ordinal(),
                    WordInfo.OPERATE_TYPE.DECREASE.ordinal());
        }
    }

    @Override
    public ComposingInfo getComposing() {
        ComposingInfo composingInfo = new ComposingInfo();
        StringBuilder code = new StringBuilder();
        // Composing text is the concatenation of every point's code; an empty path yields an empty
        // align string.
        List<Point> list = getOriginCodeList();
        for (Point point : list) {
            code.append(point.code);
        }
        composingInfo.setAlignInfo(code.length() > 0 ? code.toString() : "");
        return composingInfo;
    }

    private void disposeResult(Result<WordInfo> result) {
        mCSList.clear();
        // A null result or a null dataList leaves the list empty, yet the client is still
        // notified.
        if (result != null && result.dataList != null) {
            for (WordInfo wordInfo : (WordInfo[]) result.dataList) {
                mCSList.add(wordInfo);
            }
        }
        ClientDataInserter.getInstance().notifyDataChange(mCSList, null);
    }
}
