/*
 * Wraps the native pinyin engine. Each public method passes the handle mPtr and its arguments to a
 * JNI function and returns the native result, most of them inside TraceUtil spans. One instance is
 * built by SingleTonHolder, and it reads the handle from CommonCore once at construction. The
 * list-taking query overloads convert fuzzy lists to arrays and fix the count at 30 before
 * reaching the tracing overloads. Only set_extra_parameter, getPinyinCandidates and
 * getHanziCandidates check handle validity first.
 */
package com.vivo.ai.ime.pinyinengine.core;

import util.LogUtil;
import trace.TraceUtil;

import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.StatusInfo;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.core.CommonCore;
import com.vivo.ai.ime.pinyinengine.databean.HanziCandidate;
import com.vivo.ai.ime.pinyinengine.databean.PinyinCandidate;
import com.vivo.ai.ime.pinyinengine.databean.SelfMadeWordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 算法-拼音算法引擎(PinyinCore)
 */
public class PinyinCore {

    static {
        // Runs once at class initialization, loading vivolog before pinyin_wrapper. If either load
        // fails, class initialization fails, and no native method below can be reached.
        System.loadLibrary("vivolog");
        System.loadLibrary("pinyin_wrapper");
    }

    /**
     * Copied when the singleton is constructed and never refreshed. The validity checks below ask
     * CommonCore, not this copy.
     */
    private long mPtr = CommonCore.getInstance().getmPtr();


    private native StatusInfo[] engine_get_status_info(long mPtr);

    private native boolean engine_del_lbs_city(long mPtr, String cityName, int uid);

    private native boolean engine_open_fuzzy(long mPtr, Object[] fuzzyList);

    private native int engine_update_memory_traditional(long mPtr);

    private native String engine_query_align(long mPtr, WordInfo wordInfo);

    private native void engine_edit_input_code(long mPtr, Point sitInfo, int start, int
            end);

    private native void engine_set_find_name_model(long mPtr, boolean mode);

    /**
     * Static natives such as this one and engine_query, engine_query_shuangpin and
     * engine_query_voice receive the class, not this object, on the JNI side. The handle still
     * arrives as the explicit mPtr argument.
     */
    private static native Result<String> engine_get_nine_key_pinyin(long mPtr, boolean mode);

    private native void engine_set_shuangpin_scheme(long mPtr, int schemeType);

    private native Result<WordInfo> engine_query_person_name(long mPtr);

    private native Result<PinyinCandidate> engine_get_pinyin_candidates(long mPtr);

    private native Result<WordInfo> engine_query_single_name(long mPtr);

    private native Result<HanziCandidate> engine_get_hanzi_candidates(long mPtr);

    private static native Result<WordInfo> engine_query_shuangpin(long mPtr, Point sitInfo, int number, Object[] fuzzyList, int userId);

    private static native Result<WordInfo> engine_query_voice(long mPtr, String extraInput);

    private static native Result<WordInfo> engine_query(long mPtr, Point sitInfo, int number, Object[] fuzzyList, int userId);

    private native boolean engine_get_shuangpin_semicolon_support_state(long mPtr);

    private native void engine_enable_shuangpin_decoded_alignment(long mPtr, boolean isEnabled);

    private native int engine_extract_self_mad_words(long mPtr, Object[] selfWords);

    private native boolean engine_set_extra_parameter(long mPtr, String parameter);

    /**
     * Returns false without calling native code when CommonCore reports the handle invalid.
     * Otherwise it returns the native result as is.
     */
    public boolean set_extra_parameter(String parameter) {
        if (CommonCore.getInstance().isEnginePtrValid()) {
            return engine_set_extra_parameter(mPtr, parameter);
        } else {
            return false;
        }
    }

    public static PinyinCore getInstance() {

        return SingleTonHolder.getInstance2();
    }

    /**
     * Fixes the count at 30 and turns the fuzzy list into an Object[] for JNI, keeping null as
     * null. For example, a list of two names becomes a two-element array.
     */
    public Result<WordInfo> query(Point sitInfo, ArrayList<String> fuzzyList, int userId) {
        ArrayList logList = LogUtil.list;
        return query(sitInfo, 30, fuzzyList == null ? null : fuzzyList.toArray(), userId);
    }

    public StatusInfo[] getStatusInfo() {

        return engine_get_status_info(mPtr);
    }

    public void editInputCode(Point sitInfo, int start, int end) {
        TraceUtil.begin("imecore.editInputCode");
        engine_edit_input_code(mPtr, sitInfo, start, end);
        TraceUtil.end("imecore.editInputCode");
    }

    public void setFindNameModel(boolean mode) {

        engine_set_find_name_model(mPtr, mode);
    }

    public Result<String> getNineKeyPinyin(boolean mode) {
        TraceUtil.begin("imecore.getNineKeyPinyin");
        Result<String> ninePinyin = engine_get_nine_key_pinyin(mPtr, mode);
        TraceUtil.end("imecore.getNineKeyPinyin");
        return ninePinyin;
    }

    public void setShuangpinScheme(int scheme) {

        engine_set_shuangpin_scheme(mPtr, scheme);
    }

    public Result<WordInfo> queryPersonName() {
        TraceUtil.begin("imecore.queryPersonName");
        Result<WordInfo> queryResult = engine_query_person_name(mPtr);
        TraceUtil.endWithThreshold("imecore.queryPersonName", 50L);
        return queryResult;
    }

    public Result<WordInfo> querySingleName() {
        TraceUtil.begin("imecore.querySingleName");
        Result<WordInfo> queryResult = engine_query_single_name(mPtr);
        TraceUtil.endWithThreshold("imecore.querySingleName", 50L);
        return queryResult;
    }

    /**
     * With an invalid handle, this skips the native call and returns a new Result from its
     * no-argument constructor. getHanziCandidates follows the same rule.
     */
    public Result<PinyinCandidate> getPinyinCandidates() {
        if (CommonCore.getInstance().isEnginePtrValid()) {
            TraceUtil.begin("pinyinCore.getPinyinCandidates");
            Result<PinyinCandidate> pinyinList = engine_get_pinyin_candidates(mPtr);
            TraceUtil.end("pinyinCore.getPinyinCandidates");
            return pinyinList;
        }
        return new Result<>();
    }

    public Result<HanziCandidate> getHanziCandidates() {
        if (CommonCore.getInstance().isEnginePtrValid()) {
            TraceUtil.begin("pinyinCore.getHanziCandidates");
            Result<HanziCandidate> hanziList = engine_get_hanzi_candidates(mPtr);
            TraceUtil.end("pinyinCore.getHanziCandidates");
            return hanziList;
        }
        return new Result<>();
    }

    /**
     * Shuangpin counterpart of the list-taking query, with the same count of 30 and the same
     * null-keeping array conversion.
     */
    public Result<WordInfo> queryShuangpin(Point sitInfo, ArrayList<String> fuzzyList, int userId) {

        return queryShuangpin(sitInfo, 30, fuzzyList == null ? null : fuzzyList.toArray(), userId);
    }

    public Result<WordInfo> queryVoice(String extraInput) {
        TraceUtil.begin("pinyinCore.queryVoice");
        Result<WordInfo> result = engine_query_voice(mPtr, extraInput);
        TraceUtil.endWithThreshold("pinyinCore.queryVoice", 50L);
        return result;
    }

    public void enableShuangpinDecodedAlignment(boolean isEnabled) {

        engine_enable_shuangpin_decoded_alignment(mPtr, isEnabled);
    }

    /**
     * A null list reaches native code as null. Otherwise the entries go over as an Object[] in
     * list order, and the native int result is dropped.
     */
    public void engineExtractSelfMadeWords(List<SelfMadeWordInfo> selfMadeWords) {

        engine_extract_self_mad_words(mPtr, selfMadeWords == null ? null : selfMadeWords.toArray());
    }

    public String engineQueryAlign(WordInfo wordInfo) {
        TraceUtil.begin("pinyinCore.engineQueryAlign");
        String align = engine_query_align(mPtr, wordInfo);
        TraceUtil.endWithThreshold("pinyinCore.engineQueryAlign", 40L);
        return align;
    }
    public boolean shuangpinSemicolonLegalState() {

        return engine_get_shuangpin_semicolon_support_state(mPtr);
    }

    /**
     * The count goes to the engine unchanged, while the list overload always sends 30.
     */
    public Result<WordInfo> query(Point sitInfo, int number, Object[] fuzzyList, int userId) {
        TraceUtil.begin("pinyinCore.query");
        Result<WordInfo> queryResult = engine_query(mPtr, sitInfo, number, fuzzyList, userId);
        TraceUtil.endWithThreshold("pinyinCore.query", 50L);
        return queryResult;
    }

    public Result<WordInfo> queryShuangpin(Point sitInfo, int number, Object[] fuzzyList, int userId) {
        TraceUtil.begin("pinyinCore.queryShuangpin");
        Result<WordInfo> queryResult = engine_query_shuangpin(mPtr, sitInfo, number, fuzzyList, userId);
        TraceUtil.endWithThreshold("pinyinCore.queryShuangpin", 50L);
        return queryResult;

    }


    /**
     * Takes a ready Object[] and returns the native success flag, with no list conversion.
     */
    public boolean refreshFuzzy(Object[] fuzzyList) {

        return engine_open_fuzzy(mPtr, fuzzyList);
    }

    /**
     * Holder-class idiom: INSTANCE is created once, when the JVM first initializes this nested
     * class.
     */
    public static class SingleTonHolder {
        private static final PinyinCore INSTANCE = new PinyinCore();

        public static PinyinCore getInstance2() {
            return INSTANCE;
        }
    }
}
