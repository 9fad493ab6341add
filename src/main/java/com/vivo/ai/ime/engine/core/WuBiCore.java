/*
 * Drives the native wubi engine. Flag setters toggle 4-key, 5-key, wubi-pinyin mixing and the two
 * recall-suffix options; engineWuBiQuery fetches candidates for an input, engineWuBiSetType
 * selects the wubi variant and engineWuBiRelease frees native memory. All calls go through one
 * singleton holding the engine pointer captured from CommonCore, each bracketed by PerfTrace begin
 * and end with a matching tag.
 */
package com.vivo.ai.ime.engine.core;

import app.util2.PerfTrace;
import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.WordInfo;

public class WuBiCore {

    /**
     * Captured once at construction; because the field is final, a pointer CommonCore creates or
     * replaces later never reaches this class.
     */
    private final long mPtr = CommonCore.getInstance().getmPtr();

    static {
        // Both libraries load during class initialization, before any native declaration here can
        // run, so a missing library makes the first use of WuBiCore fail.
        System.loadLibrary("vivolog");
        System.loadLibrary("wubi_wrapper");
    }

    public static class SingleTonHolder {
        private static final WuBiCore INSTANCE = new WuBiCore();

        public static WuBiCore instance() {
            return INSTANCE;
        }
    }

    public static WuBiCore getInstance() {
        return SingleTonHolder.instance();
    }

    /**
     * 切换4码
     *
     * @param is4key 是否4码
     */
    private native int nativeEngineWubi4KeysSwitch(long engine_ptr, boolean is4key);

    /**
     * 切换5码
     *
     * @param isOpen 是否打开
     */
    private native int nativeEngineWubi5KeysSwitch(long engine_ptr, boolean isOpen);

    /**
     * 五笔拼音混合输入开关
     *
     * @param isMixModel 是否混合输入
     */
    private native int nativeEngineWubiPinyinMixtureFlag(long engine_ptr, boolean isMixModel);

    /**
     * 五笔拼音混合输入召回开关标志位
     *
     * @param isOpenPinyinPrefix 是否打开
     */
    private native int nativeEngineWubiPinyinRecallSuffixFlag(long engine_ptr,
            boolean isOpenPinyinPrefix);

    /**
     * 五笔查询
     *
     * @param inPut 输入
     * @param size 期望候选词数量
     */
    private native Result<WordInfo> nativeEngineWubiQuery(long engine_ptr, Point inPut, int size);

    /**
     * 召回开关
     *
     * @param isOpenPrefix 是否打开
     */
    private native int nativeEngineWubiRecallSuffixFlag(long engine_ptr, boolean isOpenPrefix);

    /**
     * 释放内存
     */
    private native int nativeEngineWubiRelease(long engine_ptr);

    /**
     * 获取五笔的类型
     * @return 五笔类型
     */
    private native int nativeEngineGetWubiType(long enginePtr);


    /**
     * 五笔类型设置
     * @param type 五笔的类型
     */
    private native int nativeEngineSetWubiType(long enginePtr, int type);

    /**
     * 切换4码键盘
     * 
     * @param is4key 是否4码
     */
    public void engineWuBi4KeySwitch(boolean is4key) {
        PerfTrace.begin("wubiCore.engineWuBi4KeySwitch");
        // The int returned by the native switch is not passed on, so this void setter reports no
        // status; engineWuBiSetType is the only wrapper here that returns the native result.
        nativeEngineWubi4KeysSwitch(mPtr, is4key);
        PerfTrace.end("wubiCore.engineWuBi4KeySwitch");
    }

    /**
     * 切换五笔5码键盘
     * 
     * @param isOpen 是否打开
     */
    public void engineWuBi5KeySwitch(boolean isOpen) {
        PerfTrace.begin("wubiCore.engineWuBi5KeySwitch");
        nativeEngineWubi5KeysSwitch(mPtr, isOpen);
        PerfTrace.end("wubiCore.engineWuBi5KeySwitch");
    }

    /**
     * 五笔拼音混合输入开关
     * 
     * @param isMixModel 是否混合输入
     */
    public void engineWuBiPyMixtureFlag(boolean isMixModel) {
        PerfTrace.begin("wubiCore.engineWuBiPyMixtureFlag");
        nativeEngineWubiPinyinMixtureFlag(mPtr, isMixModel);
        PerfTrace.end("wubiCore.engineWuBiPyMixtureFlag");
    }

    /**
     * 五笔拼音召回开关
     * 
     * @param isOpenPrefix 是否打开
     */
    public void engineWuBiPyRecallSuffixFlag(boolean isOpenPrefix) {
        PerfTrace.begin("wubiCore.engineWuBiPyRecallSuffixFlag");
        nativeEngineWubiPinyinRecallSuffixFlag(mPtr, isOpenPrefix);
        PerfTrace.end("wubiCore.engineWuBiPyRecallSuffixFlag");
    }

    /**
     * 五笔查询
     * 
     * @param inPut 输入
     */
    public Result<WordInfo> engineWuBiQuery(Point inPut) {
        PerfTrace.begin("wubiCore.engineWuBiQuery");
        // Always asks for 30 candidates; the 80L threshold on the end call is looser than the 50L
        // used by pinyin queries.
        Result<WordInfo> result = nativeEngineWubiQuery(mPtr, inPut,30);
        PerfTrace.endWithThreshold("wubiCore.engineWuBiQuery",80L);
        return result;
    }

    /**
     * 召回开关
     * 
     * @param isOpenPrefix 是否打开
     */
    public void engineWuBiRecallSuffixFlag(boolean isOpenPrefix) {
        PerfTrace.begin("wubiCore.engineWuBiRecallSuffixFlag");
        nativeEngineWubiRecallSuffixFlag(mPtr, isOpenPrefix);
        PerfTrace.end("wubiCore.engineWuBiRecallSuffixFlag");
    }

    /**
     * 释放内存
     */
    public void engineWuBiRelease() {
        PerfTrace.begin("wubiCore.engineWuBiRelease");
        // Release acts on the pointer value that every core class reads from CommonCore, not on a
        // wubi-only handle.
        nativeEngineWubiRelease(mPtr);
        PerfTrace.end("wubiCore.engineWuBiRelease");
    }

    /**
     * 设置五笔的类型
     * @param type 五笔的类型
     */
    public int engineWuBiSetType(WordInfo.WUBI_TYPE type) {
        PerfTrace.begin("wubiCore.engineWuBiSetType");
        // The native side gets the enum's ordinal, so the number sent follows declaration order in
        // WordInfo.WUBI_TYPE: the first constant sends 0 and the second sends 1, and reordering or
        // inserting constants changes what the engine receives; a null type throws
        // NullPointerException here.
        int result = nativeEngineSetWubiType(mPtr, type.ordinal());
        PerfTrace.end("wubiCore.engineWuBiSetType");
        return result;
    }
}
