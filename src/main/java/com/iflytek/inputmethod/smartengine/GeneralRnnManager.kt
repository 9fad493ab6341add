/*
 * Tracks whether the RNN resource in slot 22 is loaded and which of the native parameter switches
 * 1, 2 and 4 are on. Each volatile field changes only after the matching native call succeeds.
 * setRnnLoaded loads or unloads the resource, then sets engine mode 3 with notify 6 when loaded
 * with parameter 1 or 4 on, and mode 1 with notify 5 in every other finished case. Parameters 1
 * and 4 exclude each other: turning either one on first turns the other off. The resource path
 * sits under the app files directory, with language id 1 sharing the path of id 0.
 */
package com.iflytek.inputmethod.smartengine

import android.content.Context
import com.iflytek.inputmethod.service.smart.engine.XFInputDefaultCore
import com.iflytek.inputmethod.service.smart.engine.XFInputResMgr
import java.io.File

/**
 * 通用RNN引擎管理类
 */
class GeneralRnnManager internal constructor(
    /**
     * 本地输入
     */
    private val localGeneralInput: KeystrokeInput,
    /**
     * 上下文，用于在必要时获取资源路径用
     */
    private val mContext: Context
) : RnnEngineApi {
    /**
     * 第四个开关，是否开启了字母联想
     */
    @Volatile private var paramFourEnabled = false

    /**
     * rnn资源是否加载
     * 1.如果RNN总开关开，且当前引擎资源已加载过，不需要切换
     * 2.如果RNN总开关关，且当前引擎已卸载过，不需要切换
     */
    @Volatile
    private var resourceLoaded = false

    /**
     * 第一个开关，标点联想
     */
    @Volatile
    private var paramOneEnabled = true

    /**
     * 第二个开关，上屏后联想
     * 默认为true，用于存储当前的开关状态
     */
    @Volatile
    private var paramTwoEnabled = true

    override fun isParamTwoEnabled(): Boolean {
        return paramTwoEnabled
    }

    override fun isResourceLoaded(): Boolean {
        return resourceLoaded
    }

    override fun isParamOneEnabled(): Boolean = paramOneEnabled

    override fun isParamFourEnabled(): Boolean {
        return paramFourEnabled
    }

    /**
     * 设置是否加载RNN资源
     * RNN的开关变更后调用
     */
    override fun setRnnLoaded(isLoaded: Boolean) {
        // When LoadCompleteTask.check returns true for the current language, nothing changes, not
        // even resourceLoaded.
        if (LoadCompleteTask.check(localGeneralInput.inputState.currentLanguage())) {
            return
        }
        // Only a real change goes on; for example, resourceLoaded true with isLoaded true returns
        // here.
        if (resourceLoaded && isLoaded || (!resourceLoaded && !isLoaded)) {
            // RNN已经处理过这个状态，不需要再处理了。
            return
        }
        // Unloading uses the same mode 1 and notify 5 pair as a failed load.
        if (!isLoaded) {
            XFInputResMgr.nativeUnloadResource(intArrayOf(22))
            resourceLoaded = false
            localGeneralInput.inputState.setEngineMode(1)
            localGeneralInput.inputState.notifyMode(5)
            return
        }

        // On missing engine support or a null files dir it returns without touching the flag or
        // the mode, so a later call with true tries again.
        if (!localGeneralInput.engineSupport.isSupported() || null == mContext.filesDir) {
            if (DebugLog.isEnabled()) {
                DebugLog.log("GeneralRnnManager", "cpu not support neon!!")
            }
            return
        }
        // resourceLoaded is set before the mode is chosen, and the mode depends on parameters 1
        // and 4 as they stand at this moment.
        if (tryLoadResource()) {
            resourceLoaded = true
            if (paramOneEnabled || paramFourEnabled) {
                localGeneralInput.inputState.setEngineMode(3)
                localGeneralInput.inputState.notifyMode(6)
            } else {
                // RNN总开关开，后两个开关都关
                localGeneralInput.inputState.setEngineMode(1)
                localGeneralInput.inputState.notifyMode(5)
            }
        } else {
            // 加载RNN失败
            localGeneralInput.inputState.setEngineMode(1)
            // A failed load leaves resourceLoaded false, so the next call with true retries the
            // load.
            localGeneralInput.inputState.notifyMode(5)
        }
    }

    /**
     * 设置第四个开关是否开启
     * 第四个开关，是否开启字母联想
     */
    override fun setParamFourEnabled(enabled: Boolean) {
        // Skips the native call when nothing changes.
        if (paramFourEnabled == enabled) {
            return
        }
        // setParamOneEnabled(false) never calls back into this method, so the two setters cannot
        // recurse.
        if (enabled) {
            // 三选一，开启第四个开关时，需要将第一个开关关闭
            setParamOneEnabled(false)
        }
        // If the native call fails, paramFourEnabled keeps its old value, while parameter 1 may
        // already have been switched off.
        val ret = XFInputDefaultCore.nativeParamEnable(4, enabled)
        if (ret) {
            paramFourEnabled = enabled
        }
    }

    /**
     * 设置第二个开关，上屏后联想
     */
    override fun setParamTwoEnabled(enabled: Boolean) {
        if (paramTwoEnabled == enabled) {
            return
        }
        // The field follows the native result; on failure it keeps the previous state.
        val ret = XFInputDefaultCore.nativeParamEnable(2, enabled)
        if (ret) {
            paramTwoEnabled = enabled
        }
    }

    /**
     * 尝试加载RNN资源文件
     */
    private fun tryLoadResource(): Boolean {
        val modelId = "940e67abb4"
        // Builds the path files dir + separator + modelId; a missing path returns false before any
        // native call.
        val rootPath: String = FileUtils.filesDirPath(mContext) + File.separator + modelId
        if (!FileUtils.fileExists(rootPath)) {
            return false
        }
        XFInputResMgr.nativeResSetPath(
            mapEngineId(localGeneralInput.inputState.currentLanguage().id), 22,
            rootPath, 0, 1
        )
        // Only a native result of 0 counts as loaded.
        return XFInputResMgr.nativeLoadResource(intArrayOf(22), 0) == 0
    }


    /**
     * 设置第一个开关是否开启：标点联想
     */
    override fun setParamOneEnabled(enabled: Boolean) {
        // This runs even when paramOneEnabled is already true; that is harmless because
        // setParamFourEnabled(false) returns early once parameter 4 is off.
        if (enabled) {
            // 三选一，开启第一个开关时，需要将第四个开关关闭
            setParamFourEnabled(false)
        }
        if (paramOneEnabled == enabled) {
            return
        }
        val ret = XFInputDefaultCore.nativeParamEnable(1, enabled)
        if (ret) {
            paramOneEnabled = enabled
        }
    }

    /**
     * 引擎id 1 使用 0 的资源路径
     */
    private fun mapEngineId(id: Int): Int {
        // Example: id 1 maps to 0, and id 2 stays 2.
        if (1 == id) {
            return 0
        }
        return id
    }

    companion object {
    }
}
