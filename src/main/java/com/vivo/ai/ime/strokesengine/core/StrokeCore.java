/*
 * Java front for the native stroke library. A lazily created singleton shares the common core's
 * native pointer and wraps two native calls in trace markers: one queries candidates for a stroke
 * point, the other reads the hanzi composed so far.
 */
package com.vivo.ai.ime.strokesengine.core;

import trace.TraceUtil;

import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.core.CommonCore;
import com.vivo.ai.ime.strokesengine.databean.HanziCandidate;

public class StrokeCore {
    private long mPtr;

    static {
        // Both libraries load when the class initializes, before any native method can run.
        System.loadLibrary("vivolog");
        System.loadLibrary("stroke_wrapper");
    }

    public StrokeCore() {
        // The pointer is read only once, so CommonCore must have its native pointer ready before
        // the first getInstance call.
        mPtr = CommonCore.getInstance().getmPtr();
    }

    public static StrokeCore getInstance() {
        return SingleTonHolder.getInstance3();
    }

    public static class SingleTonHolder {
        private static final StrokeCore INSTANCE = new StrokeCore();
        public static StrokeCore getInstance3(){
            return INSTANCE;
        }
    }


    public Result<HanziCandidate> getHanziCandidates() {
        TraceUtil.start("pinyinCore.getHanziCandidates");
        Result<HanziCandidate> result = engine_stroke_model_get_hanzi_candidate(mPtr);
        TraceUtil.end("pinyinCore.getHanziCandidates");
        return result;
    }

    public Result<WordInfo> engineStrokeQuery(Point point) {
        TraceUtil.start("strokeCore.engineStrokeQuery");
        // Asks the native query for at most 30 candidates.
        Result<WordInfo> result = engine_stroke_query(mPtr, point, 30);
        TraceUtil.endWithDuration("strokeCore.engineStrokeQuery", 80L);
        return result;
    }

    private native Result<WordInfo> engine_stroke_query(long ptr, Point point, int maxCandidateCount);

    private native Result<HanziCandidate> engine_stroke_model_get_hanzi_candidate(long ptr);
}
