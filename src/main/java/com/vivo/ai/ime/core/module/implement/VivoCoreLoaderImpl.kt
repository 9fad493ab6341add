/*
 * Loads and unloads the core input library through CommonCore and records each stage in flags: the
 * whole core, the partial models, the word manager resources and whether special word sources were
 * removed. Each flag group is read and written under its own lock object, and the part-load,
 * GModel type and pending-switch flags all share sPartLock. The word manager calls and
 * loadMemoryModel return failure until load has set loaded. A GModel type switch is stored at once
 * while parts are neither loaded nor loading. Otherwise it is posted to the ThreadHandler handler,
 * where it either reloads parts or leaves a pending switch for processUndoGModelSwitching to
 * finish on that same handler.
 */
package com.vivo.ai.ime.core.module.implement

import a6.CoreCallback
import engine.result.CoreEngine
import android.content.Context
import b8.PreferenceHolder
import bg.AppInfo
import util.LogUtil
import trace.TraceUtil
import com.vivo.ai.ime.engine.bean.SwitchGModelReason
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.engine.core.CommonCore
import com.xiaojinzi.component.anno.ServiceAnno
import com.vivo.ai.ime.setting.ImeSettings as SettingsHolder
import org.json.JSONObject
import ue.ThreadHandler
import y5.CoreLoader
import z5.ServiceRegistry

@ServiceAnno(value = CoreLoader::class, singleTon = true)
class VivoCoreLoaderImpl : CoreLoader {
    /**
     * Created once by load; once it is non-null, later load calls skip CommonCore setup and only
     * re-register with ServiceRegistry.
     */
    private var coreEngine: CoreEngine? = null
    // CoreEngine加载完成标识
    private var loaded = false
    // 部分模块加载完成标识
    private var partLoaded = false
    // 部分模块正在加载
    private var partLoading = false
    // 标准模式的GModel是否被切换为基础版
    private var useBaseGModel = false
    // MemoryModel是否加载完成
    private var memoryModelLoaded = false
    // 是否有未完成的GModel切换
    private var hasUndoGModelSwitching = false
    // 核心库的WordManager模块是否已加载
    private var wordManagerLoaded = false
    // 核心库的特定词源是否已被移除
    private var operationWordsRemoved = false

    companion object {
        private const val TAG = "VivoCoreLoaderImpl"
        /**
         * These locks are string literal constants, so any code that synchronizes on an equal
         * literal shares the same monitor.
         */
        private const val sAllLock = "sAllLock"
        private const val sPartLock = "sPartLock"
        private const val sWordManagerLock = "sWordManagerLock"
        private const val sOperationWordsLock = "sOperationWordsLock"
    }

    /**
     * @desc 核心库是否加载完成
     */
    override fun isLoaded(): Boolean {
        synchronized(sAllLock) {
            return loaded
        }
    }

    /**
     * @desc 设置核心库是否加载完成
     */
    fun setLoaded(loaded: Boolean) {
        synchronized(sAllLock) {
            this.loaded = loaded
        }
    }

    /**
     * @desc 核心库中部分模块是否加载完成
     */
    override fun isPartLoaded(): Boolean {
        synchronized(sPartLock) {
            return partLoaded
        }
    }

    /**
     *@desc 设置核心库中部分模块是否已加载
     */
    private fun setPartLoaded(value: Boolean) {
        synchronized(sPartLock) {
            partLoaded = value
        }
    }

    /**
     * @desc 核心库中部分模块是否没有加载
     */
    override fun isNotPartLoaded(): Boolean {
        synchronized(sPartLock) {
            return !partLoaded
        }
    }

    /**
     * @desc 设置核心库中部分模块正在加载
     */
    private fun setPartLoading(value: Boolean) {
        synchronized(sPartLock) {
            partLoading = value
        }
    }

    /**
     * @desc 核心库未加载完成
     */
    override fun isNotLoaded(): Boolean {
        synchronized(sAllLock) {
            return !loaded
        }
    }

    /**
     * @desc 核心库部分模块是否正在加载
     */
    private fun isPartLoading(): Boolean {
        synchronized(sPartLock) {
            return partLoading
        }
    }

    /**
     * @desc MemoryModel是否已加载
     */
    override fun isMemoryModelLoaded(): Boolean {
        return memoryModelLoaded
    }

    /**
     * @desc 重置MemoryModel的加载状态
     */
    fun resetMemoryModelLoaded() {
        memoryModelLoaded = false
    }

    /**
     * Only the first call sets up CommonCore and the engine. Every call, including repeats, hands
     * the engine and a new CoreCallback to ServiceRegistry and then sets loaded.
     */
    override fun load(context: Context) {
        LogUtil.e(TAG, "imecore.load begin")
        TraceUtil.beginSection("imecore.load()")
        if (coreEngine == null) {
            CommonCore.getInstance().init(context)

            // 支持Nex时，根据安全模式设置本地模式
            if (AppInfo.isNexSupported()) {
                // Local mode is on only when getSecureMode() returns 0.
                CommonCore.getInstance()
                        .setNexLocalMode(
                                SettingsHolder.instance.getSecureMode() == 0
                        )
            }

            coreEngine = CoreEngine(context)

            val settingsManager = SettingsHolder.instance

            // 设置是否开启繁体键盘
            var traditionalSwitch = settingsManager.getBooleanValue("traditionalInput")
            CommonCore.getInstance().setTraditionalSwitch(traditionalSwitch)

            val recommendSwitch = settingsManager.getBooleanValue("chAssociate")
            CommonCore.getInstance().setRecommendSwitch(recommendSwitch)

            // v_message 打开关闭功能
            val openOrCloseWord = PreferenceHolder.instance.preferences.getBoolean("v_message_setting", false)
            // The source is passed as the ordinal of V_MESSAGE_CONTACT, and a missing preference
            // passes false.
            CommonCore.getInstance().openOrCloseWord(WordInfo.WORD_SOURCE.V_MESSAGE_CONTACT.ordinal, openOrCloseWord)

            val jsonObject = JSONObject()
            // 全局通用参数
            jsonObject.put("package_name", AppInfo.packageName)
            CommonCore.getInstance().setBaseParameter(jsonObject.toString())
        }

        ServiceRegistry.instance.coreEngine = coreEngine
        ServiceRegistry.instance.callback = CoreCallback()

        // Set only after ServiceRegistry has received the engine and callback.
        setLoaded(true)
        LogUtil.e(TAG, "imecore.load end")
        TraceUtil.endSection("imecore.load()", 5)
    }

    /**
     * Returns true only on the call that actually loads the model; later calls return false until
     * resetMemoryModelLoaded. Before load, isLoaded short-circuits without asking CommonCore, so
     * the flag stays false and a later call can try again.
     */
    override fun loadMemoryModel(): Boolean {
        return if (memoryModelLoaded) {
            false
        } else {
            memoryModelLoaded = (isLoaded() && CommonCore.getInstance().loadMemoryModel())
            memoryModelLoaded
        }
    }

    /**
     * partLoading stays true for the whole call, so a concurrent switch sees a load in progress.
     * The type is read once and passed inverted: CommonCore gets true for the standard model and
     * false for the base one. A negative result leaves partLoaded unchanged.
     */
    override fun loadParts(): Int {
        setPartLoading(true)
        val useBasicGModel: Boolean = isUsingBaseGModel()
        LogUtil.e(TAG, "loadPartsModels useBasicGModel: $useBasicGModel")
        val result: Int = CommonCore.getInstance().loadPartsModels(!useBasicGModel)
        if (result >= 0) {
            setPartLoaded(true)
        }
        setPartLoading(false)
        return result
    }

    /**
     * Returns -1 without touching CommonCore until load has run; a non-negative result marks the
     * word manager loaded and clears the removed flag.
     */
    override fun loadWordManager(): Int {
        if (isNotLoaded()) {
            return -1
        }

        val result = CommonCore.getInstance().loadWordManagerResources()
        if (result >= 0) {
            setWordManagerLoaded(true)
            setWordManagerSpecialRemoved(false)
        }

        return result
    }

    /**
     * Uses the same guard and flag updates as loadWordManager but returns a Boolean: false before
     * load, otherwise CommonCore's result.
     */
    override fun loadWordManagerSpecial(sources: IntArray): Boolean {
        if (isNotLoaded()) {
            return false
        }
        val result = CommonCore.getInstance().loadWordManagerSpecial(sources)

        if (result) {
            setWordManagerLoaded(true)
            setWordManagerSpecialRemoved(false)
        }
        return result
    }

    /**
     * Runs on the same handler that switchGModelType posts to, so it is ordered after queued
     * switches. The pending flag is cleared in every case, so a pending switch found while parts
     * are not loaded is dropped.
     */
    override fun processUndoGModelSwitching() {
        ThreadHandler.Holder.instance.getHandler().post {
            if (hasUndoGModelSwitching() && isPartLoaded()) {
                unloadParts()
                loadParts()
            }
            setUndoGModelSwitching(false)
        }
    }

    /**
     * On success sets the removed flag, which a later successful loadWordManager or
     * loadWordManagerSpecial clears.
     */
    override fun removeWordManagerSpecial(sources: IntArray): Boolean {
        if (isNotLoaded()) {
            return false
        }

        val result = CommonCore.getInstance().removeWordManagerSpecial(sources)
        if (result) {
            setWordManagerSpecialRemoved(true)
        }
        return result
    }

    /**
     * Example: parts loaded with the standard model and a switch to basic for HIGH_MEM_PRESSURE.
     * The flag becomes basic but the loaded parts stay, and only the pending flag is set. Any
     * other reason, or a switch back to standard, reloads at once so that loadParts reads the new
     * flag.
     */
    private fun setGModelType(useBasicGModel: Boolean, reason: SwitchGModelReason) {
        if (isUsingBaseGModel() == useBasicGModel) {
            return
        }
        setUsingBaseGModel(useBasicGModel)
        if (isPartLoaded()) {
            // if switching to basic because of memory pressure, do not reload parts
            if (useBasicGModel && reason == SwitchGModelReason.HIGH_MEM_PRESSURE) {
                // mark the switch as pending for processUndoGModelSwitching
                setUndoGModelSwitching(true)
            } else {
                unloadParts()
                loadParts()
            }
        } else if (isPartLoading()) {
            // the running load may have read the previous type
            setUndoGModelSwitching(true)
        }
    }

    private fun setWordManagerSpecialRemoved(value: Boolean) {
        synchronized(sOperationWordsLock) {
            operationWordsRemoved = value
        }
    }

    override fun isWordManagerSpecialRemoved(): Boolean {
        synchronized(sOperationWordsLock) {
            return operationWordsRemoved
        }
    }

    /**
     * Returns true when the type was stored synchronously for the next loadParts. Otherwise the
     * switch is queued and false means it has not taken effect yet.
     */
    override fun switchGModelType(useBasic: Boolean, reason: SwitchGModelReason): Boolean {
        if (trySettingGModelTypeIfNotLoaded(useBasic)) {
            return true
        }

        ThreadHandler.Holder.instance.getHandler().post {
            setGModelType(useBasic, reason)
        }
        return false
    }

    /**
     * A successful unload also clears the pending switch, since the next loadParts reads the
     * current type anyway; a negative result leaves both flags unchanged.
     */
    override fun unloadParts(): Int {
        val result: Int = CommonCore.getInstance().unloadPartsModels()
        if (result >= 0) {
            setPartLoaded(false)
            setUndoGModelSwitching(false)
        }
        return result
    }

    /**
     * Returns -1 before load; success clears only wordManagerLoaded and leaves the removed flag as
     * it was.
     */
    override fun unloadWordManager(): Int {
        if (isNotLoaded()) {
            return -1
        }

        val result = CommonCore.getInstance().unloadWordManagerResources()
        if (result >= 0) {
            setWordManagerLoaded(false)
        }

        return result
    }

    /**
     *@desc 判断WordManager模块是否加载完成
     */
    override fun isWordManagerLoaded(): Boolean {
        synchronized(sWordManagerLock) {
            return wordManagerLoaded
        }
    }

    override fun isWordManagerNotLoaded(): Boolean {
        synchronized(sWordManagerLock) {
            return !wordManagerLoaded
        }
    }

    private fun setWordManagerLoaded(value: Boolean) {
        synchronized(sWordManagerLock) {
            wordManagerLoaded = value
        }
    }

    private fun hasUndoGModelSwitching(): Boolean {
        synchronized(sPartLock) {
            return hasUndoGModelSwitching
        }
    }

    /**
     * @desc 设置GModel未切换成功的标志位，用于后续重新加载调用
     */
    private fun setUndoGModelSwitching(value: Boolean) {
        synchronized(sPartLock) {
            hasUndoGModelSwitching = value
        }
    }

    override fun isUsingBaseGModel(): Boolean {
        synchronized(sPartLock) {
            return useBaseGModel
        }
    }

    private fun setUsingBaseGModel(value: Boolean) {
        synchronized(sPartLock) {
            useBaseGModel = value
        }
    }

    /**
     * @desc 核心库或部分模块未加载时设置GModel类型，返回是否设置成功
     */
    private fun trySettingGModelTypeIfNotLoaded(useBasicGModel: Boolean): Boolean {
        // Holding sPartLock across the check and the write keeps loadParts from changing
        // partLoading or partLoaded in between. The nested setters take the same monitor again,
        // which is allowed because JVM monitors are reentrant. Example: core loaded and parts idle
        // stores the type and returns true; parts loading returns false.
        synchronized(sPartLock) {
            return if (isNotLoaded() || (!isPartLoading() && !isPartLoaded())) {
                setUsingBaseGModel(useBasicGModel)
                true
            } else {
                false
            }
        }
    }
}
