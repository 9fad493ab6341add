/*
 * Java side of a native in-memory word store for voice input. Loading the class loads the
 * voice_wrapper library, and one shared instance is reached through InstanceHolder.
 */
package com.vivo.ai.ime.voiceengine.core;

import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.SpeechWordInfo;

/**
 * 语音内存词库的native接口
 */
public class VoiceCore {

    public static final int DEFAULT_STATUS;

    static {
        DEFAULT_STATUS = 0;
        System.loadLibrary("voice_wrapper");
    }

    /**
     * The JVM builds INSTANCE once, on the first access to this holder.
     */
    public static final class InstanceHolder {
        public static final VoiceCore INSTANCE = new VoiceCore();
    }

    public native boolean engine_init_mem_word(String iniFile);

    /**
     * 将词条放到内存词库
     */
    public native boolean engine_add_mem_word(String word, String pinyin);

    public native Result<SpeechWordInfo> engine_query_mem_word(String textStr, Object[] outParamList, Object[] resultList);

    public native boolean engine_release_mem_word();
}
