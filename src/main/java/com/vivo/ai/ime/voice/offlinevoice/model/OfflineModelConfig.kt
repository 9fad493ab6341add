/*
 * Defines what a voice model location must supply: directories, path type, download URL, manifest
 * path, update step and request building. OfflineModelHelper holds logic shared by
 * implementations: names under rootDir, the server switch read from function config, the installed
 * manifest's version, the query string for the plugin server and the JSON request for the model
 * server. OfflinePaths computes, once, the storage keys and directories for the Nex and Pad
 * variants. Implementations choose among its offline, ais1 and ais2 directories.
 */
package com.vivo.ai.ime.voice.offlinevoice.model

import android.app.Application
import android.os.Build
import android.text.TextUtils
import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo
import com.vivo.ai.ime.voice.ModuleApp
import com.vivo.ai.ime.voice.core.VoiceCore
import com.vivo.speechsdk.module.asroffline.ASR
import app.util2.AppInfoUtils
import app.util2.SystemUtils
import http.HttpRequest
import app.util3.ImeUtils
import log.TaggedLog
import network.NetworkUtils
import npu.NpuSupport
import app.storage.MmkvStore
import upgrade.UpgradeType
import upgrade.ModelVersionInfo
import upgrade.UserAgentUtils
import vivo.util.VLog
import voice.VoiceSettings
import app.voice.wrapper.VoiceModelWrapper
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale

interface OfflineModelConfig {

    fun refreshAsync()
    val modelDir: String
    val rootDir: String
    val aisDir: String
    /**
     * Selects which directory set is active; one implementation persists it, the other ignores
     * writes.
     */
    var pathType: Int
    fun getDownloadUrl(): String
    fun getManifestPath(): String
    fun updateModel(): Boolean

    fun getUpgradeSuffix(application: Application, upgradeType: UpgradeType): String
    fun getModelVersion(): ModelVersionInfo
    fun buildRequest(application: Application): HttpRequest

    object OfflineModelHelper {

        fun getModelDir(config: OfflineModelConfig): String {
            return config.rootDir + "model/"
        }

        /**
         * Read on every call rather than cached, so a change in function config applies to the
         * next URL or request built.
         */
        fun isSwitchServer(): Boolean {
            return FuncConfigInfo.getInfo().isSwitchVoiceModelServer
        }


        /**
         * When no manifest can be loaded, returns code -1 with name "null" as a sentinel and
         * records the model as not installed.
         */
        fun getModelV(): ModelVersionInfo {
            var versionInfo: ModelVersionInfo

            val manifest = VoiceModelWrapper.loadManifest()
            if (null != manifest) {
                versionInfo = ModelVersionInfo(manifest.versionCode, manifest.versionName)
            } else {
                VoiceSettings.setModelInstalled(false)
                versionInfo = ModelVersionInfo(-1, "null")
            }
            return versionInfo
        }

        fun getManifestPath(config: OfflineModelConfig): String {
            return config.rootDir + "manifest.json"
        }

        /**
         * Returns a string that starts with "&", for appending to an existing query. The device
         * name is the first of two system properties that is neither empty nor "unknown", with the
         * brand word prepended when missing; otherwise it is Build.MODEL. It is then URL-encoded.
         * For example "X90" becomes the brand word, a space and "X90", and URLEncoder turns the
         * space into "+".
         */
        fun getUpgradeQueryParams(application: Application, upgradeType: UpgradeType): String {
            val modelBuilder = StringBuilder()

            var model = SystemUtils.getSystemProperty("ro.vivo.internet.name")
            if (TextUtils.isEmpty(model) || "unknown" == model) {
                model = SystemUtils.getSystemProperty("ro.vivo.market.name")
                if ("unknown" == model || TextUtils.isEmpty(model)){
                    model = Build.MODEL
                }else if (!model.lowercase(Locale.getDefault()).contains("vivo")) {
                    model = "vivo " + model
                }
            } else if (!model.lowercase(Locale.getDefault()).contains("vivo")) {
                model = "vivo $model"
            }

            // 如果内部型号和 机型（ro.vivo.market.name） 都无法获取，则获取userAgent
            if (TextUtils.isEmpty(model) || "unknown" == model) {
                var encodedAgent = "unknown"
                try {
                    encodedAgent = URLEncoder.encode(UserAgentUtils.getUserAgent(), "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    TaggedLog.log("getUpgradeDownloadUrlSuffix:stacktrace:", VLog.getStackTraceString(e), "PhonePath")
                }
                model = encodedAgent
            } else {
                model = URLEncoder.encode(model, "UTF-8")
            }

            // manual is 0 for UpgradeType.AUTO and 1 for any other type; nt is 1 only when a
            // network is available.
            modelBuilder.append("&vaid=").append(SystemUtils.getVaid())//传vaid
                .append("&model=").append(model)//传机型
                .append("&an=").append(Build.VERSION.SDK_INT)
                .append("&av=").append(Build.VERSION.SDK_INT)
                .append("&nt=").append(if (NetworkUtils.isNetworkAvailable(application)) "1" else "0")
                .append("&sdkVersion=").append(AppInfoUtils.getVersionName(application))
                .append("&manual=")//传更新类型
                .append(if (upgradeType == UpgradeType.AUTO) "0" else "1")
            return modelBuilder.toString()
        }

        /**
         * Builds a POST that sends every parameter as one JSON object under the key imeParam. It
         * carries the current model version, app version, ASR engine version, platform and NPU
         * support.
         */
        fun buildModelRequest(config: OfflineModelConfig, application: Application): HttpRequest {

            val builder = HttpRequest.Builder()
            builder.url = config.getDownloadUrl()
            builder.setMethod(HttpRequest.Method.POST)
            builder.paramsKey = "imeParam"
            builder.paramsType = HttpRequest.DataType.JSON_OBJ_ALL
            builder.addParam("modelVersionName", VoiceModelWrapper.getOfflineInfo().versionName)
            builder.addParam("modelVersionCode", VoiceModelWrapper.getOfflineInfo().versionCode.toString())
            builder.addParam("appVersion", AppInfoUtils.getVersionName(application))
            builder.addParam("appVersionCode", AppInfoUtils.getVersionCode(application).toString())

            // A stored value of "0" means no cached ASR version. VoiceCore.getInstance() runs
            // before ASR.getEngineVersion() so the voice core exists when the engine is queried.
            var asrVersion = MmkvStore.instance.mmkv.k("coreVoice", "0")
            if ("0" == asrVersion) {
                VoiceCore.getInstance()
                asrVersion = ASR.getEngineVersion()
            }
            builder.addParam("asrVersion", asrVersion)

            builder.addParam("productPlatform", SystemUtils.getPlatform())

            builder.addParam("requestType", "0")

            builder.addParam("supportNPU", if (NpuSupport.isSupported()) "1" else "0")
            return builder.build()
        }

    }

    object OfflinePaths {


        /**
         * Both keys are fixed the first time OfflinePaths is used, so the Nex and Pad variants
         * keep their path state under separate MMKV keys.
         */
        val pathTypeKey = when {
            ImeUtils.isNexIme() -> {
                "ais_path_type"
            }
            ImeUtils.isPadIme() -> {
                "pad_ais_path_type"
            }
            else -> {
                ""
            }
        }

        val pathCleanKey = when {
            ImeUtils.isNexIme() -> {
                "ais_path_clean"
            }
            ImeUtils.isPadIme() -> {
                "pad_ais_path_clean"
            }
            else -> {
                ""
            }
        }

        val voiceDir: String

        val offlineDir: String

        val ais1Dir: String

        val ais2Dir: String

        /**
         * The base is the files dir plus /nex/ or /pad/. For Pad, voiceDir is
         * <filesDir>/pad/voice/ and offlineDir is <filesDir>/pad/voice/offline/. ais1Dir and
         * ais2Dir sit beside voice, as <filesDir>/pad/ais1/ and <filesDir>/pad/ais2/.
         */
        init {
            var baseDir = ""
            if (ImeUtils.isNexIme()){
                baseDir = SystemUtils.getFilesDirPath(ModuleApp.getApp()) + "/nex/"
            }else if (ImeUtils.isPadIme()){
                baseDir = SystemUtils.getFilesDirPath(ModuleApp.getApp()) + "/pad/"
            }
            voiceDir = baseDir + "voice/"
            offlineDir = voiceDir + "offline/"
            ais1Dir = baseDir + "ais1/"
            ais2Dir = baseDir + "ais2/"
        }
    }
}
