package com.vivo.ai.ime.net.http.core

import http.ResultCodes

/** The program's HTTP client (ResultCodes), under the name that the skin settings reach it by. */
object HttpClient {
    @JvmField
    val instance: ResultCodes = ResultCodes.Holder.instance
}
