package com.vivo.ai.gpt.kit.websocket

import java.net.URLEncoder

/** A URL query built one parameter at a time: "?name=value&name2=value2", values URL-encoded. */
class WebSocketUrl {
    private val query = StringBuilder()

    val params: String
        get() = query.toString()

    fun setQueryParam(name: String, value: String?) {
        query.append(if (query.isEmpty()) '?' else '&')
            .append(name).append('=').append(URLEncoder.encode(value ?: "", "UTF-8"))
    }
}
