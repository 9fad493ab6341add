/*
 * Describes a voice model kept in one fixed download directory under the app's files area. It
 * implements OfflineModelConfig and hands most path, version and request work to
 * OfflineModelHelper. All directories come from the companion's downloadRootDir, so rootDir,
 * aisDir and modelDir do not change at runtime. The isSwitchServer flag picks between two download
 * endpoints and two request formats. updateModel reads the installed manifest to refresh the
 * shared offline version info and mark the model ready.
 */
package com.vivo.ai.ime.voice.offlinevoice.model

import android.app.Application
import com.vivo.ai.ime.voice.ModuleApp
import app.util2.AppInfoUtils
import app.util2.SystemUtils
import http.HttpRequest
import app.util3.ImeUtils
import upgrade.UpgradeType
import upgrade.ModelVersionInfo
import voice.VoiceSettings
import app.voice.wrapper.VoiceModelWrapper

class DownloadOfflineModelConfig : OfflineModelConfig{

    /**
     * Left empty because aisDir here is the same directory as rootDir, so deleting it as
     * OfflineModelConfigImpl does would remove the active model.
     */
    override fun refreshAsync() {
    }

    /**
     * Resolves to something like <filesDir>/download/voice/offline/; modelDir adds "model/" to it
     * and the manifest path adds "manifest.json".
     */
    val offlineDir = downloadRootDir + "offline/"

    val baseDir = offlineDir

    override val modelDir: String
        get() = OfflineModelConfig.OfflineModelHelper.getModelDir(this)

    override val rootDir: String
        get() = offlineDir

    override val aisDir: String
        get() = baseDir

    // the path type of downloaded models is fixed
    override var pathType = 0
        set(value) {
            // Any assigned value is dropped, so reads always return 0.
            field = 0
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
     * Returns true only when a manifest loads: its version code and name go into the shared
     * offline info, and the model is flagged installed and ready. With no manifest, the current
     * offline info is persisted unchanged and false is returned.
     */
    override fun updateModel(): Boolean {
        var ret = false
        VoiceModelWrapper.loadManifest()?.let {
            VoiceModelWrapper.getOfflineInfo().versionCode = it.versionCode
            VoiceModelWrapper.getOfflineInfo().versionName = it.versionName
            ret = true

            VoiceSettings.setModelInstalled(true)
            VoiceSettings.ready = true
        } ?: ModelVersionInfo.persist(VoiceModelWrapper.getOfflineInfo())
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
     * With the switch flag on, posts plain package and version fields to the plugin endpoint;
     * otherwise it uses the JSON request from buildModelRequest.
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
            return builder.build()
        } else {
            return OfflineModelConfig.OfflineModelHelper.buildModelRequest(this, application)
        }
    }

    companion object{
        /**
         * Evaluated once when the companion initialises, so ModuleApp's application must already
         * exist when this class is first used.
         */
        val downloadRootDir = SystemUtils.getFilesDirPath(ModuleApp.getApp()) + "/download/voice/"
    }
}
