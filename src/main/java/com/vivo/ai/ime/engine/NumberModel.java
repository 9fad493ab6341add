/*
 * Supplies number candidates from the engine core. The model keeps a short history of recent
 * words, capped at five, and passes it to CommonCore.recommend with core type 7. doRecommend
 * copies the returned words into mCSList and notifies ClientDataInserter, and clearing or updating
 * the client also sends an empty list. Selecting a candidate hands it to the core.
 */
package com.vivo.ai.ime.engine;

import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.core.CommonCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NumberModel extends BaseModel {
    protected ArrayList<WordInfo> mCSList = new ArrayList<>();                 // 候选词数据缓存
    /**
     * Recent words used as context for doRecommend. addItemToRecommends keeps at most five of
     * them, oldest first.
     */
    protected ArrayList<String> mRecommendWords = new ArrayList<>();

    private void disposeResult(Result<WordInfo> result) {
        mCSList.clear();
        if (result != null) {
            if (result.dataList != null) {
                // A null result or a null dataList leaves mCSList empty, but listeners are still
                // notified, so the shown candidates are cleared.
                Collections.addAll(mCSList, result.dataList);
            }
        }

        ClientDataInserter.getInstance().notifyDataChange(mCSList, null);
    }

    @Override
    public void addItemToRecommends(String value, boolean isRefresh) {
        if (mRecommendWords == null)
            mRecommendWords = new ArrayList<>();

        if (isRefresh)
            mRecommendWords.clear();
        // With five words stored, adding a sixth removes index 0, the oldest, so the size stays at
        // 5. With isRefresh set, the list is cleared first and ends up holding only the new value.
        if (mRecommendWords.size() >= 5) {
            mRecommendWords.remove(0);
        }
        mRecommendWords.add(value);
    }

    @Override
    public void clearAll(boolean updateUi) {
        mCSList.clear();
    }

    @Override
    public void doRecommend(boolean recommendByUpdata) {
        if (mRecommendWords == null)
            mRecommendWords = new ArrayList<>();

        Result<WordInfo> recommend;
        // Passes the same core type that getCoreType returns.
        recommend = CommonCore.getInstance().recommend(mRecommendWords.toArray(), 7, recommendByUpdata);
        disposeResult(recommend);
    }

    @Override
    public ArrayList<WordInfo> getCSList() {
        return mCSList;
    }

    @Override
    public List<Point> getOriginCodeList() {
        return null;
    }

    @Override
    public ArrayList<String> getRecommends() {
        // Returns a new empty list each time, not the mRecommendWords history.
        return new ArrayList<>();
    }

    @Override
    public int getCoreType() {
        return 7;
    }

    @Override
    public boolean isInputComplete() {
        return true;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public WordInfo selectCs(WordInfo word, int position) {
        // A null word returns without calling the core. The method returns null in both cases.
        if (word == null)
            return null;
        CommonCore.getInstance().operateCandidate(6, word);
        return null;
    }

    @Override
    public void updateClient() {
        // Sends an empty list so the client drops any candidates it is showing.
        mCSList.clear();
        ClientDataInserter.getInstance().notifyDataChange(mCSList, null);
    }
}
