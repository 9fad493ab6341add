/*
 * Runs one of many small deferred actions, picked by an integer task type, on a single target
 * object that each case casts to the type it expects. An instance pairs a type code with a target,
 * and run() dispatches through one when block, so the code and the target's runtime type must
 * agree or the cast throws ClassCastException. The cases range from UI updates (visibility,
 * clickability, hover targets, key presses) to persistence (a cache file, a key-value store) and a
 * remote report whose outcome is posted back. Instances share no state; each run touches only its
 * target and global singletons.
 */
package app.tasks

import android.content.Intent
import android.os.Bundle
import android.os.DeadObjectException
import android.os.RemoteException
import android.view.KeyEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.app.ActivityOptionsCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.graphics.lowlatency.CanvasFrontBufferedRenderer
import androidx.graphics.lowlatency.TextureProducer
import androidx.recyclerview.widget.DefaultItemAnimator
import com.vivo.ai.ime.setting.clipboard.ClipboardAdapter
import com.vivo.ai.ime.commonphrase.AppEncryptActivity
import com.vivo.ai.ime.commonphrase.CommonPhraseModule
import com.vivo.ai.ime.commonphrase.CommonPhraseRecyclerAdapter
import com.vivo.ai.ime.customsymbol.CustomSymbolFragment
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeManageActivity
import com.vivo.ai.ime.emoji.face.keyboard.dataparse.MemeDataLoader
import com.vivo.ai.ime.module.api.datashare.VmsManager
import com.vivo.ai.ime.module.api.ffpm.FfpmRecorder
import com.vivo.ai.ime.operation.ui.adapter.LocalLexiconAdapter
import com.vivo.ai.ime.setting.preference.InputMethodModePreference
import com.vivo.ai.ime.toolbar.ToolBoxView
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.dialog.VoiceOfflineDownloadDialog
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateView
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolItem
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBoxSetting
import com.vivo.ai.ime.ui.panel.view.stylus.BackPauseLottieView
import com.vivo.ai.ime.ui.panel.view.stylus.GuidePageSwitchView
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolBoxContainer
import com.vivo.ai.ime.ui.panel.view.toolbar.TopBarView
import com.vivo.ai.ime.ui.skin.view.SoftKeyEnterView
import com.vivo.ai.ime.ui.view.DownloadButton
import com.vivo.ai.ime.voice.offlinevoice.model.OfflineVoiceModelConfig
import com.vivo.ai.ime.voice.ui.view.VoiceMainKeyboardContainer
import com.vivo.ai.ime.voice.ui.view.VoicePopupKeyboardContainer
import ime.service.registry.ExternalKeyboardService
import com.vivo.kb_external.ExternalManager
import com.vivo.penengine.easypicker.helper.PopupWindowManager
import com.vivo.penengine.engine.draw.beautify.BeautifyHelper
import app.util2.FileUtils
import app.util2.IntentUtils
import app.util2.LogUtil2
import app.storage.MmkvStore
import app.voice.wrapper.VoiceModelWrapper
import app.voiceerror.VoiceErrorCodes
import app.voicemodule.VoiceModuleApi
import dimen.DimenUtils
import app.keyparams.RefactorBaseKeyParams
import scene.SceneInfo
import ime.present.ImeController
import ime.present.PresentManager
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectOutputStream
import java.util.UUID
import vivo.util.VLog

/**
 * Holds nothing beyond the constructor pair, so posting the same instance twice repeats its
 * action, and nothing checks that target fits taskType until run casts it.
 */
class RunnableTask(
    val taskType: Int,
    val target: Any
) : Runnable {

    /**
     * A mismatched target throws out of run, because the casts sit outside every try block; only
     * cases 0, 12 and 13 catch exceptions, and each does so only around its own I/O or remote
     * calls.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                val soundManager = target as SoundManager
                // checkAudioDevices runs outside the try, so its failures propagate; only the
                // isMusicActive read is guarded, and its errors are dropped, which leaves
                // musicActiveFlag unchanged.
                soundManager.checkAudioDevices()
                try {
                    // With a null audioManager the flag is not updated at all.
                    soundManager.audioManager?.let {
                        soundManager.musicActiveFlag.update(it.isMusicActive)
                    }
                } catch (e: Exception) {
                }
            }
            1 -> (target as ContentLoadingProgressBar).show()
            2 -> CanvasFrontBufferedRenderer.f(target as CanvasFrontBufferedRenderer<*>)
            3 -> TextureProducer.b(target as TextureProducer, null)

            4 -> {
                // Compares the current model version with the one recorded under cacheKey and acts
                // only on a mismatch, so the cleanup runs once per version change. Example:
                // recorded 1, current 2, so secondaryModelDir is deleted and 2 is stored; the next
                // run finds them equal and does nothing.
                val modelId = VoiceModelWrapper.getModelVersion()
                val cacheKey = OfflineVoiceModelConfig.Paths.modelTypeKey

                if (MmkvStore.instance.store.getInt(0, cacheKey) != modelId) {
                    if (modelId != 0) {
                        val path =
                            when (VoiceModelWrapper.getModelVersion()) {
                                1 -> OfflineVoiceModelConfig.Paths.primaryModelDir
                                2 -> OfflineVoiceModelConfig.Paths.secondaryModelDir
                                else -> ""
                            }
                        FileUtils.deleteRecursively(File(path))
                    }
                    // Stored even when modelId is 0 and nothing was deleted, so later runs with
                    // the same value skip the block.
                    MmkvStore.instance.putInt(modelId, cacheKey)
                }
            }

            5 -> {
                val enterView = target as SoftKeyEnterView
                ImeController.Provider.Holder.instance.apply {
                    // The Enter press is simulated only while the controller is running and the
                    // view has a renderer; press status is set first, then the key is dispatched
                    // with the renderer's soft key.
                    if (isRunning && enterView.mRender != null) {
                        setEnterKeyPressStatus(true)
                        enterView.keyHandler?.handleKey(KeyEvent.KEYCODE_ENTER, enterView.mRender!!.softKey)
                    }
                }
            }

            // Unlocks clicks on the clipboard row.
            6 -> (target as ClipboardAdapter.ViewHolder).clickLocked = false
            7 -> {
                val appEncryptActivity = target as AppEncryptActivity
                // The lock screen is started at most once: requestCode stays null until the first
                // launch stores it, and later runs only log. If the intent or its extras are null,
                // nothing starts and requestCode stays null.
                if (appEncryptActivity.requestCode == null) {
                    appEncryptActivity.intent?.extras?.apply {
                        val intent = Intent()
                        // Bundle.getInt yields 0 when the "from" extra is absent, and that value
                        // becomes the request code.
                        val requestCode = getInt("from")
                        intent.setClassName(
                            "com.android.settings", "com.vivo.settings.secret.ChooseSecretLockGeneric")
                        intent.putExtra("from_app", "com.vivo.favorite")

                        LogUtil2.info("AppEncryptActivity", "jumpToDecryptPage")
                        appEncryptActivity.startActivityForResult(intent, requestCode)
                        appEncryptActivity.requestCode = requestCode
                    }
                }

                LogUtil2.info("AppEncryptActivity", "onStart: requestCode=" + appEncryptActivity.requestCode)
            }

            8 -> CommonPhraseModule.runPosted(target as CommonPhraseModule)
            9 -> {
                val holder = target as CommonPhraseRecyclerAdapter.ViewHolder
                // Sizes the icon from the text's laid-out line count: exactly 2 lines passes 35
                // and 25, while any other count, including 0 before layout, passes 20 and 15.
                holder.textView.lineCount.let {
                    if (it == 2) {
                        RefactorBaseKeyParams.getImageSizeForTextView(
                            holder.iconView,
                            35,
                            25
                        )
                    } else {
                        RefactorBaseKeyParams.getImageSizeForTextView(
                            holder.iconView,
                            20,
                            15
                        )
                    }
                }
            }

            // Nothing happens when recyclerView is null.
            10 -> (target as CustomSymbolFragment).recyclerView?.itemAnimator =
                DefaultItemAnimator()

            11 -> {
                val activity = target as AIMemeManageActivity
                // Shows either the empty placeholder or the content, depending on whether the
                // adapter's data set is empty.
                if (activity.mAIMemeAdapter.dataSet.isEmpty()) {
                    activity.contentLayout?.visibility = View.GONE
                    activity.blankView?.visibility = View.VISIBLE
                    if (!DimenUtils.needsDelayedBlank(activity)) {
                        activity.blankView?.show()
                    } else {
                        // On the delayed path the placeholder is shown 150 ms later, and blankView
                        // is read again at that moment.
                        activity.blankView?.postDelayed({
                            activity.blankView?.show()
                        },150)
                    }
                } else {
                    // The placeholder is hidden before it is set to GONE, and only then is the
                    // content made visible.
                    activity.blankView?.hide()
                    activity.blankView?.visibility = View.GONE
                    activity.contentLayout?.visibility = View.VISIBLE
                }
            }

            12 -> {
                (target as MemeDataLoader).let { loader ->
                    val context = loader.context
                    val memeCacheModel = loader.cacheModel
                    var objectOutputStream: ObjectOutputStream? = null
                    try {
                        // Each save overwrites meme.cache in the app cache directory with the
                        // whole serialized cacheModel; a model that is not Serializable makes
                        // writeObject throw, and that error is caught and logged like any I/O
                        // error.
                        val file = File(context.cacheDir, "meme.cache")
                        objectOutputStream = ObjectOutputStream(FileOutputStream(file))
                        objectOutputStream.writeObject(memeCacheModel)
                        objectOutputStream.flush()
                    } catch (e: Exception) {
                        LogUtil2.error("MemeCacheManager", "saveObject error:" + VLog.getStackTraceString(e))
                    } finally {
                        // Closing is attempted even after a failed write, and a close failure is
                        // logged separately instead of propagating.
                        try {
                            objectOutputStream?.close()
                        } catch (e: Exception) {
                            LogUtil2.error("MemeCacheManager", "saveObject error:" + VLog.getStackTraceString(e))
                        }
                    }
                }
            }
            13 -> {
                (target as VmsManager).let { manager ->
                    val value = ArrayList(manager.pendingItems.map { item ->
                        val bundle = Bundle()
                        bundle.putString("data", item.data)
                        bundle.putLong("time", item.time)
                        bundle.putString("appName", item.appName)
                        bundle
                    })
                    var errMsg = ""
                    // Defaults describe success with result 0, so a null reportService still posts
                    // SUCCESS with result 0 although nothing was sent.
                    var code = VmsManager.ResultCode.SUCCESS.code.toString()
                    var result = 0
                    val traceId = UUID.randomUUID().toString()
                    try {
                        manager.reportService?.let {
                            result = it.report(traceId, value)
                        }
                    } catch (e: DeadObjectException) {
                        errMsg = e.message ?: ""
                        code = VmsManager.ResultCode.ReportDeadObjectException.code.toString()
                    } catch (e: RemoteException) {
                        errMsg = e.message ?: ""
                        code = VmsManager.ResultCode.ReportRemoteException.code.toString()
                    } catch (e: Exception) {
                        errMsg = e.message ?: ""
                        code = VmsManager.ResultCode.OtherException.code.toString()
                    }
                    // The outcome, including the trace id, is handed back through
                    // RefactorBaseKeyParams.post rather than on this thread.
                    RefactorBaseKeyParams.post {
                        manager.onReportResult(result, traceId, errMsg, code)
                    }
                }
            }

            14 -> (target as FfpmRecorder).let {
                // Writes under "process_info" only when pendingData is non-null; otherwise the
                // stored value stays as it was.
                it.pendingData?.let { info ->
                    MmkvStore.instance.putParcelable("process_info", info)
                }
            }
            15 -> {
                target as LocalLexiconAdapter
                // The bare cast on the line above smart-casts target, so the call needs no second
                // cast.
                target.notifyDataSetChanged()
            }
            // Re-enables clicks on the download button.
            16 -> (target as DownloadButton).isClickable = true
            17 -> {
                target as InputMethodModePreference
                // Sends a hover-enter accessibility event from contentView, if it exists.
                target.contentView?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
            }

            18 -> (target as ToolBoxView).apply {
                // Clears the hover targets under the recycler view before registering it again, so
                // each run rebuilds the targets from its current children.
                this.hoverEffect?.clearTargetsByParent(mToolBoxRecyclerView)
                this.hoverEffect?.setEffectTargets(this.mToolBoxRecyclerView)
            }

            // Recomputes the external display position from the current horizontal scroll offset.
            19 -> (target as CandidateView).run { calculateExternalDisplayPosition(scrollX) }
            20 -> (target as CustomToolItem).apply {
                val context = this.context
                val intent = IntentUtils.createSettingIntent()
                intent.addFlags(335544320) // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("SOURCE", 2)
                // Animation resources are looked up by name in the android package; getIdentifier
                // returns 0 for a name it cannot find.
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    context.resources.getIdentifier("activity_open_enter", "anim", "android"),
                    context.resources.getIdentifier("activity_open_exit", "anim", "android")
                )
                context.startActivity(intent, options.toBundle())
            }

            21 -> (target as GuidePageSwitchView).apply {
                // The page tag must be an Int or the cast throws; tag 1 resumes the banner
                // animation, tag 2 schedules message 11002 after 3000 ms, and other tags do
                // nothing.
                when (currentPageView.tag as Int) {
                    1 -> (currentPageView.findViewById<View>(R.id.banner_image_img) as BackPauseLottieView).resumePlay()

                    2 -> mHandler?.sendEmptyMessageDelayed(11002, 3000L)
                }
            }

            22 -> (target as ToolBoxContainer).apply {
                // The tip is shown only when shouldShowTopTips(false) allows it; the pop mode is
                // set to 3 before showing, and the text is chosen by the current scene type.
                if (!ToolBoxSetting.shouldShowTopTips(false)) {
                    LogUtil2.info("ToolBoxSetting", "showBottomTipOnLeft not need show")
                } else {
                    ToolBoxSetting.topBarPopMode = 3
                    val tipText = ToolBoxSetting.getTipTextByType(SceneInfo.instance.sceneType)
                    ToolBoxSetting.showTopBarPopTips(mToolBoxView, tipText, 0, 0)
                }
            }

            23 -> (target as TopBarView).apply {
                // Same clear-then-register order as the toolbox hover setup.
                hoverEffect?.clearTargetsByParent(topRecyclerView)
                hoverEffect?.setEffectTargets(topRecyclerView)
            }

            24 -> (target as VoiceMainKeyboardContainer).apply {
                val initOk = ImeController.Provider.Holder.instance
                // Dispatches one delete press only while the controller runs; the !! requires
                // deleteKeyView, its keyHost and the soft key to be non-null, or it throws
                // NullPointerException.
                if (initOk.isRunning) {
                    initOk.setDeleteKeyPressStatus(true)
                    keyHandler.handleKey(KeyEvent.KEYCODE_DEL, deleteKeyView?.keyHost?.softKey!!)
                }
            }

            25 -> (target as VoicePopupKeyboardContainer).apply {
                val instance = PresentManager.Provider.Holder.instance
                // Leaves the current presentation when possible before any dialog opens.
                if (instance.canBack()) {
                    instance.back()
                }
                // Branch order matters: VoiceErrorCodes is tested first, so a code in it gets
                // dialog type 8 even if it also appears further down. Codes 15001, 30214, 8610010
                // and 15102 to 15110 get type 7 only when no offline model is installed. Example:
                // 15105 with installedModelCount 0 shows type 7, and with 1 shows nothing.
                // Unlisted codes show nothing.
                if (VoiceErrorCodes.contains(errorCode)) {
                    // Each new dialog replaces the reference held in offlineDialog.
                    offlineDialog = VoiceOfflineDownloadDialog(context, 8, this)
                    offlineDialog?.showDialog()
                } else if (errorCode == 15001 || errorCode == 30214) {
                    if (VoiceModuleApi.instance.voiceOfflineInfo.installedModelCount <= 0) {
                        offlineDialog = VoiceOfflineDownloadDialog(context, 7, this)
                        offlineDialog?.showDialog()
                    }
                } else if (errorCode == 90007) {
                    offlineDialog = VoiceOfflineDownloadDialog(context, 8, this)
                    offlineDialog?.showDialog()
                } else if (errorCode == 8610010 || errorCode == 15102 || errorCode == 15103 || errorCode == 15104 || errorCode == 15105 || errorCode == 15106 || errorCode == 15107 || errorCode == 15108 || errorCode == 15109 || errorCode == 15110) {
                    if (VoiceModuleApi.instance.voiceOfflineInfo.installedModelCount <= 0) {
                        offlineDialog = VoiceOfflineDownloadDialog(context, 7, this)
                        offlineDialog?.showDialog()
                    }
                }
            }

            26 -> (target as ExternalKeyboardService).let {
                // Sends a single left-arrow key event to the external keyboard service.
                it.sendKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT, false)
            }

            27 -> ExternalManager.runPosted(target as ExternalManager)
            // Any other code, including negatives and values above 28, reaches the else branch and
            // requires a BeautifyHelper target.
            28 -> PopupWindowManager.runPosted(target as PopupWindowManager)
            else -> BeautifyHelper.runPosted(target as BeautifyHelper)
        }
    }
}
