/*
 * Runs the shared pinyin model with core and keyboard type 9, and sends candidate queries to the
 * core's shuangpin query instead of the base one. rollBack queries again with a roll-back point.
 * Outside edit mode and association, once no codes remain, it restores the previous result and
 * association flag, then clears the pinyin list, info and the candidate cache.
 */
package com.vivo.ai.ime.pinyinengine.implement;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.ComposingInfo;
import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.core.CommonCore;
import com.vivo.ai.ime.engine.core.PinyinCore;

import java.util.ArrayList;

public class PinyinShuangpinModelImpl extends PinyinBaseModelImpl{

    public PinyinShuangpinModelImpl(Context context){
        super(context);
    }

    @Override
    public int getCoreType() {
        return 9;
    }

    @Override
    public Result<WordInfo> callCoreQuery(Point point, ArrayList<String> originCodeList, int from) {
        return PinyinCore.getInstance().queryShuangpin(point, originCodeList, from);
    }

    @Override
    public void prepare() {
        super.prepare();
        CommonCore.getInstance().setEngineKeyboardType(9);
        mRecommendWords.clear();
        mCSListCache.clear();
        mLocalCornerWordList.clear();
        mMemoryList.clear();
    }

    @Override
    public ComposingInfo getComposing() {
        return super.getComposing();
    }

    @Override
    public void rollBack(int queryFrom) {
        // mDeletePoint is reused across calls, so all three fields are reset here; otherwise a
        // mixture flag left from earlier input would carry into this query.
        mDeletePoint.code = "";
        mDeletePoint.isMixture = false;
        mDeletePoint.isRollBack = true;
        if (!mIsEditModel) {
            queryCandidate(mDeletePoint);
            if (!isAssociate) {
                // When the roll-back has emptied the input, the result and association state saved
                // earlier are restored.
                if (getOriginCodeList().size() == 0) {
                    if (mLastResult != null) {
                        mQueryResult = mLastResult;
                    }
                    isAssociate = isLastAssociate;
                }
                mPinyinList.clear();
                info.clear();
                mCSListCache.rollBack();
            }
        }
    }
}
