/*
 * Implements the model config for a model that can live in one of two slots, ais1 and ais2, so a
 * new model is installed beside the one in use. VoiceModelWrapper.getModelVersion() picks rootDir:
 * ais2 for 2, ais1 for 1, and the bundled offline directory otherwise. aisDir names the other ais
 * slot when the version is 1 or 2, and ais1 for any other version. pathType is persisted in MMKV
 * under the variant key. updateModel switches it, keeps the switch only when the new manifest
 * loads, then deletes the unused slot in the background.
 */
package com.vivo.ai.ime.voice.offlinevoice.model

import android.app.Application
import com.vivo.ai.ime.voice.offlinevoice.model.OfflineModelConfig.OfflinePaths
import app.util2.AppInfoUtils
import app.util2.FileUtils
import app.util2.LogUtil2
import executor.TaskExecutor
import http.HttpRequest
import app.util3.ImeUtils
import app.storage.MmkvStore
import upgrade.UpgradeType
import upgrade.ModelVersionInfo
import app.voice.wrapper.VoiceModelWrapper
import java.io.File

class OfflineModelConfigImpl : OfflineModelConfig {

    /**
     * aisDir is read inside the Runnable, on the executor thread, so it reflects the pathType that
     * updateModel set before calling this.
     */
    override fun refreshAsync() {
        // removes the model directory that is no longer in use
        TaskExecutor.execute(Runnable { FileUtils.deleteRecursively(File(aisDir)) })
    }

    override val modelDir: String
        get() = OfflineModelConfig.OfflineModelHelper.getModelDir(this)

    override val rootDir: String
        get() {
            // For example, version 1 gives <base>/ais1/, so modelDir is <base>/ais1/model/ and the
            // manifest is <base>/ais1/manifest.json.
            val target = when (VoiceModelWrapper.getModelVersion()) {
                2 -> {
                    OfflinePaths.ais2Dir
                }
                1 -> {
                    OfflinePaths.ais1Dir
                }
                else -> OfflinePaths.offlineDir

            }
            return target
        }

    override val aisDir: String
        get() {
            val target = when (VoiceModelWrapper.getModelVersion()) {
                1 -> {
                    OfflinePaths.ais2Dir
                }
                else -> OfflinePaths.ais1Dir
            }

            return target
        }

    override var pathType: Int
        get() = MmkvStore.instance.mmkv.h(0, OfflinePaths.pathTypeKey)
        set(type) {
            MmkvStore.instance.putInt(type, OfflinePaths.pathTypeKey)
        }

    override fun getDownloadUrl(): String {
        return if (OfflineModelConfig.OfflineModelHelper.isSwitchServer())
            "https://plugin-upgrade.example/pluginUpgrade"
        else
            "https://input-method.example/voiceModel/getFile"
    }

    override fun getManifestPath(): String {
        return OfflineModelConfig.OfflineModelHelper.getManifestPath(this)
    }

    /**
     * Picks the target slot: from version 1 it goes to 2, and from any other version it goes to 1,
     * so the target differs from the ais slot in use.
     */
    override fun updateModel(): Boolean {

        val oldPathType = VoiceModelWrapper.getModelVersion()
        pathType = if (oldPathType == 1) {
            2
        } else {
            1
        }

        var ret = false

        // On success, the manifest's version is copied into the offline info and the old directory
        // is removed asynchronously. On failure, pathType goes back to the previous version, the
        // existing offline info is persisted and false is returned.
        VoiceModelWrapper.loadManifest()?.apply {
            VoiceModelWrapper.getOfflineInfo().versionCode = versionCode
            VoiceModelWrapper.getOfflineInfo().versionName = versionName
            refreshAsync()
            ret = true
        } ?: run {
            pathType = oldPathType
            ModelVersionInfo.persist(VoiceModelWrapper.getOfflineInfo())
        }

        return ret
    }

    override fun getUpgradeSuffix(application: Application, upgradeType: UpgradeType): String {
        return if (OfflineModelConfig.OfflineModelHelper.isSwitchServer())
            OfflineModelConfig.OfflineModelHelper.getUpgradeQueryParams(application, upgradeType)
        else
            ""
    }

    override fun getModelVersion(): ModelVersionInfo {
        return OfflineModelConfig.OfflineModelHelper.getModelV()
    }

    /**
     * With the switch flag on, adds a device type, serial number and manufacturer field to the
     * plugin request; otherwise it delegates to buildModelRequest.
     */
    override fun buildRequest(application: Application): HttpRequest {
        if (OfflineModelConfig.OfflineModelHelper.isSwitchServer()) {
            val builder = HttpRequest.Builder()
            builder.url = getDownloadUrl()
            builder.setMethod(HttpRequest.Method.POST)
            builder.addParam("appPkgName", ImeUtils.packageName)
            builder.addParam("pluginPkgName", ImeUtils.packageName)
            builder.addParam("appVersionCode", AppInfoUtils.getVersionCode(application).toString())
            builder.addParam("pluginVersionCode", VoiceModelWrapper.getOfflineInfo().versionCode.toString())
            builder.addParam("deviceType", if (ImeUtils.isImeProcess) "phone" else "tablet")
            var sn = ""
            // Reads the serial property through reflection on the hidden
            // android.os.SystemProperties class. Any failure is logged and an empty sn is sent.
            try {
                val systemProperties = Class.forName("android.os.SystemProperties")
                sn = systemProperties.getMethod("get", String::class.java, String::class.java)
                    .invoke(systemProperties, "ro.vendor.vivo.serialno", "") as String
            } catch (e: Exception) {
                LogUtil2.logErrorWithThrowable("SystemUtils", "Utils", e)
            }
            builder.addParam("sn", sn)
            builder.addParam("mfr", if (!ImeUtils.isImeProcess && ImeUtils.packageName == "com.vivo.ai.ime.bbk") "bbk" else "vivo")
            return builder.build()
        } else {
            return OfflineModelConfig.OfflineModelHelper.buildModelRequest(this, application)
        }
    }
}
