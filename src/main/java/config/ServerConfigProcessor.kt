package config

import app.precheck.RequestValidator
import app.storage.MmkvStore
import app.util2.LogUtil2
import com.vivo.ai.ime.operation.business_network.model.UpdateTimeHelper
import http.HttpRequest
import http.OperationHttpClient
import request.RequestType
import java.io.IOException

/**
 * Base of the processors of one server configuration (ConfigProcessor runs them): when an update
 * of the type is due, fetches the configuration from path, keeps it (apply) and records the update
 * time. execute returns the fetched text, or null when nothing was fetched.
 */
abstract class ServerConfigProcessor(private val type: RequestType, private val path: String) {
    fun execute(): String? {
        if (!RequestValidator.check(type)) return null
        val request = HttpRequest.Builder()
            .setUrl(null, path)
            .method(HttpRequest.Method.POST)
            .body(HttpRequest.DataType.JSON_OBJ_ONE)
            .addParam("type", type.source.toString())
            .build()
        val body = try {
            OperationHttpClient.send(request)
        } catch (e: IOException) {
            LogUtil2.logError("ServerConfigProcessor", "fetch $type failed", e)
            return null
        }
        apply(body)
        UpdateTimeHelper.saveUpdateTime(type)
        return body
    }

    /** Keeps the configuration: by default its text under the type's key in the settings store. */
    open fun apply(body: String) {
        MmkvStore.getInstance()?.putString(key(type), body)
    }

    companion object {
        /** The settings key that a configuration of type is kept under. */
        @JvmStatic
        fun key(type: RequestType): String = "server_config_" + type.name.lowercase()
    }
}
