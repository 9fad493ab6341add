/*
 * Forwards each handwriting call to one shared HwCore instance and returns its result unchanged,
 * adding only a reference count around setup and release. Every engineHwSetConfig raises the count
 * and every engineHwRelease lowers it, so the native release runs only once the count falls to
 * zero or below, and callers should pair the two.
 */
package com.vivo.ai.ime.engine.model

import com.vivo.ai.ime.engine.bean.Result
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.hwengine.core.HwCore
import logging.ValueLogger

/**
 * 手写引擎门面，对输入法直接暴露引擎功能。
 */
object HandWriteNativeProxy {

    private val mHwImeCore = HwCore()

    /**
     * Counts engineHwSetConfig calls not yet matched by engineHwRelease; it is never clamped, so
     * releasing more often than configuring drives it negative.
     */
    private var sHwRefCount = 0

    /**
     * 设置手写引擎模型及配置
     */
    fun engineHwSetConfig(config: IntArray, modelPath: String): Int {
        sHwRefCount++
        ValueLogger.logValue(sHwRefCount, "engineHwSetConfig sHwRefCount=", "HandWriteNativeProxy")
        return mHwImeCore.engine_hw_set_config(config, modelPath)
    }

    /**
     * 传入拼音引擎
     */
    fun engineHwSetPinyinEngine(enginePtr: Long) {
        mHwImeCore.engine_hw_set_pinyin_engine(enginePtr)
    }

    /**
     * 释放手写引擎
     */
    fun engineHwRelease(): Int {
        sHwRefCount--
        ValueLogger.logValue(sHwRefCount, "engineHwRelease sHwRefCount=", "HandWriteNativeProxy")
        // Example: two configs then two releases give counts 1 and then 0; the first release
        // returns 0 without touching the engine, and the second calls the native release.
        if (sHwRefCount <= 0) {
            return mHwImeCore.engine_hw_release()
        } else {
            return 0
        }

    }

    /**
     * 手写引擎查找候选词
     */
    fun engineHwFind(input: IntArray): Int {
        return mHwImeCore.engine_hw_find(input)
    }

    /**
     * 获取候选词总个数
     */
    fun engineHwGetCount(type: Int): Int {
        return mHwImeCore.engine_hw_get_count(type)
    }

    /**
     * 获取候选词内容
     */
    fun engineHwGetCandidate(type: Int, beforeText: String?): Result<WordInfo> {
        return mHwImeCore.engine_hw_get_candidate(type, beforeText)
    }

    /**
     * 获取真实模式
     */
    fun engineHwGetActualMode(): Int {
        return mHwImeCore.engine_hw_get_actual_mode()
    }

    fun engineHwMemoryUpdate(top1: String?, choose: String?, type: Int): Int {
        return mHwImeCore.engine_hw_memory_update(top1, choose, type)
    }

    /**
     * 退格删除上一次记忆
     */
    fun engineHwMemoryBackspace(): Int {
        return mHwImeCore.engine_hw_memory_backspace()
    }

    /**
     * 设置繁体开关
     */
    fun engineHwSetTraditionalSwitch(enginePtr: Long, isTraditional: Boolean): Int {
        return mHwImeCore.engine_hw_set_Traditional_Switch(enginePtr, isTraditional)
    }

}
