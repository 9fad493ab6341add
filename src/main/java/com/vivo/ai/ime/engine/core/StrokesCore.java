/*
 * Exposes the stroke-input engine through a lazily created singleton. engineStrokeQuery sends the
 * stroke point data to the native query with a fixed target of 30 candidates, and
 * getHanziCandidates reads the stroke model's Chinese candidates. Both use the engine pointer
 * captured from CommonCore at construction and are timed with PerfTrace.
 */
package com.vivo.ai.ime.engine.core;

import app.util2.PerfTrace;
import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.strokesengine.databean.HanziCandidate;

public class StrokesCore {

    /**
     * Not final, but nothing here reassigns it, so it keeps the value read when the singleton was
     * built.
     */
    private long mPtr = CommonCore.getInstance().getmPtr();

    static {
        System.loadLibrary("vivolog");
        System.loadLibrary("stroke_wrapper");
    }

    public static class SingleTonHolder {
        private static final StrokesCore INSTANCE = new StrokesCore();

        public static StrokesCore instance() {
            return INSTANCE;
        }
    }

    public static StrokesCore getInstance() {
        return SingleTonHolder.instance();
    }

    /**
     * 笔画查询
     *
     */
    private native Result<WordInfo> nativeEngineStrokeQuery(long engine_ptr, Point coords, int aim_cand_count);

    /**
     * 笔画模型获取候选词
     *
     */
    private native Result<HanziCandidate> nativeEngineStrokeModelGetHanziCandidate(long engine_ptr);

    /**
     * 笔画查询
     *
     * */
    public Result<WordInfo> engineStrokeQuery(Point coords) {
        PerfTrace.begin("strokeCore.engineStrokeQuery");
        Result<WordInfo> result = nativeEngineStrokeQuery(mPtr, coords,30);
        // The end call passes 80L, not the 50L used by the pinyin queries.
        PerfTrace.endWithThreshold("strokeCore.engineStrokeQuery",80L);
        return result;
    }

    /**
     * 笔画模型获取候选词
     *
     * */
    public Result<HanziCandidate> getHanziCandidates() {
        PerfTrace.begin("strokeCore.getHanziCandidates");
        Result<HanziCandidate> result = nativeEngineStrokeModelGetHanziCandidate(mPtr);
        PerfTrace.end("strokeCore.getHanziCandidates");
        return result;
    }
}
