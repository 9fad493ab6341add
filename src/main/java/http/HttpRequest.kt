package http

import android.content.Context

/**
 * One request to the operation servers: its url, method, parameters, headers and how the
 * parameters travel and the answer is read ([DataType]). Built with [Builder]; sent by the
 * executors (OperationHttpClient, Dispatcher).
 */
class HttpRequest private constructor(builder: Builder) {
    enum class Method { GET, POST }

    /**
     * FORM sends the parameters form-encoded, JSON_OBJ_ONE and JSON_OBJ_ALL as one JSON object
     * (ALL also with the default parameters), JSON_ARRAY as a JSON array of that one object; TEXT asks
     * for the answer as plain text. A [paramsKey] puts the JSON under that key of an outer object.
     */
    enum class DataType { FORM, JSON_OBJ_ONE, JSON_OBJ_ALL, JSON_ARRAY, TEXT }

    val url: String = builder.url
    val method: Method = builder.method
    val dataType: DataType = builder.dataType
    val params: Map<String, String> = LinkedHashMap(builder.params)
    val headers: Map<String, String> = LinkedHashMap(builder.headers)
    val paramsKey: String? = builder.paramsKey

    override fun toString(): String = "HttpRequest(method=$method, url=$url, params=$params)"

    class Builder {
        var url: String = ""
        var method: Method = Method.GET
        var dataType: DataType = DataType.FORM
        val params = LinkedHashMap<String, String>()
        val headers = LinkedHashMap<String, String>()
        var paramsKey: String? = null
        var paramsType: DataType
            get() = dataType
            set(value) { dataType = value }

        fun url(url: String) = apply { this.url = url }

        /** The operation server's [path]. */
        fun setUrl(context: Context?, path: String) = apply { url = serverUrl() + path }

        fun method(method: Method) = apply { this.method = method }

        fun setMethod(method: Method) = method(method)

        fun addParam(key: String, value: String?) = apply { if (value != null) params[key] = value }

        fun addHeader(key: String, value: String) = apply { headers[key] = value }

        fun param(key: String, value: String?) = addParam(key, value)

        fun header(key: String, value: String) = addHeader(key, value)

        fun setDataType(dataType: DataType = DataType.JSON_OBJ_ONE) = apply { this.dataType = dataType }

        fun setBody(dataType: DataType = DataType.JSON_OBJ_ONE) = setDataType(dataType)

        fun body(dataType: DataType = DataType.JSON_OBJ_ONE) = setDataType(dataType)

        fun params(dataType: DataType = DataType.JSON_OBJ_ONE) = setDataType(dataType)

        /** The parameters that every request to the operation servers carries. */
        fun applyDefaults() = apply {
            addParam("sysVersion", android.os.Build.VERSION.SDK_INT.toString())
            addParam("model", android.os.Build.MODEL)
        }

        fun build(): HttpRequest = HttpRequest(this)

        companion object {
            /** The callers' static form of setBody: [mask] marks the defaulted arguments. */
            @JvmStatic
            fun setBodyType(builder: Builder, dataType: DataType, mask: Int): Builder = builder.setBody(dataType)
        }
    }

    companion object {
        /**
         * The operation server: the system property "ime.server.url", by default the replacement
         * server on this machine (stubs/server).
         */
        @JvmStatic
        fun serverUrl(): String = System.getProperty("ime.server.url", "http://127.0.0.1:8090/")
    }
}
