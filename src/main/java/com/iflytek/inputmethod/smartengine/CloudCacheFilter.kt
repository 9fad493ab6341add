package com.iflytek.inputmethod.smartengine

/**
 * 云端缓存过滤器
 */
data class CloudCacheFilter(
        /**
         * 版本号
         */
        val version: Int,
        /**
         * 内容
         */
        val content: String)
