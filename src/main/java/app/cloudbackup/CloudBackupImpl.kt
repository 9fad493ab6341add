/*
 * Backs up and restores the input method's data through the backup SDK's handler interface. On
 * backup, it zips app databases, MMKV settings and core model files into one temp archive that is
 * streamed out in chunks. Optional folders and skins are zipped as separate attachments, described
 * by a JSON config. On restore, the incoming stream is written to the same temp path, unzipped
 * over the data directory, and each attachment is applied by the rules in that config. The temp
 * path moves between calls through tempZipPath, mirrored in MMKV under CLOUDBACKUP_TEMPZIPPATH;
 * attachments are collected on the shared PlayDefaultTask, and the static restoring flag is true
 * from onGetConfigForRestore until onDataWriteAfterRestore finishes.
 */
package app.cloudbackup

import android.content.Context
import com.bbk.cloud.backupsdk.commondatabean.config.SubModuleBackupConfig
import com.bbk.cloud.backupsdk.commondatabean.config.SubModuleRestoreConfig
import com.bbk.cloud.backupsdk.commondatabean.data.AttachmentInfo
import com.bbk.cloud.backupsdk.commondatabean.data.DataCompatInfo
import com.bbk.cloud.backupsdk.commondatabean.data.DataSummaryInfo
import com.bbk.cloud.backupsdk.open.BackupAttachmentInfoCallback
import com.bbk.cloud.backupsdk.open.BackupConfigCallback
import com.bbk.cloud.backupsdk.open.BackupDataSummaryCallback
import com.bbk.cloud.backupsdk.open.IBackupRestoreHandler
import com.bbk.cloud.backupsdk.open.RestoreAttachmentInfoCallback
import com.bbk.cloud.backupsdk.open.RestoreConfigCallback
import com.bbk.cloud.backupsdk.open.ResultCallBack
import com.google.gson.JsonObject
import com.tencent.mmkv.MMKV
import com.vivo.ai.ime.MainModule
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.main.SymbolConfig
import com.vivo.ai.ime.main.SymbolConfigTwo
import com.vivo.ai.ime.module.api.skin.SkinSoundPaths
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolBarManager
import com.vivo.vinput.common_base.R
import com.vivo.ai.ime.setting.manager.MechanicalSkinService
import app.util2.AppInfoUtils
import app.util2.DeviceUtils
import app.util2.FileUtils
import app.util2.LogUtil2
import app.storage.MmkvStore
import app.ime.support.CrashReportConfig
import app.ime.support.RhythmAnimationListener
import ziputil.ZipUtils
import keyboard.BlueImeSettings
import app.service.LexiconServiceHolder
import app.voice.wrapper.VoiceModelWrapper
import app.util3.ImeUtils
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * One instance carries the open streams and remote metadata of a run between SDK callbacks, so
 * later methods depend on fields written by earlier ones, with MMKV as the only fallback for
 * tempZipPath.
 */
class CloudBackupImpl(val context: Context) : IBackupRestoreHandler {
    /**
     * Absolute path of the main archive: set by onGetSummaryForBackup on backup, taken from the
     * remote DataCompatInfo extraInfo on restore, and reloaded from MMKV when null or empty.
     */
    var tempZipPath: String? = null
    /**
     * Opened on the main archive at the end of onInitBackup, drained by onBackup, which closes it
     * when read returns -1.
     */
    var inputStream: FileInputStream? = null
    /**
     * Opened by onInitRestore on the temp archive, filled by onRestore and closed in
     * onDataWriteAfterRestore.
     */
    var outputStream: FileOutputStream? = null
    /**
     * Cloud attachments received in onGetDownloadAttachmentInRestore; onDataWriteAfterRestore
     * applies them by the config JSON and then deletes their files.
     */
    val attachmentInfos = mutableListOf<AttachmentInfo>()
    /**
     * Holds 2 in the IME process and 1 elsewhere, except during onInitBackup while keyboard 20 is
     * current, when it is briefly 20.
     */
    var inputMode = 1
    /**
     * Version code of the device that made the backup, copied from the remote compat info; the
     * default stays only when no compat info arrives.
     */
    var appVerCode = 30000
    /**
     * Package name the backup came from; onDataWriteAfterRestore runs the settings post-restore
     * step only when this is non-null.
     */
    var packageName: String? = "com.vivo.ai.ime"

    companion object {
        /**
         * Static and exposed as a plain Java field so other code can check whether a restore is
         * under way; only onDataWriteAfterRestore sets it back to false.
         */
        @JvmField
        var restoring = false
    }

    init {
        inputMode = if (ImeUtils.isImeProcess) 2 else 1
    }

    /**
     * Builds every file to be backed up before any data is streamed: first the attachment zips and
     * their config JSON on PlayDefaultTask, then the main archive at tempZipPath, and only then
     * opens inputStream on it. Reports 1 on success and 0 when no temp path is known or the
     * archive cannot be opened.
     */
    override fun onInitBackup(moduleId: Int, resultCallBack: ResultCallBack) {
        LogUtil2.logInfo("BBKCloudBackupImpl", "================onInitBackup moduleId=$moduleId")
        // The path is normally set by onGetSummaryForBackup on this instance; the MMKV copy covers
        // a new instance, and with neither there is nowhere to write the archive.
        if (tempZipPath.isNullOrEmpty()) {
            tempZipPath = MmkvStore.instance.getString("CLOUDBACKUP_TEMPZIPPATH", "")
            if (tempZipPath.isNullOrEmpty()) {
                LogUtil2.logWarning("BBKCloudBackupImpl", "onInitBackup tempZipPath isNullOrEmpty")
                resultCallBack.onFinish(0)
                return
            }
        }
        // Vibration support is stored as 1 or 0 before the mmkv folder is zipped, so the backup
        // carries it.
        MmkvStore.instance.putInt(if (DeviceUtils.isVibrationSupported(context)) 1 else 0, "extra_vibrateType")
        //备份的时候如果是手写法则改成前一个键盘并且在备份完成后改成手写法。
        if (BlueImeSettings.instance.getCurrentKeyboard() == 20) {
            inputMode = 20
            // With the key removed, the backed up mmkv data has no input mode; on restore a
            // missing key is filled from the receiving device's own value.
            MmkvStore.instance.remove("keyboard_input_mode")
        }
        //存储当前配置文件到内存，备份流程结束后恢复
        val memoryProfile = MmkvStore.instance.getString("k_v_memory_profile", "")
        // Removed before zipping so the archive leaves it out, and written back unchanged once the
        // archive is built.
        MmkvStore.instance.remove("k_v_memory_profile")

        // Attachments and their restore rules accumulate on the shared PlayDefaultTask instance,
        // whose list onGetUploadAttachmentInBackup later hands to the SDK.
        PlayDefaultTask.instance.also { d ->
            val dataDirPath = FileUtils.getDataDirPath(context)
            // Clearing keeps a repeated backup from listing attachments of an earlier run.
            d.attachmentList.clear()

            val nexDirPath = "$dataDirPath${File.separator}files${File.separator}nex"
            val nexDirFile = File(nexDirPath)
            if (nexDirFile.exists()) {
                val nexZipPath = "$dataDirPath${File.separator}nex.zip"
                // Only the common and lbs subfolders of nex go into nex.zip, with the data
                // directory passed as the base path, the same directory a direct restore unzips
                // into.
                ZipUtils.zip(
                    dataDirPath, arrayListOf(
                        "$nexDirPath${File.separator}common",
                        "$nexDirPath${File.separator}lbs",
                    ), null, nexZipPath, null
                )
                d.attachmentList.add(AttachmentInfo().also {
                    it.attachmentName = "nex.zip"
                    it.attachmentAbsPath = nexZipPath
                    // The size is a fixed estimate, not the real file size: 1 MiB for nex.zip and
                    // word.zip, 100 KiB for cache.zip and 2 MiB per skin.
                    it.attachmentSize = 1024 * 1024L
                })
                // Type 0 with direct true tells restore to unzip this attachment straight over the
                // data directory without any comparison.
                d.dragSelectConfig.register(
                    "nex.zip",
                    ExternalPresent(zipPath = nexZipPath, type = 0, direct = true),
                )
            }

            val wordDirPath =
                "$dataDirPath${File.separator}files${File.separator}download${File.separator}WORD"
            val wordDirFile = File(wordDirPath)
            // word.zip holds the whole files/download/WORD folder; when that folder is missing,
            // neither the attachment nor its config entry is created.
            if (wordDirFile.exists()) {
                val wordZipPath = "$dataDirPath${File.separator}word.zip"
                ZipUtils.zip(
                    dataDirPath, arrayListOf(wordDirPath), null, wordZipPath, null
                )
                d.attachmentList.add(AttachmentInfo().also {
                    it.attachmentName = "word.zip"
                    it.attachmentAbsPath = wordZipPath
                    it.attachmentSize = 1024 * 1024L
                })
                d.dragSelectConfig.register(
                    "word.zip",
                    ExternalPresent(zipPath = wordZipPath, type = 0, direct = true),
                )
            }

            val cacheDirPath = "$dataDirPath${File.separator}cache"
            val cacheDirFile = File(cacheDirPath)
            if (cacheDirFile.exists()) {
                val cacheZipPath = "$dataDirPath${File.separator}cache.zip"
                ZipUtils.zip(dataDirPath, arrayListOf(cacheDirPath), arrayListOf(
                    "$dataDirPath${File.separator}cache${File.separator}image_manager_disk_cache"
                ), cacheZipPath, null)
                d.attachmentList.add(AttachmentInfo().also {
                    it.attachmentName = "cache.zip"
                    it.attachmentAbsPath = cacheZipPath
                    it.attachmentSize = 100 * 1024L
                })
                //缓存文件存在时记录其最后修改时间，恢复时据此判断是否覆盖
                val cacheFile = PlayDefaultTask.getCacheFile(context)
                if (cacheFile.exists()) {
                    d.dragSelectConfig.register(
                        "cache.zip",
                        ExternalPresent(cacheFile.lastModified().toString(), cacheZipPath, 1, false),
                    )
                } else {
                    // Without a local cache file there is no timestamp to compare, so the
                    // attachment is marked direct and is always unzipped on restore.
                    d.dragSelectConfig.register(
                        "cache.zip",
                        ExternalPresent(zipPath = cacheZipPath, type = 1, direct = true),
                    )
                }
            }

            val skinFolder =
                java.io.File(SkinSoundPaths.getSkinDirPath())
            if (skinFolder.exists()) {
                // Each entry of the skin folder whose absolute path contains skin is zipped on its
                // own; for example entry skin-7 becomes skin-7.zip in the data directory with an
                // estimated 2 MiB.
                skinFolder.listFiles()?.filter {
                    it.absolutePath.contains("skin")
                }?.forEach {
                    val skinAttachName = "${it.name}.zip"
                    val skinAttachAbsPath = "$dataDirPath${File.separator}$skinAttachName"
                    ZipUtils.zip(
                        SkinSoundPaths.getSkinDirPath(),
                        arrayListOf(it.absolutePath),
                        null,
                        skinAttachAbsPath,
                        null
                    )
                    d.attachmentList.add(AttachmentInfo().also { a ->
                        a.attachmentName = skinAttachName
                        a.attachmentAbsPath = skinAttachAbsPath
                        a.attachmentSize = 2 * 1024 * 1024L
                    })
                    val importInfo =
                        File("${it.absolutePath}/theme_info.json")
                    // With theme_info.json present, extra holds the parsed skin id and version as
                    // JSON such as {"skinId":7,"version":3}, which restore compares with the
                    // installed skin.
                    if (importInfo.exists()) {
                        val info = MechanicalSkinService.instance.parseJson2Skin(importInfo)
                        d.dragSelectConfig.register(
                            skinAttachName,
                            ExternalPresent(
                                JsonObject().apply {
                                    addProperty("skinId", info.id)
                                    addProperty("version", info.version)
                                }.toString(),
                                skinAttachAbsPath,
                                2,
                                false,
                            ),
                        )
                    } else {
                        // A skin without theme_info.json cannot be compared, so it is marked
                        // direct and restored by a plain unzip into the data directory.
                        d.dragSelectConfig.register(
                            skinAttachName,
                            ExternalPresent(zipPath = skinAttachAbsPath, type = 2, direct = true),
                        )
                    }
                }
            }

            // The config maps each attachment name to its direct, type, extra and zipPath fields;
            // restore looks entries up by attachment name, so the keys must equal the
            // attachmentName values set above.
            val extraConfig = "$dataDirPath${File.separator}attachment_config_info.json"
            val json = JsonObject()
            for ((key, value) in d.dragSelectConfig.items) {
                json.add(key, JsonObject().apply {
                    addProperty("direct", value.direct)
                    addProperty("type", value.type)
                    addProperty("extra", value.extra)
                    addProperty("zipPath", value.zipPath)
                })
            }
            val extraFile = File(extraConfig)
            // createNewFile only makes sure the file exists; writeText then replaces any earlier
            // content.
            if (!extraFile.exists()) {
                extraFile.createNewFile()
            }
            extraFile.writeText(json.toString())
            // The config file is itself uploaded as an attachment; restore finds it by this exact
            // name and skips it when applying or deleting the other attachments.
            d.attachmentList.add(AttachmentInfo().also {
                it.attachmentName = "attachment_config_info.json"
                it.attachmentAbsPath = extraConfig
                it.attachmentSize = 1024L
            })

            // The main archive collects the theme, face, meme and operation databases, the mmkv
            // and db folders, and the imecore conf folder and memory model files; onBackup streams
            // this one file, and onDataWriteAfterRestore unzips it back into the data directory.
            ZipUtils.zip(
                FileUtils.getDataDirPath(context),
                arrayListOf(// Theme
                    "${FileUtils.getDataDirPath(context)}${File.separator}databases${File.separator}skin_theme_provider.db",
                    // Settings
                    "${FileUtils.getDataDirPath(context)}${File.separator}files${File.separator}mmkv",
                    "${FileUtils.getDataDirPath(context)}${File.separator}files${File.separator}db",
                    "${FileUtils.getDataDirPath(context)}${File.separator}databases${File.separator}recent_face.db",
                    //贴图
                    "${FileUtils.getDataDirPath(context)}${File.separator}databases${File.separator}ai_meme.db",
                    //用户操作动作记录
                    "${FileUtils.getDataDirPath(context)}${File.separator}databases${File.separator}operation_dict.db",
                    "$dataDirPath${File.separator}files${File.separator}imecore${File.separator}conf",
                    "$dataDirPath${File.separator}files${File.separator}imecore" + File.separator + "model" + File.separator + "pinyin2mem.key",
                    "$dataDirPath${File.separator}files${File.separator}imecore" + File.separator + "model" + File.separator + "pinyin2mem.val",
                    "$dataDirPath${File.separator}files${File.separator}imecore" + File.separator + "model" + File.separator + "mem.incre"
                ),
                null,
                tempZipPath!!,
                RhythmAnimationListener()
            )
        }
        //备份前输入模式为手写法时，恢复输入模式
        if(inputMode == 20){
            // keyboard_input_mode is written back as 20 only after the archive is built, and the
            // field returns to its process default.
            MmkvStore.instance.putInt(20,"keyboard_input_mode")
            inputMode = if(ImeUtils.isImeProcess) 2 else 1
        }
        //恢复备份前保存的配置
        MmkvStore.instance.putString("k_v_memory_profile", memoryProfile)
        LogUtil2.logInfo("BBKCloudBackupImpl", "init inputStream begin")
        try {
            // The stream stays open across calls; onBackup reads it chunk by chunk and closes it
            // once read returns -1.
            inputStream = FileInputStream(tempZipPath)
        } catch (e: FileNotFoundException) {
            LogUtil2.logError("BBKCloudBackupImpl", "init inputStream failed")
            resultCallBack.onFinish(0)
            return
        }
        // 1 is reported only after all zips exist and the archive stream is open.
        resultCallBack.onFinish(1)
    }

    /**
     * Estimates the item count and size for the SDK and fixes the temp path that onInitBackup will
     * fill. Example with three downloaded skins and isNexIme false: count 4 + 3 = 7 and size 5 MiB
     * + 3 × 2 MiB = 11 MiB, that is 11534336 bytes.
     */
    override fun onGetSummaryForBackup(
        moduleId: Int,
        backupDataSummaryCallback: BackupDataSummaryCallback
    ) {
        LogUtil2.logInfo("BBKCloudBackupImpl", "================onGetSummaryForBackup moduleId=$moduleId")
        // The base count is 5 when isNexIme holds and 4 in every other case, since both remaining
        // branches give 4.
        var dataCount = if (ImeUtils.isNexIme()) 5 else if (ImeUtils.isImeApp()) 4 else 4
        // A failure while listing skins counts as zero skins instead of failing the summary.
        val skinCount = try {
            MechanicalSkinService.instance.getLocalDownloadedSkins().size
        } catch (e: Exception) {
            0
        }
        dataCount += skinCount
        //每个皮肤约2M，总数为 5M + 2M * n
        val dataSize = 5 * 1024 * 1024L + 2 * 1024 * 1024L * skinCount
        LogUtil2.logInfo(
            "BBKCloudBackupImpl",
            "================onGetSummaryForBackup evaluateDataCount=$dataCount evaluateDataSize=$dataSize"
        )
        // A fresh path is chosen and persisted here, so a later onInitBackup on another instance
        // can recover it from MMKV.
        tempZipPath = FileUtils.getTempZipPath(context)
        MmkvStore.instance.putString("CLOUDBACKUP_TEMPZIPPATH", tempZipPath)
        // extraInfo carries the temp path in the backup metadata; onGetConfigForRestore reads it
        // back into tempZipPath and checks the local version against minRsvVerWhenRestore.
        backupDataSummaryCallback.onDataSummaryFinish(
            DataSummaryInfo.Builder()
                .setModuleId(moduleId)
                .setHasAttachment(true)
                .setDataCount(dataCount)
                .setDataSize(dataSize)
                .setDataCompatInfo(
                    DataCompatInfo.Builder()
                        .setResolveVersion(30000)
                        .setMinRsvVerWhenRestore(30000)
                        .setAppVerCode(AppInfoUtils.getVersionCode(context))
                        .setAppVerName(if (ImeUtils.isNexIme()) "com.vivo.ai.ime.nex" else if (ImeUtils.isImeApp()) "com.vivo.ai.ime" else "com.vivo.ai.ime.pad")
                        .setExtraInfo(tempZipPath)
                        .build()
                ).build()
        )
    }

    /**
     * Returns whatever onInitBackup last put into the shared attachment list, the config JSON
     * included.
     */
    override fun onGetUploadAttachmentInBackup(
        moduleId: Int,
        backupAttachmentInfoCallback: BackupAttachmentInfoCallback
    ) {
        LogUtil2.logInfo("BBKCloudBackupImpl", "================onGetUploadAttachmentInBackup moduleId=$moduleId")
        backupAttachmentInfoCallback.onAttachmentFinish(
            PlayDefaultTask.instance.attachmentList
        )
    }

    //获取备份的基本配置
    override fun onGetConfigForRestore(
        moduleId: Int,
        dataSummaryInfo: DataSummaryInfo,
        restoreConfigCallback: RestoreConfigCallback
    ) {
        // Sets restoring to true and copies the temp path, version code and package name from the
        // remote compat info, persisting the path so onInitRestore and onDataWriteAfterRestore can
        // recover it.
        CrashReportConfig.appendIntAndLog(StringBuilder("================onGetConfigForRestore moduleId="),"BBKCloudBackupImpl",moduleId)
        val dataCompatInfo = dataSummaryInfo.dataCompatInfo
        restoring = true
        // Without compat info the fields keep their current values, and the version check below
        // falls back to a minimum of 0.
        if (dataCompatInfo != null) {
            tempZipPath = dataCompatInfo.extraInfo
            appVerCode = dataCompatInfo.appVerCode
            packageName = dataCompatInfo.appVerName
            MmkvStore.instance.putString("CLOUDBACKUP_TEMPZIPPATH", tempZipPath)
        }
        // Gives -1008 when this app's version code is below the backup's required minimum, else 1;
        // for example a local 29999 against a minimum of 30000 gives -1008.
        val supportCode =
            if (AppInfoUtils.getVersionCode(context) < (dataCompatInfo?.minRsvVerWhenRestore
                    ?: 0)
            ) {
                -1008
            } else {
                1
            }
        val moduleID: Int
        val newRestoreConfigCallback: SubModuleRestoreConfig
        // The module id follows the build: 122902 when isNexIme holds, 122901 for isImeApp, else
        // 122903, the same mapping onGetConfigForBackup uses and onDataWriteAfterRestore turns
        // back into a package name.
        if (ImeUtils.isNexIme()) {
            moduleID = 122902
        } else if (ImeUtils.isImeApp()) {
            moduleID = 122901
        } else {
            moduleID = 122903
        }
        newRestoreConfigCallback =
            SubModuleRestoreConfig.Builder()
                .setModuleId(moduleID)
                .setModuleName(context.getString(R.string.app_name))
                .setSupportCode(supportCode)
                .setDeniedPermissions(arrayOf("在线模式"))
                .setMinWholeVersion(3)
                .setModuleDes("")
                .build()
        restoreConfigCallback.onConfigFinish(newRestoreConfigCallback)
    }

    /**
     * Each attachment is downloaded to the same absolute path it had on the backing-up device,
     * which is also the zipPath stored in the config JSON, so restore can unzip from either.
     */
    override fun onGetDownloadAttachmentInRestore(
        moduleId: Int,
        cloudAttachmentInfoList: List<AttachmentInfo>,
        restoreAttachmentInfoCallback: RestoreAttachmentInfoCallback
    ) {
        CrashReportConfig.appendIntAndLog(StringBuilder("================onGetDownloadAttachmentInRestore moduleId="),"BBKCloudBackupImpl",moduleId)
        // Clearing first keeps attachments from an earlier restore out of this run.
        attachmentInfos.clear()
        cloudAttachmentInfoList.forEach {
            it.downloadAttachmentAbsPath = it.attachmentAbsPath
            attachmentInfos.add(it)
        }
        restoreAttachmentInfoCallback.onAttachmentInfoFinish(attachmentInfos)
    }

    /**
     * Prepares the file at tempZipPath to receive the streamed archive, reporting 0 if no path is
     * known or the file cannot be created or opened.
     */
    override fun onInitRestore(moduleId: Int, resultCallBack: ResultCallBack) {
        LogUtil2.logInfo("BBKCloudBackupImpl", "================onInitRestore moduleId=$moduleId")
        if (tempZipPath.isNullOrEmpty()) {
            tempZipPath = MmkvStore.instance.getString("CLOUDBACKUP_TEMPZIPPATH", "")
            if (tempZipPath.isNullOrEmpty()) {
                LogUtil2.logWarning("BBKCloudBackupImpl", "onInitRestore error tempZipPath isNullOrEmpty")
                resultCallBack.onFinish(0)
                return
            }
        }
        // A missing file is created first; FileOutputStream then truncates any existing content,
        // so every restore starts from an empty archive.
        val tempZipFile = File(tempZipPath!!)
        if (!tempZipFile.exists()) {
            try {
                tempZipFile.createNewFile()
            } catch (e: IOException) {
                LogUtil2.logError("BBKCloudBackupImpl", "onInitRestore tempZipFile create failed")
                resultCallBack.onFinish(0)
                return
            }
        }
        try {
            outputStream = FileOutputStream(tempZipPath)
        } catch (e: FileNotFoundException) {
            resultCallBack.onFinish(0)
            return
        }
        resultCallBack.onFinish(1)
    }

    /** 接收数据 */
    @Throws(IOException::class)
    override fun onRestore(moduleId: Int, bytes: ByteArray, offset: Int, length: Int) {
        // Appends each chunk to outputStream in arrival order; a length of -1 writes nothing and
        // only logs. Write errors are rethrown to the SDK as IOException, while flush errors after
        // each call are only logged. If onInitRestore opened no stream, the null-safe calls drop
        // the data.
        try {
            if (length != -1) {
                outputStream?.write(bytes, offset, length)
            } else {
                LogUtil2.logInfo("BBKCloudBackupImpl", "================onRestore moduleId=$moduleId tempZipPath=$tempZipPath")
            }
        } catch (e: IOException) {
            LogUtil2.logWarning("BBKCloudBackupImpl", "onRestore outputStream write error: ${e.message}")
            throw IOException("onRestore outputStream write exception", e)
        } finally {
            try {
                outputStream?.flush()
            } catch (e: IOException) {
                LogUtil2.logWarning("BBKCloudBackupImpl", "onRestore outputStream flush error: ${e.message}")
            }
        }
    }

    /**
     * Applies the received data in this order: unzips the main archive over the data directory,
     * reopens MMKV on the restored files, and fills in keys the backup lacked. It then applies
     * attachments by their config, runs settings migration and the module reload, and finally
     * deletes temporary files and closes both streams before reporting 1.
     */
    override fun onDataWriteAfterRestore(moduleId: Int, resultCallBack: ResultCallBack) {
        LogUtil2.logInfo("BBKCloudBackupImpl", "================onDataWriteAfterRestore moduleId=$moduleId")
        // Module ids map back to package names as in onGetConfigForBackup; any unknown id is
        // treated as the 122903 package.
        val packageSelf = when (moduleId) {
            122901 -> "com.vivo.ai.ime"
            122902 -> "com.vivo.ai.ime.nex"
            122903 -> "com.vivo.ai.ime.pad"
            else -> "com.vivo.ai.ime.pad"
        }
        val versionSelf = AppInfoUtils.getVersionCode(context)
        PlayDefaultTask.instance.also { restoreTask ->
            restoreTask.settingsHelper.onPreRestore()
            // Local values are captured before the archive overwrites the mmkv folder:
            // useOffLineVoice is always written back later, while the other two are written back
            // only if the restored store lacks them.
            restoreTask.valueCache["useOffLineVoice"] =
                MmkvStore.instance.getBoolean("useOffLineVoice", false)
            val voiceIdentification = MmkvStore.instance.getBoolean("voiceIdentification", false)
            val longClickSpaceVoiceToText =
                MmkvStore.instance.getBoolean("longClickSpaceVoiceToText", true)
            // The local input mode is read with the process default 2 or 1, or taken as 20 when
            // the key is absent; it is written back only if the restored data has no input mode,
            // as with backups made while keyboard 20 was current.
            val inputMode = if (MmkvStore.instance.containKey("keyboard_input_mode")) {
                MmkvStore.instance.getInt(
                    if (ImeUtils.isImeProcess) 2 else 1,
                    "keyboard_input_mode"
                )
            } else {
                20
            }
            val dataDirPath = FileUtils.getDataDirPath(context)
            // Falls back to the persisted path; if both are empty, the unzip receives an empty
            // path.
            if (tempZipPath.isNullOrEmpty()) {
                tempZipPath = MmkvStore.instance.getString("CLOUDBACKUP_TEMPZIPPATH", "")
            }
            // The main archive is unzipped before anything reads settings, because it replaces the
            // mmkv, db and database files in the data directory.
            ZipUtils.unzip(
                tempZipPath.orEmpty(),
                dataDirPath,
                RhythmAnimationListener()
            )
            //重置mmkv
            MmkvStore.instance?.let { store ->
                store.close()
                MMKV.initialize(context)
                MmkvStore.instance = MmkvStore(MMKV.x(2, "__share_"))
            }

            CustomToolBarManager.instance.also { toolbar ->
                toolbar.needReloadConfig.set(true)
                toolbar.needReloadItems.set(true)
                toolbar.needReloadOrder.set(true)
                toolbar.refresh()
            }
            if (!MmkvStore.instance.containKey("voiceIdentification")) {
                MmkvStore.instance.putBoolean("voiceIdentification", voiceIdentification)
            }
            if (!MmkvStore.instance.containKey("longClickSpaceVoiceToText")) {
                MmkvStore.instance.putBoolean(
                    "longClickSpaceVoiceToText",
                    longClickSpaceVoiceToText
                )
            }
            if (!MmkvStore.instance.containKey("keyboard_input_mode")) {
                MmkvStore.instance.putInt(inputMode, "keyboard_input_mode")
            }
            // When the restored data has no key_symbol_cn_list_two, it is built from
            // key_symbol_cn_list by mapping each element c to a map whose show and commit are both
            // c; for example a list a, b becomes [{show=a, commit=a}, {show=b, commit=b}].
            if (!MmkvStore.instance.containKey("key_symbol_cn_list_two")) {
                LogUtil2.logInfo("BBKCloudBackupImpl", "kv not contain KEY_SYMBOL_TWO")
                val defaultList = MmkvStore.instance.getParcelable(
                    "key_symbol_cn_list",
                    SymbolConfig::class.java,
                    SymbolConfig()
                ).words
                val currentList =
                    defaultList?.map { c ->
                        hashMapOf(
                            "show" to c,
                            "commit" to c,
                        )
                    }?.toCollection(ArrayList())
                MmkvStore.instance.putParcelable("key_symbol_cn_list_two", SymbolConfigTwo().also {
                    it.maps = currentList
                })
            }
            // Same conversion for the number symbol list; a null words list leaves maps null.
            if (!MmkvStore.instance.containKey("key_symbol_num_list_two")) {
                LogUtil2.logInfo("BBKCloudBackupImpl", "kv not contain KEY_SYMBOL_NUM_TWO")
                val defaultList = MmkvStore.instance.getParcelable(
                    "key_symbol_num_list",
                    SymbolConfig::class.java,
                    SymbolConfig()
                ).words
                val currentList =
                    defaultList?.map { c ->
                        hashMapOf(
                            "show" to c,
                            "commit" to c,
                        )
                    }?.toCollection(ArrayList())
                MmkvStore.instance.putParcelable("key_symbol_num_list_two", SymbolConfigTwo().also {
                    it.maps = currentList
                })
            }
            // The cached device state is reset once the restored settings are in place.
            JoviDeviceStateManager.DeviceStateHolder.instance.resetCache()

            LogUtil2.logInfo(
                "BBKCloudBackupImpl",
                "onRestore packageRemote = $packageName, versionRemote = $appVerCode, packageSelf = $packageSelf, versionSelf = $versionSelf"
            )
            if (attachmentInfos.isNotEmpty()) {
                val configInfo =
                    attachmentInfos.find { it.attachmentName == "attachment_config_info.json" }
                if (configInfo != null) {
                    val configAttach = File(configInfo.downloadAttachmentAbsPath).let {
                        if (it.exists() && it.isFile) {
                            it
                        } else {
                            null
                        }
                    }?.let {
                        JSONObject(it.readText())
                    }
                    if (configAttach != null) {
                        for (attachment in attachmentInfos.filter {
                            it.attachmentName != "attachment_config_info.json"
                        }) {
                            val name = attachment.attachmentName
                            // Keys are looked up by attachment name with any .json suffix cut off;
                            // a name such as skin-7.zip contains no .json, so the key is the full
                            // name registered at backup.
                            val json = configAttach.optJSONObject(name.substringBefore(".json"))
                                ?: break
                            // Direct entries are unzipped over the data directory from their
                            // zipPath, which equals the download path set in
                            // onGetDownloadAttachmentInRestore.
                            if (json.getBoolean("direct")) {
                                //直接解压，解压到文件夹的替换文件即可
                                ZipUtils.unzip(
                                    json.getString("zipPath"),
                                    dataDirPath,
                                    RhythmAnimationListener()
                                )
                                continue
                            }
                            when (json.getInt("type")) {
                                1 -> {
                                    //缓存数据：本地无缓存，或备份版本不低于当前版本且比本地缓存新3天以上时才覆盖
                                    val updateTime = json.getString("extra").toLong()
                                    val wordCacheFile = PlayDefaultTask.getCacheFile(context)
                                    if (!wordCacheFile.exists() || (
                                                    appVerCode >= versionSelf && (updateTime - wordCacheFile.lastModified()) >= (3 * 24 * 3600 * 1000L)
                                                  )
                                    ) {
                                        ZipUtils.unzip(
                                            json.getString("zipPath"),
                                            dataDirPath,
                                            RhythmAnimationListener()
                                        )
                                    }
                                }
                                2 -> {
                                    // Skin attachments are applied only where vibration is
                                    // supported; on other devices they are skipped.
                                    if (DeviceUtils.isVibrationSupported(context)) {
                                        val extra = JSONObject(json.getString("extra"))
                                        val skinId = extra.getInt("skinId")
                                        val skinVersion = extra.getInt("version")
                                        val currentSkin =
                                            MechanicalSkinService.instance.getLocalOrLegacySkinById(
                                                skinId
                                            )
                                        // An update is needed when no skin with that id is found
                                        // locally, when the found skin reports another id, or when
                                        // its version is lower; for example an installed version 2
                                        // against a backed up version 3 is replaced, while equal
                                        // versions are kept.
                                        var needUpdate = false
                                        if (currentSkin == null || currentSkin.id != skinId) {
                                            needUpdate = true
                                        } else if (currentSkin.version < skinVersion) {
                                            needUpdate = true
                                        }
                                        val skinFilePath = SkinSoundPaths.getSkinDirPath()
                                        if (needUpdate) {
                                            // When the lookup returns a skin with another id,
                                            // unzipAndRename receives skin-<backup id> and
                                            // skin-<local id> as the new and old folder names;
                                            // otherwise the zip is unzipped unchanged into the
                                            // skin folder.
                                            if (currentSkin != null && currentSkin.id != skinId) {
                                                //本地皮肤ID不同时，按新旧目录名解压
                                                val newFileName = "skin-$skinId"
                                                val oldFileName = "skin-${currentSkin.id}"
                                                ZipUtils.unzipAndRename(
                                                    json.getString("zipPath"),
                                                    skinFilePath,
                                                    newFileName,
                                                    oldFileName
                                                )
                                            } else {
                                                ZipUtils.unzip(
                                                    json.getString("zipPath"),
                                                    skinFilePath,
                                                    RhythmAnimationListener()
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    val wordZipAttach =
                        attachmentInfos.find { it.attachmentName == "word.zip" }
                    if (wordZipAttach != null) {
                        ZipUtils.unzip(
                            wordZipAttach.downloadAttachmentAbsPath,
                            dataDirPath,
                            RhythmAnimationListener()
                        )
                    }
                }
            }
            // The settings helper's post-restore step gets the remote and local package names, and
            // settings are then updated and saved; all of this is skipped when the remote compat
            // info supplied no name.
            val remotePackage = packageName
            if (remotePackage != null) {
                restoreTask.settingsHelper.also { helper ->
                    helper.onPostRestore(remotePackage, packageSelf)
                    helper.updateSettings()
                    helper.saveSettings()
                }
                // first_use_blue_ime takes the restored value of showPermissionRectifyDialog, or
                // false if that key is absent.
                MmkvStore.instance.putBoolean(
                    "first_use_blue_ime",
                    MmkvStore.instance.getBoolean("showPermissionRectifyDialog", false)
                )
            }

            // Migration runs in every case with the local and remote version codes, after the
            // restored settings and attachments are in place.
            restoreTask.settingsHelper.onMigrateSettings(versionSelf, appVerCode)
            // The value captured before the restore overrides whatever the backup held, so this
            // switch keeps the device's own setting; a missing cache entry gives false.
            MmkvStore.instance.putBoolean(
                "useOffLineVoice",
                restoreTask.valueCache.get("useOffLineVoice")
                        as Boolean? ?: false
            )
            // For module 122902 the voice model path type is set to 0 before the module reload.
            if (moduleId == 122902) {
                VoiceModelWrapper.getModel().pathType = 0
            }
            // The reload runs after all settings are restored and migrated, and restoring turns
            // false only after it returns.
            MainModule.instance.reload(context)
            restoring = false
        }
        // Cleanup follows the restore task: the temp archive and every downloaded attachment
        // except the config JSON are deleted.
        val zipPath = tempZipPath
        if (!zipPath.isNullOrEmpty()) {
            File(zipPath).delete()
        }
        // ifEmpty returning null skips the deletion when no attachments were received.
        attachmentInfos.ifEmpty {
            null
        }?.filter {
            it.attachmentName != "attachment_config_info.json"
        }?.forEach { attachment ->
            File(attachment.downloadAttachmentAbsPath).delete()
        }
        // Both streams are closed here with failures only logged; closing a FileInputStream that
        // onBackup already closed has no effect.
        try {
            inputStream?.close()
        } catch (e: IOException) {
            CrashReportConfig.logWithTag("onDataWriteAfterRestore inputStream close error: ",e.message,"BBKCloudBackupImpl")
        }
        try {
            outputStream?.close()
        } catch (e: IOException) {
            CrashReportConfig.logWithTag("onDataWriteAfterRestore outputStream close error: ",e.message,"BBKCloudBackupImpl")
        }
        // The lexicon sync runs after the restored files are in place, and the persisted temp path
        // is then cleared so a later run cannot pick it up.
        LexiconServiceHolder.lexiconService.sync(context,true)
        MmkvStore.instance.putString("CLOUDBACKUP_TEMPZIPPATH", "")
        resultCallBack.onFinish(1)
    }

    /**
     * Returns the next chunk of the main archive: the number of bytes read into bytes, at most
     * bytes.size, or -1 at end of data, at which point the stream is closed. Throws IOException
     * when onInitBackup opened no stream or when a read or close fails.
     */
    @Throws(IOException::class)
    override fun onBackup(moduleId: Int, bytes: ByteArray): Int {
        LogUtil2.logInfo("BBKCloudBackupImpl", "================onBackup moduleId=$moduleId")
        // The persisted path is cleared on every call, since the archive is already open; an
        // onInitBackup on a new instance then finds no path and reports 0.
        MmkvStore.instance.putString("CLOUDBACKUP_TEMPZIPPATH", "")
        if (inputStream == null) {
            LogUtil2.logWarning("BBKCloudBackupImpl", "onBackup no data inputStream")
            throw IOException("onBackup fail, no data inputStream")
        }
        val read = try {
            inputStream!!.read(bytes)
        } catch (e: IOException) {
            LogUtil2.logWarning("BBKCloudBackupImpl", "onBackup error: ${e.message}")
            throw IOException("onBackup exception")
        }
        if (read == -1) {
            val hasData = bytes.any { it != 0.toByte() }
            CrashReportConfig.logBooleanWithTag(
                "onBackup read data completed valid=",
                "BBKCloudBackupImpl",
                hasData
            )
            try {
                // Once the stream is closed at end of data, a further onBackup call fails on read
                // and throws.
                inputStream?.close()
            } catch (e: IOException) {
                LogUtil2.logWarning("BBKCloudBackupImpl", "onBackup inputStream close error: ${e.message}")
                throw IOException("onBackup inputStream close exception")
            }
        }
        return read
    }

    /**
     * Describes the single backup module: its id, business tag and package name follow the same
     * three-way build check as onGetConfigForRestore.
     */
    override fun onGetConfigForBackup(backupConfigCallback: BackupConfigCallback) {
        LogUtil2.logInfo("BBKCloudBackupImpl", "================onGetConfigForBackup")
        val moduleConfigList = mutableListOf<SubModuleBackupConfig>()
        val moduleID: Int
        // supportCode here holds the package name passed to setPkgName, while the builder's
        // setSupportCode always receives 1.
        val supportCode: String
        if (ImeUtils.isNexIme()) {
            moduleID = 122902
            supportCode = "com.vivo.ai.ime.nex"
        } else if (ImeUtils.isImeApp()) {
            moduleID = 122901
            supportCode = "com.vivo.ai.ime"
        } else {
            moduleID = 122903
            supportCode = "com.vivo.ai.ime.pad"
        }
        val moduleConfig =
            SubModuleBackupConfig.Builder()
                .setModuleId(moduleID)
                .setBizTag(
                    if (ImeUtils.isNexIme()) "WP_AIIMENEX" else if (ImeUtils.isImeApp()) "WP_AIIME" else "WP_AIIMEPAD"
                )
                .setModuleName(context.getString(R.string.app_name))
                .setSupportCode(1)
                .setPkgName(supportCode)
                .setMinWholeVersion(3)
                .setDeniedPermissions(arrayOf("在线模式"))
                .setModuleDes("")
                .build()
        moduleConfigList.add(moduleConfig)
        backupConfigCallback.onConfigFinish(moduleConfigList)
    }
}
