/*
 * Forwards Wubi engine settings and queries to native code, passing each call the engine pointer
 * taken from CommonCore. Each public method wraps one native call in a TraceUtil begin/end pair
 * with a matching tag. The switches and release drop the native int result, while setWubiType
 * returns it and queryWubi returns the native Result.
 */
package com.vivo.ai.ime.wubiengine.core;

import trace.TraceUtil;

import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.core.CommonCore;

public class WuBiCore {

    /**
     * Read once when the instance is built; since the field is a final long, a later change of
     * CommonCore's pointer is not seen by this object.
     */
    public final long nativePtr = CommonCore.getInstance().getmPtr();

    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
        // Both libraries load in this order during class initialization, before any native method
        // here can run.
        System.loadLibrary("vivolog");
        System.loadLibrary("wubi_wrapper");
    }

    public static final class InstanceHolder {
        /**
         * Created once, on the first access to this holder.
         */
        public static final WuBiCore INSTANCE = new WuBiCore();
    }

    //设置是否开启4码流程
    public final void set4KeysEnabled(boolean enable) {
        TraceUtil.begin("wubiCore.engineWuBi4KeySwitch");
        engine_wubi_4keys_switch(nativePtr, enable);
        TraceUtil.end("wubiCore.engineWuBi4KeySwitch");
    }

    //设置是否开启5码流程
    public final void set5KeysEnabled(boolean enable) {
        TraceUtil.begin("wubiCore.engineWuBi5KeySwitch");
        engine_wubi_5keys_switch(nativePtr, enable);
        TraceUtil.end("wubiCore.engineWuBi5KeySwitch");
    }

    //设置是否开启混拼结果
    public final void setPinyinMixtureEnabled(boolean enable) {
        TraceUtil.begin("wubiCore.engineWuBiPyMixtureFlag");
        engine_wubi_pinyin_mixture_flag(nativePtr, enable);
        TraceUtil.end("wubiCore.engineWuBiPyMixtureFlag");
    }

    //设置是否开启拼音后缀召回
    public final void setPinyinRecallSuffixEnabled(boolean enable) {
        TraceUtil.begin("wubiCore.engineWuBiPyRecallSuffixFlag");
        engine_wubi_pinyin_recall_suffix_flag(nativePtr, enable);
        TraceUtil.end("wubiCore.engineWuBiPyRecallSuffixFlag");
    }

    //设置是否开启后缀召回
    public final void setRecallSuffixEnabled(boolean enable) {
        TraceUtil.begin("wubiCore.engineWuBiRecallSuffixFlag");
        engine_wubi_recall_suffix_flag(nativePtr, enable);
        TraceUtil.end("wubiCore.engineWuBiRecallSuffixFlag");
    }

    //设置五笔码型
    public final int setWubiType(WordInfo.WUBI_TYPE type) {
        TraceUtil.begin("wubiCore.engineWuBiSetType");
        // The enum ordinal is what reaches native code, so reordering WUBI_TYPE constants changes
        // the value sent: the first constant sends 0, the second sends 1.
        int ret = engine_set_wubi_type(nativePtr, type.ordinal());
        TraceUtil.end("wubiCore.engineWuBiSetType");
        return ret;
    }

    //释放五笔
    public final void release() {
        TraceUtil.begin("wubiCore.engineWuBiRelease");
        engine_wubi_release(nativePtr);
        TraceUtil.end("wubiCore.engineWuBiRelease");
    }

    //查询五笔结果
    public final Result<WordInfo> queryWubi(Point point) {
        TraceUtil.begin("wubiCore.engineWuBiQuery");
        // The value 30 is passed as the native outputCodeCnt parameter. The trace is closed with
        // endWithLimit and 80L rather than the plain end used by the other methods.
        Result<WordInfo> result = engine_wubi_query(nativePtr, point, 30);
        TraceUtil.endWithLimit("wubiCore.engineWuBiQuery", 80L);
        return result;
    }

    private native int engine_set_wubi_type(long nativePtr, int setWubiType);

    private native int engine_wubi_recall_suffix_flag(long nativePtr, boolean setRecallSuffix);

    private native int engine_wubi_pinyin_recall_suffix_flag(long nativePtr, boolean setPinyinRecallSuffix);

    private native int engine_wubi_4keys_switch(long nativePtr, boolean setFourKeys);

    private native int engine_wubi_5keys_switch(long nativePtr, boolean setFiveKeys);

    private native int engine_wubi_pinyin_mixture_flag(long nativePtr, boolean setPinyinMixture);

    private native int engine_get_wubi_type(long nativePtr);

    private native int engine_wubi_release(long nativePtr);

    private native Result<WordInfo> engine_wubi_query(long nativePtr, Point inputQueryPoints, int outputCodeCnt);
}
