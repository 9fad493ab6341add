/*
 * Builds the WebSocket request from one timestamp. The URL is made of the host, a fixed path and a
 * query of client parameters. The headers are signed over the same path and parameters.
 * OkWebSocket passes the same timestamp to both createWebSocketUrl and signedHeaders.
 */
package com.vivo.ai.gpt.kit.websocket

import android.text.TextUtils
import app.info.AppInfoUtils
import app.util2.SystemPropertyUtils
import app.util3.ImeUtils
import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.sse.auth.AuthSigException
import com.vivo.ai.gpt.kit.sse.auth.AuthSigHelper
import okhttp3.Headers
import java.util.HashMap

object WebSocketConfig {


    /**
     * http 请求方法
     */
    private const val HTTP_METHOD_GET_NAME = "GET"
    private const val HTTP_METHOD_POST_NAME = "POST"

    /**
     * Read once when the object is initialised; when non-empty it is appended unchanged after the
     * query, joined with an '&'.
     */
    val testParams = SystemPropertyUtils.get("sys.copilot_params", "")

    /**
     * Runs the block on this WebSocketUrl and returns it, so parameters can be set in a builder
     * style.
     */
    private fun WebSocketUrl.build(block: WebSocketUrl.() -> Unit): WebSocketUrl {
        block()
        return this
    }

    /**
     * Signing input with the same keys as the query built by wsParams; here a null device type is
     * written as an empty string.
     */
    private fun wsMap(systemTime: String): HashMap<String, String> {
        val map = HashMap<String, String>();
        map["appid"] = KitConfig.initParams["appId"] as String? ?: ""
        map["openid"] = KitConfig.initParams["openId"] as String? ?: ""
        map["system_version"] = HttpConfig.getSystemVersion()
        map["business_name"] = KitConfig.initParams["businessName"] as String? ?: ""
        map["system_time"] = systemTime
        map["model"] = HttpConfig.getModel()
        map["product"] = HttpConfig.getProduct()
        map["client_version"] = HttpConfig.getBusinessVersion()
        map["agent_version"] = HttpConfig.getGptAgentVersion()
        map["net_type"] = HttpConfig.getNetType()
        map["vaid"] = ImeUtils.getVivoIdentifier()
        map["rom_ver"] = HttpConfig.getRomVersion()
        // When initParams has no protocolVersion, 2.0 is used.
        map["protocol_version"] =
            KitConfig.initParams["protocolVersion"] as String? ?: "2.0"
        map["device"] = AppInfoUtils.getDeviceType2() ?: ""
        return map
    }

    /**
     * 通用参数
     *
     * 包括:
     * 1. 用于标记用户端的 应用id：appid
     * 2. 用于标记用户端的 用户token: openid
     * 3. 用于标记用户端的 手机系统版本（手机ROM）：system_version
     * 4. 用于标记用户端的 业务秘钥版本：business_name
     * 5. system_time：前端当前时间
     * 6. model: 手机型号
     * 7. product: 手机镜像唯一标识，PD1931G00F
     * 8. client_version: GPT小助手版本
     * 9. net_type: 当前使用的网络类型，2(3G)/3(4G)/4(Wifi)，
     * 10. rom_ver: 手机系统的版本号，json_14.2.0.0_pi_r3_gentk_fe
     * @param systemTime 前端当前时间
     * @return 拼接好的 url 参数
     */
    private fun wsParams(
        systemTime: String,
    ): String {
        // Each setQueryParam call adds one pair, and params is what createWebSocketUrl appends
        // directly after the path.
        return WebSocketUrl().build {

            setQueryParam("appid", KitConfig.initParams["appId"] as String? ?: "")
            setQueryParam("openid", KitConfig.initParams["openId"] as String? ?: "")
            setQueryParam("system_version", HttpConfig.getSystemVersion())
            setQueryParam("business_name", KitConfig.initParams["businessName"] as String? ?: "")
            setQueryParam("system_time", systemTime)
            setQueryParam("model", HttpConfig.getModel())
            setQueryParam("product", HttpConfig.getProduct())
            setQueryParam("client_version", HttpConfig.getBusinessVersion())
            setQueryParam("agent_version", HttpConfig.getGptAgentVersion())
            setQueryParam("net_type", HttpConfig.getNetType())
            setQueryParam("vaid", ImeUtils.getVivoIdentifier())
            setQueryParam("rom_ver", HttpConfig.getRomVersion())
            var protocolVersion = KitConfig.initParams["protocolVersion"] as String?
                ?: "2.0"
            // Skipped when initParams holds an empty string, a case the 2.0 default does not
            // cover.
            if (!TextUtils.isEmpty(protocolVersion)) {
                setQueryParam("protocol_version", protocolVersion)
            }
            setQueryParam("device", AppInfoUtils.getDeviceType2())
        }.params
    }

    /**
     * The same path is used in the URL and in the signature.
     */
    private fun wsMethod(): String {
        return "/smartjovi/ws/sync"
    }

    /**
     * Signs a GET of the path and the wsMap parameters with the app id and key, then turns every
     * entry the signer put into the map into a header.
     */
    fun signedHeaders(systemTime: String): Headers {
        val builder: Headers.Builder = Headers.Builder()
        val signature = HashMap<String, String>()
        try {
            AuthSigHelper.getSignature(
                KitConfig.initParams["appId"] as String? ?: "",
                KitConfig.initParams["appKey"] as String? ?: "",
                HTTP_METHOD_GET_NAME,
                wsMethod(),
                wsMap(systemTime),
                signature
            )
        } catch (e: AuthSigException) {
            // A signature failure is only logged. The headers then hold whatever getSignature put
            // into signature, possibly nothing.
            KitLogUtils.e("WebSocketConfig", "heads AuthSigHelper getSignature error e=$e")
        }

        for (entry in signature.entries) {
            val key: String = entry.key
            val value: String = entry.value
            KitLogUtils.d("AuthSigHelper", "key:$key")
            builder.add(key, value)
        }
        return builder.build()
    }

    /**
     * Example: with testParams set to x=1 the result is host + path + query + &x=1; when it is
     * empty, the '&' is left out.
     */
    fun createWebSocketUrl(systemTime: String): String {
        return if (testParams.isNotEmpty()) {
            HttpApi.wsUrl() + wsMethod() + wsParams(systemTime) + "&" + testParams
        } else HttpApi.wsUrl() + wsMethod() + wsParams(systemTime);
    }
}
