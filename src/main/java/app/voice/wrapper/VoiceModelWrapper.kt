/*
 * Picks one offline voice model configuration by IME variant and exposes its manifest and version
 * data. Each variant's configuration is created lazily once. The version info object is cached on
 * the first call to getOfflineInfo, and reloadOfflineInfo then updates it in place from the
 * manifest JSON read by loadManifest.
 */
package app.voice.wrapper

import app.util2.LogUtil2
import app.util3.ImeUtils
import com.google.gson.Gson
import com.vivo.ai.ime.voice.offlinevoice.bean.VoiceModel
import com.vivo.ai.ime.voice.offlinevoice.model.DownloadOfflineModelConfig
import com.vivo.ai.ime.voice.offlinevoice.model.OfflineModelConfig
import com.vivo.ai.ime.voice.offlinevoice.model.OfflineModelConfigImpl
import java.io.FileReader
import java.io.IOException

object VoiceModelWrapper {

    /**
     * The Nex and Pad branches use two separate OfflineModelConfigImpl instances.
     */
    private val lazyNexModelConfig = lazy { OfflineModelConfigImpl() }

    private val lazyDownloadModelConfig = lazy { DownloadOfflineModelConfig() }

    private val lazyPadModelConfig = lazy { OfflineModelConfigImpl() }

    // 离线模型信息，在使用的时候才进行加载；加载后长期驻留内存，除非更新后才需要更新 -> 安全线程
    private val lazyOfflineInfo = lazy {
        // Taken from whichever configuration getModel returns at first access and not recomputed
        // afterwards.
        getModel()
            .getModelVersion()
            .apply {
                LogUtil2.logInfo("VoiceModelWrapper", "first load voiceOfflineInfo = $this")
            }
    }

    fun getModelVersion() = getModel().pathType

    /**
     * Nex is checked before Pad, so an IME matching both uses the Nex configuration; any other IME
     * uses the download configuration.
     */
    fun getModel(): OfflineModelConfig = when {
        ImeUtils.isNexIme() -> lazyNexModelConfig.value
        ImeUtils.isPadIme() -> lazyPadModelConfig.value
        else -> lazyDownloadModelConfig.value
    }

    /**加载语音清单版本信息*/
    fun loadManifest(): VoiceModel? {
        // A missing or unparsable manifest is logged rather than thrown, and the method then
        // returns null.
        var fileReader: FileReader? = null
        var modelConfig: VoiceModel? = null
        var fileNotFoundException: Throwable? = null
        try {
            LogUtil2.logInfo("VoiceModelWrapper", "manifest = ${getModel().getManifestPath()}")
            // A failure to open the file leaves fileReader null and skips parsing.
            fileReader = FileReader(getModel().getManifestPath())
        } catch (e: Throwable) {
            fileNotFoundException = e
        }
        if (fileNotFoundException == null) {
            try {
                // Gson can also return null, for example for an empty file, which callers cannot
                // tell apart from a missing manifest.
                modelConfig = Gson().fromJson(fileReader, VoiceModel::class.java)
                modelConfig?.toString()
            } catch (e: Throwable) {
                fileNotFoundException = e
            }
        }
        if (fileNotFoundException == null) {
            try {
                // Reached only when opening succeeded, so fileReader is non-null here.
                fileReader!!.close()
            } catch (e: IOException) {
                LogUtil2.logErrorWithThrowable("VoiceModelWrapper", "e ", e)
            }
        } else {
            try {
                LogUtil2.logWarning("VoiceModelWrapper", "loadModelConfigFile met FileNotFoundException:$fileNotFoundException")
            } finally {
                // A parse failure leaves an open reader, which is closed here; an open failure
                // leaves it null.
                if (fileReader != null) {
                    try {
                        fileReader.close()
                    } catch (e: IOException) {
                        LogUtil2.logErrorWithThrowable("VoiceModelWrapper", "e ", e)
                    }
                }
            }
        }
        return modelConfig
    }

    /**获取离线模型信息*/
    fun getOfflineInfo() = lazyOfflineInfo.value

    /**重新加载本地模型版本信息*/
    fun reloadOfflineInfo() {
        // Updates the cached object in place, so every holder of getOfflineInfo sees the new
        // version; the object is loaded first if it is not yet cached.
        val info = getOfflineInfo()
        val voiceModel = loadManifest()
        if (voiceModel == null) {
            // A version code of -1 and an empty name are stored when no manifest could be read.
            info.versionCode = -1
            info.versionName = ""
        } else {
            info.versionCode = voiceModel.versionCode
            info.versionName = voiceModel.versionName
        }
        LogUtil2.logInfo("VoiceModelWrapper", "reLoadOfflineInfo = $info")
    }
}
