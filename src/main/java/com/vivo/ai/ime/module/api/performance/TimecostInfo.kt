package com.vivo.ai.ime.module.api.performance

/** The time that one action took in the client and in the engine, in milliseconds. */
data class TimecostInfo(val clientTime: Long, val engineTime: Long) {
    companion object {
        @JvmStatic
        fun create(clientTime: Long, engineTime: Long): TimecostInfo = TimecostInfo(clientTime, engineTime)
    }
}
