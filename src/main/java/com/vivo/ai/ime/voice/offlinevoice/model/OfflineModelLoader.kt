/*
 * Copies the offline voice model bundled in the APK assets into internal storage for the Pad
 * variant. It reports through the singleton ModelLoader service whether that step is done. load()
 * starts a background copy and a 400 ms main-thread timeout; whichever finishes first marks the
 * loader as loaded, and other variants are marked loaded at once. The copy is skipped when an ais
 * slot is active, or when the app version, model file names and manifest MD5 all match what is on
 * disk. The loaded flag is guarded by stateLock.
 */
package com.vivo.ai.ime.voice.offlinevoice.model

import android.content.res.AssetManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.vivo.ai.ime.voice.ModuleApp
import com.vivo.ai.ime.voice.offlinevoice.model.OfflineModelConfig.OfflinePaths
import com.xiaojinzi.component.anno.ServiceAnno
import app.util2.AppInfoUtils
import app.util2.DipUtils
import app.util2.FileUtils
import app.util2.LogUtil2
import executor.TaskExecutor
import app.util3.ImeUtils
import loader.ModelLoader
import md5.FileMd5
import app.storage.MmkvStore
import app.voice.wrapper.VoiceModelWrapper
import java.io.File
import java.io.IOException

@ServiceAnno(value = [ModelLoader::class], singleTon = true)
class OfflineModelLoader : ModelLoader {

    private var loaded = false
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Posted on the main looper by load(). When it fires, hasLoaded becomes true about 400 ms
     * later even if copying is still running.
     */
    private val timeOutRunnable = Runnable { markTimedOut() }

    fun markTimedOut() {
        setLoaded(true)
    }

    /**
     * Copies only the bundled manifest to voiceDir/tmp/ and compares its MD5 with the installed
     * manifest at the config's path. tmp is deleted in every case, and any exception yields false.
     */
    private fun cmpManifestMd5(assetManager: AssetManager): Boolean {
        val folder = OfflinePaths.voiceDir
        var ret = false
        try {
            DipUtils.copyAssets(assetManager, ASSET_PATH_CONFIG, folder + "tmp/")
            val newMd5 = FileMd5.md5(File(folder + "tmp/" + ASSET_PATH_CONFIG))

            val config = VoiceModelWrapper.getModel().getManifestPath()
            val oldMd5 = FileMd5.md5(File(config))

            ret = newMd5 == oldMd5
        } catch (e: Exception) {
            LogUtil2.logErrorWithThrowable(TAG, "e", e)
        }finally {
            FileUtils.deleteRecursively(File(folder + "tmp/"))
        }

        return ret
    }


    /**
     * Returns true only when the asset model folder and the installed modelDir both exist and list
     * the same names after sorting; file contents are not compared. models stays -1 on a mismatch
     * or an IO error.
     */
    private fun cmpModel(assetManager: AssetManager): Boolean {
        var models = -1
        try {

            val assets = assetManager.list(ASSET_MODEL_PATH)
            assets?.takeIf { it.size > 1 }?.run {
                sort()
            }

            val config = VoiceModelWrapper.getModel().modelDir
            val target = File(config)
            if (!assets.isNullOrEmpty() && assets.isNotEmpty() && target.exists()) {
                val modelFiles = target.list()
                modelFiles?.takeIf { it.size > 1 }?.run {
                    sort()
                }

                val isEqual = modelFiles?.let { assets.contentEquals(modelFiles) }
                isEqual?.takeIf { it }?.apply {
                    models = assets.size
                }

            }
        } catch (e: IOException) {
            LogUtil2.logErrorWithThrowable(TAG, "e", e)
        }
        LogUtil2.logInfo(TAG, "models = $models")
        return models > 0
    }

    /**
     * Deletes offlineDir first so files absent from the assets do not linger. It then copies the
     * offline asset folder into voiceDir, which recreates voiceDir/offline/.
     */
    @Throws(IOException::class)
    private fun copy(assetManager: AssetManager) {
        FileUtils.deleteRecursively(File(OfflinePaths.offlineDir))
        DipUtils.copyAssets(assetManager, ASSET_PATH, OfflinePaths.voiceDir)
    }


    private fun loadInner() {
        // The current version key joins versionName and versionCode, for example "3.1.0|310". It
        // is stored only after a successful copy.
        val lastVerInfo = MmkvStore.instance.mmkv.k(KV_ASSETS_VOICE_VERSION_INFO, "")
        val curVerInfo = AppInfoUtils.getVersionName(ModuleApp.getApp()) + "|" + AppInfoUtils.getVersionCode(ModuleApp.getApp())

        val assetManager = ModuleApp.getApp().assets

        LogUtil2.logInfo(TAG, "loadAssets voice lastVerInfo = $lastVerInfo, curVerInfo = $curVerInfo")

        // A nonzero model version means an ais slot is in use, so the bundled assets are not
        // copied.
        if (VoiceModelWrapper.getModelVersion() != 0) {
            LogUtil2.logInfo(TAG, "ais updated")
            setLoaded(true)
            mainHandler.removeCallbacks(timeOutRunnable)
            return
        }else if (curVerInfo == lastVerInfo &&  cmpModel(assetManager) && cmpManifestMd5(assetManager)){
            LogUtil2.logInfo(TAG, "already loaded")
            setLoaded(true)
            mainHandler.removeCallbacks(timeOutRunnable)
            return
        }

        var retryTimes = 0
        // Stops after three attempts or once loaded is true; the timeout can also set loaded,
        // which ends further attempts.
        while (retryTimes < RETRY_TIMES && !hasLoaded()) {
            try {
                val start = SystemClock.elapsedRealtime()
                copy(assetManager)
                MmkvStore.instance.putString(KV_ASSETS_VOICE_VERSION_INFO, curVerInfo)
                // Sets the active config's pathType to 0 after the copy, then reloads the offline
                // info.
                VoiceModelWrapper.getModel().pathType = 0
                val end = SystemClock.elapsedRealtime()
                setLoaded(true)
                mainHandler.removeCallbacks(timeOutRunnable)
                LogUtil2.logInfo(TAG, "loadAssets , retryTimes = $retryTimes, costTime = ${end - start}")
                VoiceModelWrapper.reloadOfflineInfo()
            } catch (e: Exception) {
                LogUtil2.logErrorWithThrowable(TAG, "Exception", e)
            } finally {
                retryTimes++
            }
        }
    }

    private fun runAsync(runnable: Runnable) {
        TaskExecutor.executeNamed(Runnable { runnable.run() }, "load_offline")
    }

    /**
     * Every read and write of loaded goes through stateLock, because the background load, the
     * main-thread timeout and callers touch it from different threads.
     */
    private fun setLoaded(load: Boolean) {
        synchronized(stateLock) {
            loaded = load
        }
    }

    override fun hasLoaded(): Boolean {
        synchronized(stateLock) {
            return loaded
        }
    }

    override fun hasNotLoaded(): Boolean {
        synchronized(stateLock) {
            return !loaded
        }
    }

    /**
     * Only the Pad variant copies assets. It clears the flag, removes any pending timeout, then
     * posts a fresh timeout and starts the background load.
     */
    override fun load() {
        if (ImeUtils.isPadIme()) {
            setLoaded(false)
            mainHandler.removeCallbacks(timeOutRunnable)
            mainHandler.postDelayed(timeOutRunnable, 400L)
            runAsync(Runnable { loadInner() })
        } else if (ImeUtils.isNexIme()) {
            setLoaded(true)
        } else {
            setLoaded(true)
        }
    }

    companion object {
        private const val TAG = "OfflineModelLoader"
        private const val stateLock = "lock"
        private const val ASSET_PATH = "offline"
        private const val ASSET_PATH_CONFIG = "$ASSET_PATH/manifest.json"
        private const val ASSET_MODEL_PATH = "$ASSET_PATH/model"
        private const val RETRY_TIMES = 3

        /**
         * The Nex and Pad variants record the last copied asset version under separate keys.
         */
        private val KV_ASSETS_VOICE_VERSION_INFO = if (ImeUtils.isNexIme()) {
            "assets_voice_version_info"
        } else if (ImeUtils.isPadIme()) {
            "pad_assets_voice_version_info"
        } else{
            ""
        }
    }
}
