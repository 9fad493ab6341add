/*
 * Forwards English keyboard queries to the native engine. A lazily created singleton captures the
 * shared engine pointer from CommonCore once. queryEnglish turns the point list into an array and
 * hands it, with the prior segments and position, to the native query, timing the call with
 * PerfTrace.
 */
package com.vivo.ai.ime.engine.core;

import app.util2.PerfTrace;
import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.WordInfo;

import java.util.ArrayList;

public class EngCore {

    /**
     * Read once when the singleton is built, so a later pointer change in CommonCore is not seen
     * here.
     */
    private long mPtr = CommonCore.getInstance().getmPtr();

    static {
        System.loadLibrary("vivolog");
        System.loadLibrary("eng_wrapper");
    }

    public static class SingleTonHolder {
        private static final EngCore INSTANCE = new EngCore();

        public static EngCore instance() {
            return INSTANCE;
        }
    }

    public static EngCore getInstance() {
        return SingleTonHolder.instance();
    }

    private static native Result<WordInfo> nativeEngineEnglishQuery(long engine_ptr, Object[] point,
            int aimCandiCount, Object[] lastSegs, int lastPos);

    public Result<WordInfo> queryEnglish(ArrayList<Point> point, int aimCandiCount, Object[] lastSegs, int lastPos){
        PerfTrace.begin("imecore.queryEnglish");
        // A null point list is forwarded as null; otherwise it becomes an Object[] of Point
        // elements.
        Result<WordInfo> result = nativeEngineEnglishQuery(mPtr, point==null?null:point.toArray(),
                 aimCandiCount,lastSegs, lastPos);
        PerfTrace.endWithThreshold("imecore.queryEnglish",50L);
        return result;
    }
}
