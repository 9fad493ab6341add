/*
 * Bridges English candidate queries to a native engine. The class loads its native libraries once,
 * and the single shared instance captures the CommonCore native pointer when it is created.
 * queryEnglish turns the point list into an array and wraps the native call in trace markers.
 */
package com.vivo.ai.ime.englishengine.core;

import trace.TraceUtil;

import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.core.CommonCore;

import java.util.ArrayList;

public class EngCore {
    static {
        System.loadLibrary("vivolog");
        System.loadLibrary("eng_wrapper");
    }

    /**
     * Read once, when the singleton is built.
     */
    private long mPtr = CommonCore.getInstance().getmPtr();

    public static EngCore getInstance() {
        return SingleTonHolder.getInstance();
    }

    public Result<WordInfo> queryEnglish(ArrayList<Point> query, int cand_num, Object[] associate_word, int isfirstRecommend) {
        TraceUtil.begin("imecore.queryEnglish");
        Result<WordInfo> result;
        // A null query passes a null array to the native side rather than an empty one.
        if (query == null) {
            result = engine_english_query(mPtr, null, cand_num, associate_word, isfirstRecommend);
        } else {
            result = engine_english_query(mPtr, query.toArray(), cand_num, associate_word, isfirstRecommend);
        }
        TraceUtil.end("imecore.queryEnglish", 50L);
        return result;
    }

    public static class SingleTonHolder {
        private static final EngCore INSTANCE = new EngCore();

        public static EngCore getInstance(){
            return INSTANCE;
        }
    }

    private static native Result<WordInfo> engine_english_query (long mPtr, Object[] query,
            int cand_num, Object[] associate_word, int isfirstRecommend);
}
