/*
 * Drives a name-pattern mode that works only while the current language id is 0. setEnabled loads
 * or unloads two resource files in slots 89 and 90, then copies the result into native parameter 3
 * through setParamThreeEnabled. switchNamep maps control codes 0 to 5 onto native controls 12, 14,
 * 15 and 16. It returns a GeneralProcessRet with fixed fields, or null for unknown codes.
 * resourcesLoaded is volatile and paramThreeEnabled is not, so the two states can be read
 * differently from other threads.
 */
package com.iflytek.inputmethod.smartengine

import android.content.Context
import com.iflytek.inputmethod.service.smart.engine.XFInputDefaultCore
import com.iflytek.inputmethod.service.smart.engine.XFInputResMgr
import com.iflytek.inputmethod.smart.api.entity.GeneralProcessRet
import java.io.File

/**
 * 人名模式管理
 */
class NamepManager internal constructor(
    /**
     * 本地输入
     */
    private val localGeneralInput: KeystrokeInput,
    /**
     * 上下文 用于获取文件路径
     */
    private val mContext: Context
) : NamepEngineApi {

    /**
     * 人名模式（三选一开关）是否开启
     */
    private var paramThreeEnabled = false

    /**
     * 人名资源是否加载
     */
    @Volatile private var resourcesLoaded = false

    /**
     * 人名模式开关控制
     *
     * @param enabled 开关是否是开启状态
     */
    override fun setEnabled(enabled: Boolean) {
        // Calls made under any other language do nothing, so they change neither the resources nor
        // parameter 3.
        if (!isMainEngine()) {
            // 仅主引擎支持人名
            return
        }
        // The check compares against resource state and not against paramThreeEnabled, so a repeat
        // call matching the loaded state returns here.
        if (enabled == resourcesLoaded) {
            // 状态不变，不需要做任何处理。
            return
        }
        val loaded: Boolean
        if (enabled) {
            // A failed load returns before parameter 3 is touched, which leaves it as it was.
            if (!loadResources()) {
                // 加载资源失败
                return
            }
            loaded = true
        } else {
            unloadResources()
            loaded = false
        }
        // 更新第三个开关的状态到引擎
        setParamThreeEnabled(loaded)
    }

    /**
     * 16号控制
     */
    private fun resetSixteenControl() {
        XFInputDefaultCore.nativeControl(16, 0)
    }

    /**
     * 更新第三个开关的状态到引擎
     */
    private fun setParamThreeEnabled(isEnabled: Boolean) {
        // The field changes only when nativeParamEnable reports success.
        if (paramThreeEnabled == isEnabled) {
            return
        }
        val ret = XFInputDefaultCore.nativeParamEnable(3, isEnabled)
        if (ret) {
            paramThreeEnabled = isEnabled
        }
    }

    /**
     * 15号控制
     */
    private fun setFifteenControl(isAdd: Boolean) {
        // true passes 1 and false passes 0.
        XFInputDefaultCore.nativeControl(15, if (isAdd) 1 else 0)
    }

    /**
     * 卸载人名模式资源
     */
    private fun unloadResources() {
        if (!isMainEngine()) {
            // 仅主引擎支持人名
            return
        }
        // Both slots are unloaded in one native call, and the flag is cleared whatever that call
        // does.
        XFInputResMgr.nativeUnloadResource(intArrayOf(90, 89))
        resourcesLoaded = false
    }

    /**
     * 12号控制
     */
    private fun resetTwelveControl() {
        XFInputDefaultCore.nativeControl(12, 0)
    }

    /**
     * 人名模式开关控制
     */
    override fun switchNamep(ctl: Int): GeneralProcessRet? {
        // Mapping: 0 resets control 12, 1 resets control 16, 2 and 4 set control 15 to 1 and 0,
        // and 3 and 5 set control 14 to 1 and 0. Any other code returns null without a native
        // call.
        when (ctl) {
            0 -> resetTwelveControl()
            1 -> resetSixteenControl()
            2 -> setFifteenControl(true)
            3 -> setFourteenControl(true)
            4 -> setFifteenControl(false)
            5 -> setFourteenControl(false)
            else -> return null
        }
        val ret = GeneralProcessRet()
        ret.mEngineType = 17
        ret.mFollow = 2
        // 0xFFFF sets all 16 low bits of the update tag.
        ret.mUpdateTag = 0xFFFF
        return ret
    }

    /**
     * 判断人名是否加载
     */
    override fun isLoaded(): Boolean {
        return resourcesLoaded
    }

    /**
     * 14号控制
     */
    private fun setFourteenControl(isAdd: Boolean) {
        XFInputDefaultCore.nativeControl(14, if (isAdd) 1 else 0)
    }

    /**
     * 是否为主引擎
     */
    private fun isMainEngine(): Boolean {
        // The main engine is defined here as language id 0.
        return localGeneralInput.inputState.currentLanguage().id == 0
    }

    /**
     * 加载人名模式资源
     */
    private fun loadResources(): Boolean {
        // 获取当前人名模式资源文件路径
        val rootPath: String =
            FileUtils.filesDirPath(mContext) + File.separator + "name_pattern.lit"
        // Both files must exist and match exact byte sizes before any native call; a size mismatch
        // logs a warning and returns false.
        val rootPathTrigger: String =
            FileUtils.filesDirPath(mContext) + File.separator + "name_pattern_trigger_table.bin"
        val mainNamepFile = File(rootPath)
        val triggerNamepFile = File(rootPathTrigger)
        if (mainNamepFile.exists() && triggerNamepFile.exists()) {
            if (1668578L != mainNamepFile.length()) {
                // 长度不一致
                if (DebugLog.isEnabled()) {
                    DebugLog.warn(TAG, "人名模式主词典不匹配，不加载")
                }
                return false
            }
            if (466096L != triggerNamepFile.length()) {
                // 长度不一致
                if (DebugLog.isEnabled()) {
                    DebugLog.warn(TAG, "人名模式触发词资源不匹配，不加载")
                }
                return false
            }
            // 设置资源路径
            XFInputResMgr.nativeResSetPath(0, 89, rootPath, 0, 1)
            XFInputResMgr.nativeResSetPath(0, 90, rootPathTrigger, 0, 1)

            // 加载资源
            val ret = XFInputResMgr.nativeLoadResource(intArrayOf(90, 89), 0)
            // resourcesLoaded is set only on a native result of 0, so a failed load leaves it
            // false.
            val isLoaded = ret == 0
            if (isLoaded) {
                resourcesLoaded = true
            }
            return isLoaded
        }
        // If either file is missing, this returns false without logging.
        return false
    }

    companion object {
        private const val TAG = "NamepManager"
    }
}
