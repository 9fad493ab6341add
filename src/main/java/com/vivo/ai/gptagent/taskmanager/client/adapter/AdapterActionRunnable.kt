/*
 * Runs one deferred action chosen by an integer code. The constructor stores three untyped payload
 * values, and run() casts them to the types that code expects, so a caller must pass exactly those
 * types in the order primary, secondary, tertiary, or run() throws ClassCastException. Most codes
 * forward the cast payloads to a helper on the owning class. Clipboard insertion, memory reading,
 * composing display, clipboard filtering and picture saving carry their logic inline. Code 5 hands
 * its results back through shared holders and a latch, so another thread can wait on them.
 */
package com.vivo.ai.gptagent.taskmanager.client.adapter

import app.keyboard.support.CommonCoreDelegate
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import engine.result.CoreEngine
import engine.result.EngineCommand
import com.iflytek.inputmethod.smartengine.c1_2
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.ime.clipboard.ClipboardHistory
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.main.widget.ImeViewAnimationManager
import com.vivo.ai.ime.setting.activity.MechanicalSkinSettingActivity
import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo
import com.vivo.ai.ime.module.api.performance.PerformanceMonitor
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationItemAttribute
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.setting.bean.SkinItem
import com.vivo.doodle.engine.entity.Pen
import com.vivo.penengine.common.popupwindow.BrushFavoritesPopupWindow
import com.vivo.penengine.engine.view.InkSurfaceView
import com.xiaojinzi.component.impl.Navigator
import com.xiaojinzi.component.impl.RouterInterceptor
import com.xiaojinzi.component.impl.RouterRequest
import app.util2.LogUtil2
import j9.ClipDataHandler
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import md5.FileMd5
import picture.PictureResult
import org.json.JSONArray
import app.ime.support.LogHelper
import app.shared.SharedHolder
import appcontext.AppContextHolder
import vivo.util.VLog
import kotlin.jvm.internal.Ref
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.regex.Pattern

/**
 * Each instance holds one action. actionType picks the branch in run(), and any value outside 0 to
 * 11 reaches the else branch.
 */
class AdapterActionRunnable(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val actionType: Int,
)  : Runnable {

    override fun run() {
        when (this.actionType) {
            // Code 0 passes the client, the request and the callback to submitTask in that order.
            // Code 1 below does the same for bindService with a Context in the middle.
            0 -> {
                TaskClientRemoteLLM.submitTask(
                    this.primary as TaskClientRemoteLLM,
                    this.secondary as TaskRequest,
                    this.tertiary as ITaskClientCallback
                )
            }
            1 -> {
                TaskClientRemoteLLM.bindService(
                    this.primary as TaskClientRemoteLLM,
                    this.secondary as Context,
                    this.tertiary as IBindCallback
                )
            }

            2-> {
                val content = this.tertiary as String
                val nerArray = this.primary as JSONArray?
                with(this.secondary as ClipboardHistory) {

                    // Only the first element's nerResult is read. If the array is null, empty or
                    // malformed, nerResult stays null and is stored as an empty string.
                    var nerResult: String? = null
                    if (nerArray != null) {
                        try {
                            nerResult = nerArray.getJSONObject(0).optString("nerResult")
                        } catch (e: Exception) {
                            LogHelper.logWithPrefix("addContent error: ", e.message, "ClipDataUtils")
                        }
                    }

                    // A non-null result is treated as an existing row for this content. An
                    // exception here ends the action before anything is written or any listener is
                    // told.
                    val addNew = try {
                        getCacheId(content)
                    } catch (e: Exception) {
                        LogHelper.logWithPrefix("add error:", e.message, "ClipDataUtils")
                        return
                    }

                    // Each listener gets exactly one onChanged call: UPDATE_TIME for repeated
                    // content, or ADD for a new row.
                    val listNeedNotify = listeners
                    try {
                        // Repeated content only refreshes its timestamp and returns, so the table
                        // never gains a second row for the same text.
                        if (addNew != null) {
                            updateTime(addNew, System.currentTimeMillis())
                            listNeedNotify.forEach {
                                it.onChanged(ClipboardHistory.Action.UPDATE_TIME)
                            }
                            return
                        }
                        // New rows start unlocked (lock 0) and are stamped with the current time.
                        val cv = ContentValues().apply {
                            put("content", content)
                            put("lock", 0)
                            put("time", System.currentTimeMillis())
                            put("ner", nerResult ?: "")
                        }
                        // If the database call throws, onInserted and the ADD notifications are
                        // skipped, and the error is only logged.
                        getDatabase().insert("clipboard", null, cv)
                        onInserted()
                        listNeedNotify.forEach {
                            it.onChanged(ClipboardHistory.Action.ADD)
                        }
                    } catch (e: Exception) {
                        LogHelper.logWithPrefix("add error:", e.message, "ClipDataUtils")
                    }
                }

            }
            3-> {
                ImeViewAnimationManager.applyAnimation(
                    this.primary as String,
                    this.secondary as ImeViewAnimationManager,
                    this.tertiary as AnimationItemAttribute?,
                )
            }
            // The first list is always empty and the mode is always local. secondary and tertiary
            // are passed through unchanged as the two skin lists.
            4->{
                (this.primary as MechanicalSkinSettingActivity).refreshSkinList(
                    emptyList(),
                    MechanicalSkinSettingActivity.LoadMode.LOCAL_MODE,
                    this.secondary as List<SkinItem>, this.tertiary as List<SkinItem>
                )
            }

            5-> {
                // The pair's first value goes into primary and its second into secondary. The
                // latch is counted down last, so a thread awaiting it sees both values already
                // written.
                val pair = PerformanceMonitor.instance.readMemInfo()
                with(this.primary as Ref.IntRef) {
                    element = pair.first
                }
                with(this.secondary as Ref.IntRef) {
                    element = pair.second
                }
                (tertiary as CountDownLatch).countDown()
            }
            6-> {
                BrushFavoritesPopupWindow.updateFavorites(
                    this.primary as BrushFavoritesPopupWindow,
                    this.secondary as java.util.ArrayList<Pen>,
                    this.tertiary as Pen
                )
            }
            // The caller supplies both the Bitmap array and the latch, and they are passed on as
            // they are.
            7-> {
                (this.primary as InkSurfaceView).let {
                    InkSurfaceView.captureBitmap(it, this.secondary as Array<Bitmap?>, this.tertiary as CountDownLatch)
                }
            }

            8->{
                Navigator.InterceptorChain.a(
                    this.primary as Navigator.InterceptorChain,
                    this.secondary as RouterRequest,
                    this.tertiary as RouterInterceptor.Callback
                )
            }

            9->{
                // Inside with, this refers to the callback, so the runnable's own payloads are
                // reached through the labeled this@AdapterActionRunnable.
                with(this.primary as ComposingController.Callback){
                    // The text is shown first. The engine is told to set composing only when a
                    // WordInfo was given, so a null tertiary skips that step.
                    outer.composingView.showText(this@AdapterActionRunnable.secondary as String)
                    (this@AdapterActionRunnable.tertiary as WordInfo?)?.let{
                        CoreEngine.getInstance().execute(EngineCommand.SET_COMPOSING, it)
                    }

                }
            }

            // A non-empty clipboardRegx from the function config replaces the built-in short-link
            // pattern. find() matches anywhere in the text, so a match in any part of it marks it.
            10->{
                val json = this.secondary as String
                val taoCommonRegx = "https://m.tb.cn/[a-zA-Z0-9?=&]+"
                val clipboardRegx = FuncConfigInfo.info.clipboardRegx
                var isTaoWord = false
                if (!clipboardRegx.isNullOrEmpty()) {
                    val taoRegx = FuncConfigInfo.info.clipboardRegx
                    if (taoRegx != null) {
                        isTaoWord = Pattern.compile(taoRegx).matcher(json).find()
                    }
                } else {
                    isTaoWord = Pattern.compile(taoCommonRegx).matcher(json).find()
                }
                // Matching text is dropped only while the clipboardShieldTaoWord setting is on.
                // With the setting off, or with no match, the text and the tertiary array go to
                // setClipData.
                if (ImeSettings.Provider.Holder.instance.getBooleanValue("clipboardShieldTaoWord") &&
                   isTaoWord){
                    LogUtil2.logInfo("ClipboardHelper", "isTaoWord=true")
                }else{
                    ClipDataHandler.instance.setClipData(json, this.tertiary as JSONArray?)
                }
            }

            11 -> {
                val locator = this.primary as PictureResult.Item
                val loadListener = this.secondary as SharedHolder.LoadCallback
                // The file name is the FileMd5.md5String value of the data or URL plus the
                // lower-cased image type name. For example, value "abc" with type PNG gives
                // "abc.png". Other content types get an empty base name.
                val baseName = if (locator.type == PictureResult.Companion.ImageType.IMAGE_DATA) {
                    FileMd5.md5String(locator.data)
                } else if (locator.type == PictureResult.Companion.ImageType.URL) {
                    FileMd5.md5String(locator.url)
                } else {
                    ""
                }
                // The folder is created only when it is missing, so the later writes have a parent
                // directory.
                val parent = File(
                    AppContextHolder.instance!!.externalCacheDir?.absolutePath + "/.sticker/lorlalio/"
                )
                if (!parent.exists()) {
                    parent.mkdirs()
                }
                // filePath and fileName end in the same name. fileName is kept so the cache trim
                // can spare the file that was just saved.
                val filePath =
                    parent.absolutePath + File.separator + baseName + "." + locator.imageType.name.lowercase(Locale.ROOT)
                val fileName = baseName + "." + locator.imageType.name.lowercase(Locale.ROOT)
                val file = File(filePath)
                // A file already on disk counts as a cache hit: the listener gets its path, and
                // nothing is downloaded or decoded.
                if (file.isFile && file.exists()) {
                    loadListener.onSuccess(filePath)
                } else {
                    // path holds the source. For URL items it is the downloaded file's path; for
                    // every other type it is the item's data, which the save step decodes as
                    // Base64.
                    var path: String? = ""
                    if (locator.type == PictureResult.Companion.ImageType.URL) {
                        run download@{
                            val downloaded = try {
                                // submit().get() blocks the running thread until Glide finishes
                                // the download or fails.
                                com.bumptech.glide.Glide.with(AppContextHolder.instance!!)
                                    .downloadOnly()
                                    .load(locator.url)
                                    .submit()
                                    .get()
                            } catch (e: Exception) {
                                LogUtil2.logErrorWithThrowable(
                                    "PictureDownload", "error", e
                                )
                                // A failed download leaves path empty, so the listener gets
                                // onFailure below.
                                return@download
                            }
                            path = downloaded.absolutePath
                        }

                    } else {
                        path = locator.data
                    }


                    // Writes filePath from the source. On failure it deletes the partial file and
                    // reports onFailure; on success it may trim the cache and then reports
                    // onSuccess. saved turns true only at the end of a write that raised no
                    // handled exception.
                    fun saveFile(path: String){
                        var saved = false
                        if (locator.type == PictureResult.Companion.ImageType.URL) {
                            // Copies the downloaded file in 2048-byte chunks. A missing input file
                            // leaves saved false.
                            fun copyFileNIO(inputFilePath: String, outputFilePath: String) {
                                val input = File(inputFilePath)
                                if (input.exists()) {
                                    val output = File(outputFilePath)
                                    try {
                                        val copyFileTime = System.currentTimeMillis()
                                        FileInputStream(input).use { fis ->
                                            val bis = BufferedInputStream(fis)
                                            FileOutputStream(output).use { fos ->
                                                val bos = BufferedOutputStream(fos)
                                                val buffer = ByteArray(2048)
                                                var len = -1
                                                while (fis.read(buffer).also { len = it } != -1) {
                                                    bos.write(buffer, 0, len)
                                                }
                                                bos.flush()
                                                bis.close()
                                                bos.close()
                                                fis.close()
                                                fos.close()
                                            }
                                        }
                                        // This is set only after the copy loop and the stream
                                        // closes finish, so an IOException anywhere in them keeps
                                        // saved false.
                                        saved = true
                                        val copyCost = (System.currentTimeMillis() - copyFileTime) / 1000
                                    } catch (e: IOException) {
                                        LogHelper.logWithPrefix(
                                            "copyFile:stacktrace:",
                                            VLog.getStackTraceString(e),
                                            "FileUtils"
                                        )
                                    }
                                }
                            }
                            copyFileNIO(path, filePath)
                        } else {
                            // Non-URL data is Base64-decoded with the DEFAULT flags and written in
                            // 4096-byte chunks.
                            try {
                                val targetFile = File(filePath)
                                LogUtil2.logInfo(
                                    "PictureDownload",
                                    "saveFile dir " + targetFile.absolutePath
                                )
                                var fileOutputStream: FileOutputStream? = null
                                var byteArrayInputStream: InputStream? = null
                                try {
                                    val buffer = ByteArray(4096)
                                    var len: Int
                                    val decode: ByteArray =
                                        Base64.decode(path, Base64.DEFAULT)
                                    byteArrayInputStream = ByteArrayInputStream(decode)
                                    fileOutputStream = FileOutputStream(targetFile)
                                    while (byteArrayInputStream.read(buffer)
                                            .also { len = it } != -1
                                    ) {
                                        fileOutputStream.write(buffer, 0, len)
                                    }
                                    fileOutputStream.flush()
                                    saved = true
                                } catch (e: IOException) {
                                    LogUtil2.logInfo(
                                        "PictureDownload",
                                        e.toString()
                                    )
                                } catch (e: IllegalArgumentException) {
                                    LogUtil2.logInfo("PictureDownload", e.toString())
                                } finally {
                                    // The streams may still be null here if decoding failed before
                                    // they were opened, hence the safe calls.
                                    byteArrayInputStream?.close()
                                    fileOutputStream?.close()
                                }

                            } catch (e: IOException) {
                                LogUtil2.logInfo(
                                    "PictureDownload",
                                    "" + e.toString()
                                )
                            }
                        }
                        if (!saved) {
                            // Deleting the partial file keeps the cache-hit check at the top from
                            // ever returning a broken picture.
                            File(filePath).delete()
                            loadListener.onFailure()
                            return
                        }
                        // Trim the picture cache after every tenth saved picture
                        SharedHolder.instanceCount++
                        if (SharedHolder.instanceCount % 10 == 0) {
                            // instanceCount lives in SharedHolder, so the count spans every
                            // picture action. For example, the 10th, 20th and 30th successful
                            // saves run this trim.
                            val cacheDir = File(
                                AppContextHolder.instance!!.externalCacheDir?.absolutePath + "/.sticker/lorlalio/"
                            )
                            if (!cacheDir.exists()) {
                                cacheDir.mkdirs()
                            }
                            // The folder size is compared with the rt_picture_send_cache integer
                            // setting. At or above it, every file except the one just saved is
                            // deleted.
                            val folderSize = CommonCoreDelegate.getFolderSize(cacheDir)
                            if (folderSize >= ImeSettings.Provider.Holder.instance.getIntValue("rt_picture_send_cache")
                            ) {
                                CommonCoreDelegate.deleteFilesExcept(cacheDir.absolutePath, fileName)
                            }
                        }
                        // Reached only after a save branch wrote the file completely.
                        loadListener.onSuccess(filePath)
                    }
                    // An empty or null path, from a failed download or empty data, reports
                    // onFailure and writes nothing.
                    if (!path.isNullOrEmpty()) {
                        saveFile(path)
                    } else {
                        loadListener.onFailure()
                    }
                }
            }

            else -> {
                // Every unmatched actionType ends here, so a caller using any other code must
                // still pass these three payload types.
                c1_2.q(
                    this.primary as c1_2,
                    this.secondary as String,
                    this.tertiary as String
                )
            }

        }
    }
}
