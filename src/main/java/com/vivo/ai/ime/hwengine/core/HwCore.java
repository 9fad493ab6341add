/*
 * Declares the native handwriting engine entry points, backed by the hw_wrapper library that is
 * loaded once when the class initializes. All methods are instance natives, so callers need an
 * HwCore object; engine_hw_set_pinyin_engine takes a native handle passed as a long.
 */
package com.vivo.ai.ime.hwengine.core;

import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.WordInfo;

public class HwCore {
    static {
        // Loading happens in the static initializer, so a missing library surfaces when the class
        // is first used.
        System.loadLibrary("hw_wrapper");
    }

    public native int engine_hw_get_count(int hwengine_word_source_type);

    public native Result<WordInfo> engine_hw_get_candidate(int position, String word);

    public native int engine_hw_memory_update(String word, String pinyin, int frequency);

    public native int engine_hw_memory_backspace();

    public native int engine_hw_find(int[] data);

    public native int engine_hw_set_Traditional_Switch(long lang, boolean switch_on);

    public native int engine_hw_get_actual_mode();

    public native int engine_hw_release();

    public native int engine_hw_set_config(int[] cloudScoringLevel, String index);

    public native void engine_hw_set_pinyin_engine(long mPtr);
}
