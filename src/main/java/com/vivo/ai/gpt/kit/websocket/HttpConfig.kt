package com.vivo.ai.gpt.kit.websocket

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.vivo.ai.gpt.kit.core.KitContext

/**
 * The device and client values that every kit request carries (see WebSocketConfig's wsParams):
 * system and ROM version, model, product, the client's and the agent's versions, network type.
 */
object HttpConfig {

    fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""

    fun getRomVersion(): String = Build.DISPLAY ?: ""

    fun getModel(): String = Build.MODEL ?: ""

    fun getProduct(): String = Build.PRODUCT ?: ""

    /** The client's version: the running application's version name. */
    fun getBusinessVersion(): String {
        val context = KitContext.context
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /** The agent service's version; no agent service runs on this host, so it is empty. */
    fun getGptAgentVersion(): String = ""

    /** "4" on Wi-Fi, "3" on a mobile network, "0" without a network. */
    fun getNetType(): String {
        val manager = KitContext.context.getSystemService(ConnectivityManager::class.java) ?: return "0"
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "0"
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "4"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "3"
            else -> "0"
        }
    }
}
