/*
 * Wraps the shared CommonCore input core behind PyCoreLoader and tracks load state for four
 * things: the whole core, the part models, the word manager and removed operation words. Each flag
 * is read and written under its own lock object. load creates one VivoCoreEngine, applies the
 * saved switches and publishes the engine to ExpressionHolder before marking the core loaded. Part
 * models load with either the full or the base G model, depending on useBaseGModel.
 * switchGModelType sets that flag directly when nothing is loaded. Otherwise it posts a reload to
 * gmodelHandler, and processUndoGModelSwitching later carries out a reload that was deferred under
 * high memory pressure.
 */
package com.vivo.ai.ime.core.loader

import android.content.Context
import app.engine.vivo.VivoCoreEngine
import app.storage.MmkvStore
import app.threading.HandlerHub
import app.util2.AppLogger
import app.util2.PerfTrace
import app.util3.ImeUtils
import app.voice.PyCoreLoader
import com.vivo.ai.ime.engine.bean.Result
import com.vivo.ai.ime.engine.bean.SwitchGModelReason
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.engine.core.CommonCore
import com.vivo.ai.ime.setting.ChineseAssociateConfig
import com.xiaojinzi.component.anno.ServiceAnno
import expression.ExpressionHolder
import expression.SpeechVendor
import org.json.JSONObject

/**
 * Registered as a single shared service instance, so every caller sees the same flags and engine.
 */
@ServiceAnno(PyCoreLoader::class, singleTon = true)
class VivoCoreLoaderImpl : PyCoreLoader {

    companion object {
        private const val TAG = "VivoCoreLoaderImpl"

        /**
         * String constants used as monitors. sAllLock guards loaded. sPartLock guards partLoaded,
         * partLoading, hasUndoGModelSwitching and useBaseGModel. The other two locks guard the
         * flags named after them.
         */
        private const val sAllLock = "sAllLock"
        private const val sPartLock = "sPartLock"
        private const val sWordManagerLock = "sWordManagerLock"
        private const val sOperationWordsLock = "sOperationWordsLock"

        /** Runs a posted processUndoGModelSwitching of [loader]. */
        @JvmStatic
        fun processUndoGModelSwitchingStatic(loader: VivoCoreLoaderImpl) = loader.processUndoGModelSwitching()
    }

    private fun isPartLoading() = synchronized(sPartLock) { partLoading }
    override fun isPartLoaded() = synchronized(sPartLock) { partLoaded }
    private fun hasUndoGModelSwitching() = synchronized(sPartLock) { hasUndoGModelSwitching }

    private var partLoaded = false

    private var partLoading = false

    private var hasUndoGModelSwitching = false

    /**
     * Unlike the other flags, this one is read and written without any lock.
     */
    private var memoryModelLoaded = false

    private var wordManagerLoaded = false

    private var operationWordsRemoved = false

    private var coreEngine: VivoCoreEngine? = null

    private var loaded = false
    /**
     * When true, loadParts passes false to loadPartsModels, which selects the base G model instead
     * of the full one.
     */
    private var useBaseGModel = false

    /**
     * Set by each load call, so initFiles before any load uses the VIVO branch.
     */
    private var mCurrentVendor: SpeechVendor = SpeechVendor.VIVO
    override fun initFiles(context: Context?) {
        when (mCurrentVendor) {
            SpeechVendor.VIVO -> {
                CommonCore.getInstance().initFiles(context)
            }

            SpeechVendor.KIKA -> {
                // TODO: Implement Kika-specific initialization
                AppLogger.logInfo("KikaCommonCore", "initFiles - TODO: Implement KIKA file initialization")
            }

            else -> {
                // Default to Vivo behavior
                CommonCore.getInstance().initFiles(context)
            }
        }
    }

    override fun load(context: Context) {
        load(context, SpeechVendor.VIVO)
    }

    /**
     * The engine is only built while coreEngine is null. A second call with another vendor changes
     * mCurrentVendor, which initFiles then uses, but keeps the first engine. loaded is set to true
     * on every call.
     */
    fun load(context: Context, vendor: SpeechVendor) {
        AppLogger.logInfo(TAG, "imecore.load begin with vendor: $vendor")
        PerfTrace.begin("imecore.load()")
        mCurrentVendor = vendor
        if (coreEngine == null) {
            when (vendor) {
                SpeechVendor.VIVO -> {
                    CommonCore.getInstance().init(context)
                    // Nex local mode is enabled only when the secure mode setting equals 0.
                    if (ImeUtils.isNexIme()) {
                        CommonCore.getInstance().setNexLocalMode(
                            ChineseAssociateConfig.Companion.Holder.instance.getSecureMode() == 0)
                    }
                }

                SpeechVendor.KIKA -> {
                    // Kika speech engine initialization
                    AppLogger.logInfo("KikaCommonCore", "init - TODO: Implement KIKA core initialization")
                }

                else -> {
                    // Default to Vivo behavior
                    CommonCore.getInstance().init(context)
                }
            }
            coreEngine = VivoCoreEngine(context, vendor)

            // Pushes the saved switch states into the new engine before anything can query it.
            val settings = ChineseAssociateConfig.Companion.Holder.instance
            //初始化词典开关状态
            val traditionalInput =
                settings.getBooleanValue("traditionalInput")
            coreEngine?.setTraditionalSwitch(traditionalInput)
            //初始化推荐词开关状态
            val chAssociate =
                settings.getBooleanValue("chAssociate")
            coreEngine?.setRecommendSwitch(chAssociate)
            //初始化讯息词开关状态
            val messageWordOpen = MmkvStore.instance.mmkv.getBoolean("v_message_setting", false)
            coreEngine?.openOrCloseWord(
                WordInfo.WORD_SOURCE.V_MESSAGE_CONTACT.ordinal,
                messageWordOpen
            )

            // Only the VIVO core receives the base parameter, a JSON object holding just
            // package_name.
            if (vendor === SpeechVendor.VIVO) {
                val param = JSONObject()
                param.put("package_name", ImeUtils.packageName)
                CommonCore.getInstance().setBaseParameter(param.toString())
            }
        }
        // Runs on every call, so ExpressionHolder always points at the current engine, which may
        // still be null under the KIKA branch.
        ExpressionHolder.getInstance().state = coreEngine
        setLoaded(true)
        AppLogger.logInfo(TAG, "imecore.load end with vendor: $vendor")
        PerfTrace.end("imecore.load()", 5L)
    }

    override fun isLoaded() = synchronized(sAllLock) { loaded }
    override fun isNotLoaded() = synchronized(sAllLock) { !loaded }
    override fun isNotPartLoaded() = synchronized(sPartLock) { !partLoaded }
    override fun isWordManagerNotLoaded() = synchronized(sWordManagerLock) { !wordManagerLoaded }
    override fun isWordManagerLoaded() = synchronized(sWordManagerLock) { wordManagerLoaded }
    override fun isWordManagerSpecialRemoved() = synchronized(sOperationWordsLock) {
        val removed = operationWordsRemoved
        AppLogger.records
        removed
    }

    private fun setWordManagerLoaded(wordManagerLoaded: Boolean) {
        synchronized(sWordManagerLock) {
            this.wordManagerLoaded = wordManagerLoaded
        }
    }

    override fun isUsingBaseGModel() = synchronized(sPartLock) { useBaseGModel }

    fun setLoaded(loaded: Boolean) = synchronized(sAllLock) { this.loaded = loaded }

    private fun setPartLoaded(value: Boolean) = synchronized(sPartLock) { partLoaded = value }

    private fun setPartLoading(value: Boolean) = synchronized(sPartLock) { partLoading = value }

    private fun setUsingBaseGModel(value: Boolean) = synchronized(sPartLock) { useBaseGModel = value }
    private fun setWordManagerSpecialRemoved(value: Boolean) {
        synchronized(sOperationWordsLock) {
            operationWordsRemoved = value
            AppLogger.records
        }
    }
    private fun setUndoGModelSwitching(value: Boolean) = synchronized(sPartLock) { hasUndoGModelSwitching = value }

    /**
     * Does nothing if the requested type is already in use. Example: parts are loaded and the
     * request is basic with HIGH_MEM_PRESSURE. The flag flips and a pending undo is recorded, with
     * no reload. Switching back to full for any reason unloads and reloads the parts. With no
     * parts loaded, only the flag changes, and the next loadParts uses it.
     */
    private fun setGModelType(value: Boolean, reason: SwitchGModelReason) {
        if (isUsingBaseGModel() == value) {
            return
        }
        setUsingBaseGModel(value)
        // switching to the basic model under high memory pressure does not reload the parts
        if (isPartLoaded() && (!value || reason != SwitchGModelReason.HIGH_MEM_PRESSURE)) {
            unloadParts()
            loadParts()
        } else if (isPartLoaded()) {
            setUndoGModelSwitching(true)
        }
    }

    /**
     * Takes sPartLock and, inside it, sAllLock through isNotLoaded. Returns true, after setting
     * the flag, when the core is not loaded or the parts are neither loading nor loaded.
     */
    private fun trySettingGModelTypeIfNotLoaded(value: Boolean): Boolean = synchronized(sPartLock) {
        (isNotLoaded() || !isPartLoading() && !isPartLoaded()).also {
            if (it) {
                setUsingBaseGModel(value)
            }
        }
    }

    /**
     * Returns an empty list when the result is null, unsuccessful or has no data. Otherwise it
     * copies the non-null thread ids in order.
     */
    override fun getPyCoreTids(): List<Int> {
        val list: MutableList<Int> = ArrayList()
        val result: Result<Int>? = CommonCore.getInstance().pyCoreTids
        if (result == null || !result.isSuccess) {
            return list
        }
        val dataList = result.dataList
        if (dataList == null || dataList.isEmpty()) {
            return list
        }
        val tids = dataList as Array<Int?>
        for (tid in tids) {
            if (tid != null) {
                list.add(tid)
            }
        }
        return list
    }

    /**
     * Returns false both when the model was already loaded and when loading fails. If the core is
     * not loaded, the flag stays false so a later call can retry.
     */
    override fun loadMemoryModel(): Boolean {
        if (memoryModelLoaded) {
            return false
        }
        val result = if (isNotLoaded()) {
            false
        } else {
            CommonCore.getInstance()
                .loadMemoryModel()
        }
        memoryModelLoaded = result
        return result
    }

    override fun isMemoryModelLoaded(): Boolean = memoryModelLoaded

    /**
     * Clears the flag so the next loadMemoryModel call reaches CommonCore again.
     */
    fun resetMemoryModelLoaded() {
        memoryModelLoaded = false
    }

    /**
     * Returns true when the type was applied at once. Returns false when the switch was queued on
     * gmodelHandler and will run asynchronously through setGModelType.
     */
    override fun switchGModelType(useBasic: Boolean, reason: SwitchGModelReason): Boolean {
        if (trySettingGModelTypeIfNotLoaded(useBasic)) {
            return true
        }
        HandlerHub.Holder.instance.gmodelHandler.post {
            setGModelType(
                useBasic,
                reason
            )
        }
        return false
    }

    /**
     * partLoading brackets the native call so trySettingGModelTypeIfNotLoaded refuses a direct
     * change mid-load. The type is read once, before loading starts.
     */
    override fun loadParts(): Int {
        setPartLoading(true)
        val useBaseGModel = isUsingBaseGModel()
        AppLogger.logInfo(
            TAG,
            "loadPartsModels useBasicGModel: $useBaseGModel"
        )
        val gValue = CommonCore.getInstance()
            .loadPartsModels(!useBaseGModel)
        // A negative value counts as failure and leaves partLoaded unchanged, so a previous true
        // stays true.
        if (gValue >= 0) {
            setPartLoaded(true)
        }
        setPartLoading(false)
        return gValue
    }

    /**
     * Returns -1 without touching the core when it is not loaded. On success it also clears the
     * removed flag, since resources are loaded fresh.
     */
    override fun loadWordManager(): Int {
        if (isNotLoaded()) {
            return -1
        }
        val result = CommonCore.getInstance().loadWordManagerResources()
        if (result >= 0) {
            setWordManagerLoaded(true)
            setWordManagerSpecialRemoved(false)
        } else {
            AppLogger.logError(
                TAG,
                "loadWordManagerResources error result=$result"
            )
        }
        return result
    }

    /**
     * On success it also drops any pending undo, because the next loadParts uses the current type
     * anyway.
     */
    override fun unloadParts(): Int {
        val value = CommonCore.getInstance()
            .unloadPartsModels()
        if (value >= 0) {
            setPartLoaded(false)
            setUndoGModelSwitching(false)
        }
        return value
    }

    /**
     * Returns -1 when the core is not loaded. A negative result is logged and leaves
     * wordManagerLoaded as it was.
     */
    override fun unloadWordManager(): Int {
        if (isNotLoaded()) {
            return -1
        }
        val result = CommonCore.getInstance().unloadWordManagerResources()
        if (result >= 0) {
            setWordManagerLoaded(false)
        } else {
            AppLogger.logError(
                TAG,
                "unloadWordManagerResources error result=$result"
            )
        }
        return result
    }

    /**
     * The removed flag is set only when the core reports success, and only loadWordManager or
     * loadWordManagerSpecial clear it.
     */
    override fun removeWordManagerSpecial(sources: IntArray): Boolean {
        if (isNotLoaded()) {
            return false
        }
        val result = CommonCore.getInstance().removeWordManagerSpecial(sources)
        if (result) {
            //设置已移除标记
            setWordManagerSpecialRemoved(true)
        }
        return result
    }

    /**
     * Success marks the word manager loaded and clears the removed flag.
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
     * Posts to the same handler that setGModelType uses, so it runs after any switch already
     * queued there. It reloads only if a deferred switch is pending and parts are loaded. Either
     * way, the pending flag ends up cleared.
     */
    override fun processUndoGModelSwitching() {
        HandlerHub.Holder.instance.gmodelHandler.post {
            if (hasUndoGModelSwitching() && isPartLoaded()) {
                unloadParts()
                loadParts()
            }
            setUndoGModelSwitching(false)
        }
    }

}
