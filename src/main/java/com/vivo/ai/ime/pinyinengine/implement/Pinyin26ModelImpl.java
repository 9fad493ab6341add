/*
 * Runs the shared pinyin model with core type 0 and engine keyboard type 0; prepare runs the base
 * preparation, then empties the candidate, corner-word, memory and recommendation caches.
 */
package com.vivo.ai.ime.pinyinengine.implement;

import android.content.Context;

import com.vivo.ai.ime.engine.core.CommonCore;

public class Pinyin26ModelImpl extends PinyinBaseModelImpl{

    public Pinyin26ModelImpl(Context context){
        super(context);
    }

    @Override
    public int getCoreType() {
        return 0;
    }

    @Override
    public void prepare() {
        super.prepare();
        CommonCore.getInstance().setEngineKeyboardType(0);
        mCSListCache.clear();
        mLocalCornerWordList.clear();
        mMemoryList.clear();
        mRecommendWords.clear();
    }
}
