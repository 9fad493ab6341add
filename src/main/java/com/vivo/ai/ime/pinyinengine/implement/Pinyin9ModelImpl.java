/*
 * Runs the shared pinyin model with core and keyboard type 1, and prepare also empties the pinyin
 * list. Picking a pinyin segment applies it in the common core, then re-queries either person
 * names or candidates and refreshes the dependent caches.
 */
package com.vivo.ai.ime.pinyinengine.implement;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.core.CommonCore;

public class Pinyin9ModelImpl extends PinyinBaseModelImpl{


    public Pinyin9ModelImpl(Context context){
        super(context);
    }

    @Override
    public int getCoreType() {
        return 1;
    }

    @Override
    public void prepare() {
        super.prepare();
        CommonCore.getInstance().setEngineKeyboardType(1);
        mRecommendWords.clear();
        mCSListCache.clear();
        mLocalCornerWordList.clear();
        mPinyinList.clear();
        mMemoryList.clear();
    }

    @Override
    public void selectPinyin(int index) {
        // The core applies the choice first, so the query below and both cache notifications see
        // the updated input.
        CommonCore.getInstance().operatePinyin(index);
        mCursorMoveModel = 0X02;
        if (isFindNameModel) {
            queryPersonName(true);
        } else {
            Result<WordInfo> result = queryCandidate(null);
            disposeResult(result);
        }
        mPinyinCandidatesCache.notifyUpdate();
        mRemainingInputCache.notifyUpdate();
    }
}
