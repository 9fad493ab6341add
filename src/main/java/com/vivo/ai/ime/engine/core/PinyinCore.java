/*
 * Wraps the native pinyin engine for Chinese input: full and shuangpin queries, follow-up reads of
 * pinyin and hanzi candidates, input-code editing, fuzzy-sound and scheme settings, name and voice
 * lookups, and status reads. Every call passes the engine pointer taken once from CommonCore when
 * the lazily created singleton is built. Only set_extra_parameter, getPinyinCandidates and
 * getHanziCandidates first check CommonCore.isEnginePtrValid; the rest call the native side
 * unconditionally. Timed calls are bracketed by PerfTrace begin and end with matching tags.
 */
package com.vivo.ai.ime.engine.core;

import app.util2.PerfTrace;
import util.SharedLists;
import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.StatusInfo;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.pinyinengine.databean.HanziCandidate;
import com.vivo.ai.ime.pinyinengine.databean.PinyinCandidate;
import com.vivo.ai.ime.pinyinengine.databean.SelfMadeWordInfo;

import java.util.ArrayList;
import java.util.List;

public class PinyinCore {

    /**
     * Final, so the pointer captured at construction stays for the singleton's lifetime even if
     * CommonCore later replaces it.
     */
    private final long mPtr = CommonCore.getInstance().getmPtr();

    static {
        // Loads the logging library and the pinyin wrapper once during class initialization,
        // before any native method below can be called; if either load fails, class initialization
        // fails and PinyinCore cannot be used.
        System.loadLibrary("vivolog");
        System.loadLibrary("pinyin_wrapper");
    }

    public static class SingleTonHolder {
        /**
         * Created the first time instance() touches this holder class; JVM class initialization
         * makes this happen once even under concurrent first calls.
         */
        private static final PinyinCore INSTANCE = new PinyinCore();

        public static PinyinCore instance() {
            return INSTANCE;
        }
    }

    public static PinyinCore getInstance() {
        return SingleTonHolder.instance();
    }

    private native int nativeEngineUpdateMemoryTraditional(long engine_ptr);

    private native boolean nativeEngineSetExtraParameter(long engine_ptr, String param);

    private native boolean nativeEngineGetShuangpinSemicolonSupportState(long engine_ptr);

    private native Result<PinyinCandidate> nativeEngineGetPinyinCandidates(long engine_ptr);

    /**
     * In JNI a static native receives the class rather than the instance, so switching any
     * declaration between static and instance, or renaming it, changes what the native library has
     * to provide.
     */
    private static native Result<String> nativeEngineGetNineKeyPinyin(long engine_ptr, boolean selected);

    private static native Result<WordInfo> nativeEngineQuery(long engine_ptr, Point totalSpell,
                                                            int aim_cand_count, Object[] lastSeg,  int lastPos);

    private static native Result<WordInfo> nativeEngineQueryShuangpin(long engine_ptr, Point totalSpell,
            int aim_cand_count, Object[] lastSeg, int lastPos);

    private native Result<HanziCandidate> nativeEngineGetHanziCandidates(long engine_ptr);

    private native void nativeEngineEditInputCode(long engine_ptr, Point coord, int maxCandiNum,
            int lastpos);

    private native StatusInfo[] nativeEngineGetStatusInfo(long engine_ptr);

    private native boolean nativeEngineDelLbsCity(long engine_ptr, String cityName, int lbsRank);

    private native boolean nativeEngineOpenFuzzy(long engine_ptr, Object[] openFuzzy);

    private native void nativeEngineEnableShuangpinDecodedAlignment(long engine_ptr,
            boolean enable);

    private native Result<WordInfo> nativeEngineQuerySingleName(long engine_ptr);

    private native Result<WordInfo> nativeEngineQueryPersonName(long engine_ptr);

    private native int nativeEngineExtractSelfMadeWords(long engine_ptr, Object[] wordInfoList);

    private native String nativeEngineQueryAlign(long engine_ptr, WordInfo word);

    private native void nativeEngineSetShuangpinScheme(long engine_ptr, int shuangpinScheme);

    private native void nativeEngineSetFindNameModel(long engine_ptr, boolean flag);

    private static native Result<WordInfo> nativeEngineQueryVoice(long engine_ptr, String inputCode);

    public Result<WordInfo> queryVoice(String inputCode) {
        PerfTrace.begin("pinyinCore.queryVoice");
        Result<WordInfo> result = nativeEngineQueryVoice(mPtr, inputCode);
        PerfTrace.endWithThreshold("pinyinCore.queryVoice",50L);
        return result;
    }

    public void setFindNameModel(boolean flag) {
        nativeEngineSetFindNameModel(mPtr, flag);
    }

    public void setShuangpinScheme(int shuangpinScheme) {
        nativeEngineSetShuangpinScheme(mPtr, shuangpinScheme);
    }

    public String engineQueryAlign(WordInfo word) {
        PerfTrace.begin("pinyinCore.engineQueryAlign");
        String result = nativeEngineQueryAlign(mPtr, word);
        PerfTrace.endWithThreshold("pinyinCore.engineQueryAlign",40L);
        return result;
    }

    public Result<WordInfo> queryPersonName() {
        PerfTrace.begin("imecore.queryPersonName");
        Result<WordInfo> result = nativeEngineQueryPersonName(mPtr);
        PerfTrace.endWithThreshold("imecore.queryPersonName",50L);
        return result;
    }

    public Result<WordInfo> querySingleName() {
        PerfTrace.begin("imecore.querySingleName");
        Result<WordInfo> result = nativeEngineQuerySingleName(mPtr);
        PerfTrace.endWithThreshold("imecore.querySingleName",50L);
        return result;
    }

    public void engineExtractSelfMadeWords(List<SelfMadeWordInfo> wordInfoList) {
        // A null list is passed through as null; otherwise the list becomes an Object[] of
        // SelfMadeWordInfo elements for the native call.
        nativeEngineExtractSelfMadeWords(mPtr, wordInfoList==null?null:wordInfoList.toArray());
    }

    public void enableShuangpinDecodedAlignment(boolean enable) {
        nativeEngineEnableShuangpinDecodedAlignment(mPtr, enable);
    }

    /**
     * 重新打开模糊音
     * 
     * @param fuzzyArray 模糊音配置
     */
    public boolean refreshFuzzy(Object[] fuzzyArray) {
        // fuzzyArray is handed over as given, without a null check; the boolean comes straight
        // from the native call.
        return nativeEngineOpenFuzzy(mPtr, fuzzyArray);
    }

    /**
     * 设置额外参数，引擎指针无效时返回 false
     * 
     * @param param 参数
     */
    public boolean set_extra_parameter(String param) {
        // Stays false when the pointer check fails, so callers cannot tell an invalid engine from
        // a rejected parameter.
        boolean ret = false;
        if (CommonCore.getInstance().isEnginePtrValid()) {
            ret = nativeEngineSetExtraParameter(mPtr, param);
        }
        return ret;
    }

    /**
     * 返回双拼下分号是否合法
     */
    public boolean shuangpinSemicolonLegalState() {
        return nativeEngineGetShuangpinSemicolonSupportState(mPtr);
    }

    /**
     * 获取拼音候选词
     */
    public Result<PinyinCandidate> getPinyinCandidates() {
        // When the engine pointer is invalid the native side is skipped and a freshly constructed
        // Result is returned instead of reaching native code.
        if (CommonCore.getInstance().isEnginePtrValid()) {
            PerfTrace.begin("pinyinCore.getPinyinCandidates");
            Result<PinyinCandidate> result = nativeEngineGetPinyinCandidates(mPtr);
            PerfTrace.end("pinyinCore.getPinyinCandidates");
            return result;
        } else {
            return new Result<PinyinCandidate>();
        }
    }

    public Result<String> getNineKeyPinyin(boolean selected) {
        PerfTrace.begin("imecore.getNineKeyPinyin");
        Result<String> result = nativeEngineGetNineKeyPinyin(mPtr,selected);
        PerfTrace.end("imecore.getNineKeyPinyin");
        return result;
    }

    /**
     * 获取中文候选
     * 
     * @return 中文候选数组
     */
    public Result<HanziCandidate> getHanziCandidates() {
        // Same guard as getPinyinCandidates: an invalid pointer yields a new default Result of
        // HanziCandidate.
        if (CommonCore.getInstance().isEnginePtrValid()) {
            PerfTrace.begin("pinyinCore.getHanziCandidates");
            Result<HanziCandidate> result = nativeEngineGetHanziCandidates(mPtr);
            PerfTrace.end("pinyinCore.getHanziCandidates");
            return result;
        } else {
            return new Result<HanziCandidate>();
        }
    }

    public Result<WordInfo> queryShuangpin(Point coords, ArrayList<String> lastSegs, int lastPos) {
        // Convenience overload: asks for 30 candidates and converts the segment list to an
        // Object[], passing null through unchanged; for example, lastSegs ["ni", "hao"] becomes a
        // two-element array.
        return queryShuangpin(coords, 30, lastSegs==null?null:lastSegs.toArray(), lastPos);
    }

    public Result<WordInfo> queryShuangpin(Point coords, int aimCandCount, Object[] lastSegs, int lastPos) {
        PerfTrace.begin("pinyinCore.queryShuangpin");
        Result<WordInfo> result = nativeEngineQueryShuangpin(mPtr, coords,aimCandCount, lastSegs, lastPos);
        PerfTrace.endWithThreshold("pinyinCore.queryShuangpin",50L);
        return result;
    }

    public Result<WordInfo> query(Point coords, ArrayList<String> lastSegs, int lastPos) {
        ArrayList sharedItems = SharedLists.items;
        // Same defaults as the shuangpin overload, 30 candidates and a null-preserving array
        // conversion, but routed to the full-pinyin native query.
        return query(coords, 30, lastSegs==null?null:lastSegs.toArray(),lastPos);
    }

    public Result<WordInfo> query(Point coords, int aimCandCount, Object[] lastSegs, int lastPos) {
        PerfTrace.begin("pinyinCore.query");
        // aimCandCount and lastPos are forwarded unchecked, so any range rule for them lives on
        // the native side.
        Result<WordInfo> result = nativeEngineQuery(mPtr, coords, aimCandCount, lastSegs, lastPos);
        PerfTrace.endWithThreshold("pinyinCore.query",50L);
        return result;
    }

    /**
     * 编辑查询坐标
     *
     * @param coord 坐标信息
     * @param cand_count 要查询候选词个数
     * @param lastPos 上屏词位置
     */
    public void editInputCode(Point coord, int cand_count, int lastPos) {
        PerfTrace.begin("imecore.editInputCode");
        nativeEngineEditInputCode(mPtr, coord, cand_count, lastPos);
        PerfTrace.end("imecore.editInputCode");
    }

    /**
     * 获取当前引擎状态
     */
    public StatusInfo[] getStatusInfo()
    {
        // Unguarded, unlike the candidate getters, so it reaches native code even when CommonCore
        // reports an invalid pointer.
        return nativeEngineGetStatusInfo(mPtr);
    }

}
