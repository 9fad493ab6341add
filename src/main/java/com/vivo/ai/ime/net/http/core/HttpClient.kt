package com.vivo.ai.ime.net.http.core

import http.OperationHttpClient

/** The program's HTTP client (OperationHttpClient), under the name that the skin settings reach it by. */
object HttpClient {
    @JvmField
    val instance: OperationHttpClient = OperationHttpClient.Holder.instance
}
