package com.vivo.ai.gpt.kit.websocket

import android.content.Context
import okhttp3.Dns
import java.net.InetAddress

/** The web socket's name lookup: the system's resolver, one instance for the process. */
class OkHttpDns private constructor() : Dns {

    override fun lookup(hostname: String): List<InetAddress> = Dns.SYSTEM.lookup(hostname)

    companion object {
        private val instance = OkHttpDns()

        @JvmStatic
        fun getInstance(context: Context): OkHttpDns? = instance
    }
}
