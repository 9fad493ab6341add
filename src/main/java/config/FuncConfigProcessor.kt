package config

import com.google.gson.Gson
import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo
import request.RequestType

/** The function configuration: which features the server shields; applied to FuncConfigInfo. */
class FuncConfigProcessor : ServerConfigProcessor(RequestType.FUNC_CONFIG, "config/getFuncConfig") {
    override fun apply(body: String) {
        super.apply(body)
        runCatching { Gson().fromJson(body, FuncConfigInfo::class.java) }.getOrNull()?.let { FuncConfigInfo.info = it }
    }
}
