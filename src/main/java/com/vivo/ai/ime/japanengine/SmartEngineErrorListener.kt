/*
 * Receives errors reported while JapanCore runs initSmart, and only logs the code, type and
 * message under JapanCore's tag.
 */
package com.vivo.ai.ime.japanengine

import util.LogUtil
import com.iflytek.depend.common.base.ISmartEngineListener

class SmartEngineErrorListener : ISmartEngineListener {

    override fun onError(code: Int, type: Int, msg: String?) {
        LogUtil.logError(JapanCore.TAG, "initSmart onError 初始化日语失败 code $code type $type msg $msg")

    }
}
