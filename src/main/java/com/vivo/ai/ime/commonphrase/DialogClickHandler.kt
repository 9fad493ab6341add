/*
 * Routes a dialog's button click to one of thirteen branches chosen by the action code given at
 * construction. Each branch casts target to the type that code expects, so a mismatched pairing
 * throws ClassCastException. Codes 0 to 11 confirm phrase and meme deletions, dismiss upgrade and
 * settings dialogs, clear learned words, restore default settings and open notification settings.
 * Any other code deletes the selected local lexicons from a LocalLexiconFragment. The which
 * argument is never read.
 */
package com.vivo.ai.ime.commonphrase

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import blueime.BlueImeManager
import cache.CacheModule
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeManageActivity
import ime.config2.BlurManager
import com.vivo.ai.ime.module.api.skin.SkinManager as SkinModule
import com.vivo.ai.ime.operation.ui.activity.LocalLexiconActivity
import com.vivo.ai.ime.operation.ui.fragment.LocalLexiconFragment
import com.vivo.ai.ime.permission.dialog.UpgradeBlueImeDialog
import com.vivo.ai.ime.setting.SettingCache as IMESetting
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.setting.fragment.LexiconSettingFragment
import com.vivo.ai.ime.setting.fragment.SettingsFragment
import com.vivo.ai.ime.setting.view.SmsSecureDialog
import com.vivo.ai.ime.ui.panel.view.translate.view.TranslateTypeSwitchDialog
import com.vivo.ai.ime.ui.dialog.VoiceLanguageSetting
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolBarManager
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.upgradelibrary.upmode.InstallTools
import device.DeviceInfo
import ui.dialog.CallbackDialog
import keyboard.BlueImeSettings
import engine.result.CoreEngine
import engine.result.EngineCommand
import feature.FeatureModule
import keyboard.KeyboardModeConfig
import data.repository.LexiconServiceHolder
import logging.LogFormat
import meme.AIMemeDatabase
import ime.present.PresentManager
import ime.present.SplitStyleManager
import ime.present.PinyinSymbolChecker
import ime.config2.ImeViewManagerApi as ImeSizeManager
import app.storage.MmkvStore
import app.util2.DensityUtils
import app.util2.LogUtil2
import app.util2.NavigationBarUtils
import app.util2.SystemBarUtils
import app.util2.ToastUtils
import app.util2.ViewUtils

class DialogClickHandler(val action: Int, val target: Any?) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            // The callback runs first, and the dismiss then goes through the shared slot rather
            // than the passed dialog, so only the dialog stored in
            // CommonPhraseDeleteDialog.currentDialog closes.
            0 -> {
                val deleteDialog = target as CommonPhraseDeleteDialog
                deleteDialog.callback.onConfirm()
                CommonPhraseDeleteDialog.dismissCurrentDialog()
            }
            1 -> {
                val callback = target as DeleteDialogHolder.ConfirmCallback
                callback.onConfirm()
                // dialog must be non-null here, and a null throws only after the callback has
                // already run.
                dialog!!.dismiss()
            }
            2 -> {
                val activity = target as AIMemeManageActivity
                val selectedList = activity.mAIMemeAdapter.selectedList
                // The selection is reported to the plugin hook before any row is deleted.
                PluginAgent.aop(null, "10278", null, activity, arrayOf<Any?>(selectedList))
                LogFormat.logCount(selectedList.size, "onClickDeleteBtn:", "AIMemeManageActivity")
                val memeDatabase = AIMemeDatabase.instance
                val dataList = activity.mAIMemeAdapter.selectedList
                // Each selected meme row is deleted by its task id, one statement per item. The
                // database is closed only when at least one delete ran, and the list refreshes
                // even when nothing was selected.
                if (!dataList.isEmpty()) {
                    for (item in dataList) {
                        memeDatabase.getDatabase().delete("ai_meme", "task_id = ?", arrayOf(item.taskId))
                    }
                    memeDatabase.closeDatabase()
                }
                activity.refreshList(true)
            }
            3 -> {
                val callback = target as BlueImeManager.PermissionCallback
                val currentDialog = UpgradeBlueImeDialog.dialog
                LogUtil2.logInfo("UpgradeBlueImeDialog", "dismiss isShowing:" + currentDialog?.isShowing)
                val showingDialog = UpgradeBlueImeDialog.dialog
                // The static dialog is dismissed only while it is showing. Any exception from
                // dismiss is swallowed, so the slot is still cleared and onNext still runs.
                if (showingDialog != null && showingDialog.isShowing) {
                    val dismissingDialog = UpgradeBlueImeDialog.dialog
                    if (dismissingDialog != null) {
                        try {
                            dismissingDialog.dismiss()
                        } catch (e: Exception) {
                        }
                    }
                }
                UpgradeBlueImeDialog.dialog = null
                callback.onNext()
            }
            4 -> {
                val fragment = target as LexiconSettingFragment
                PluginAgent.aop(null, "10347", null, fragment, arrayOf<Any?>(System.currentTimeMillis()))
                // The engine clear and the clear_local_first_syn flag both happen before the
                // context check, so they take effect even for a detached fragment.
                CoreEngine.instance.execute(EngineCommand.CLEAN_LOCAL_MEMORIZED_WORD)
                MmkvStore.instance.putBoolean("clear_local_first_syn", true)
                val context = fragment.context
                // A fragment with no context skips the toast, but the clear has already been
                // issued.
                if (context != null) {
                    val message = fragment.getString(R.string.already_clear_lexicon_memory_words)
                    ToastUtils.show(context, message, 0)
                }
            }
            5 -> {
                val fragment = target as SettingsFragment
                // The whole reset runs while holding the setting cache class lock. isFormatting is
                // true from the first step and goes back to false only at the block's last step.
                synchronized(IMESetting::class.java) {
                    LogUtil2.logDebug("IMESetting", "formatSetting")
                    IMESetting.isFormatting = true
                    // The stored local-mode value is copied into intSettings before the stored
                    // keys are wiped below.
                    IMESetting.intSettings.put("inputmethodLocalMode", MmkvStore.instance.store.getInt(0, "inputmethodLocalMode"))
                    KeyboardModeConfig.setMode(DeviceInfo.getDefaultMode())
                    KeyboardModeConfig.setLayoutType(KeyboardModeConfig.LayoutType.DEFAULT.type)
                    // This removes the stored value of every key in the extra and main maps and,
                    // subject to the check below, of the keys in the int map.
                    for (key in IMESetting.extraSettings.keys) {
                        MmkvStore.instance.remove(key)
                    }
                    for (key in IMESetting.mainSettings.keys) {
                        MmkvStore.instance.remove(key)
                    }
                    for (key in IMESetting.intSettings.keys) {
                        if (key !== "inputmethodLocalMode") {
                            MmkvStore.instance.remove(key)
                        }
                    }
                    MmkvStore.instance.remove("keyboard_input_mode")
                    // Present defaults are reset before the cache reloads. Sound and vibration
                    // scales are then forced to 0 both in the cache and in the skin module.
                    PresentManager.instance.resetDefault()
                    IMESetting.reloadSettings()
                    LogUtil2.logInfo("IMESetting", "setVoiceSoundScale value=0")
                    IMESetting.setIntValue("soundScale", 0)
                    SkinModule.instance.saveSoundVolume(0, true)
                    LogUtil2.logInfo("IMESetting", "setVibratorScale value=0")
                    IMESetting.setIntValue("vibrateScale", 0)
                    SkinModule.instance.saveVibrator(0, true)
                    IMESetting.setKeyFeedbackEnabled(false)
                    val settingManager = ImeSettings.instance
                    // k_autosendemojicb takes the stored accessibility_enable flag, and is false
                    // when that flag is absent.
                    settingManager.setBooleanValue("k_autosendemojicb", MmkvStore.instance.store.getBoolean("accessibility_enable", false))
                    MmkvStore.instance.putInt(1, "translate_language")
                    settingManager.setTraditionalSwitch(false)
                    settingManager.setChineseAssociate(true)
                    MmkvStore.instance.remove("float_mode_key_by_pip_new")
                    MmkvStore.instance.remove("float_mode_key_by_pip_new_land")
                    MmkvStore.instance.putBoolean("float_mode_key", false)
                    // saveSizeConfig runs after resetImeSize, so the saved config holds the reset
                    // size.
                    ImeSizeManager.instance.resetImeSize()
                    ImeSizeManager.instance.saveSizeConfig()
                    ImeSizeManager.instance.resetSizeInfo()
                    SplitStyleManager.instance.resetSplitResize()
                    // Both saved theme names are blanked before the switch. The switch picks
                    // skin/blur when blur is enabled and null otherwise.
                    MmkvStore.instance.putString("SKIN_SAVE_CURRENT_THEME", "")
                    MmkvStore.instance.putString("SKIN_SAVE_CURRENT_THEME_PRO", "")
                    if (BlurManager.enabled.get()) {
                        SkinModule.instance.switchTheme("skin/blur")
                    } else {
                        SkinModule.instance.switchTheme(null)
                    }
                    SkinModule.instance.resetDefaultAlexSkin(true, false)
                    MmkvStore.instance.putBoolean("first_raise_mode", false)
                    MmkvStore.instance.putBoolean("first_custom_tool_ai_create", false)
                    MmkvStore.instance.putBoolean("first_float_mode", false)
                    FeatureModule.instance.restoreDefault()
                    IMESetting.isFormatting = false
                }
                // From here on the steps run outside the lock. They reset the toolbar and the
                // emoji keyboard, reload the symbol lists for present types 2 and 8 from their
                // defaults, and clear the cache module.
                CustomToolBarManager.resetDefault()
                CustomToolBarManager.saveConfig()
                BlueImeSettings.instance.resetEmojiKeyboard()
                val symbolService = PinyinSymbolChecker.instance
                symbolService.saveSymbolListByPresentTypeTwo(2, symbolService.loadSymbolDefaultListByPresentTypeTwo(2))
                symbolService.saveSymbolListByPresentTypeTwo(8, symbolService.loadSymbolDefaultListByPresentTypeTwo(8))
                CacheModule.instance.clear()
                // fragment.context may be null. It is passed as is to the navigation update and
                // the toast, but the broadcast below is sent only with a non-null context.
                NavigationBarUtils.update(NavigationBarUtils.navigationState, fragment.context)
                val message = fragment.getString(R.string.toast_success_recovery)
                ToastUtils.show(fragment.context, message, 0)
                val broadcastContext = fragment.context
                if (broadcastContext != null) {
                    // The update_action broadcast goes through LocalBroadcastManager, so only
                    // receivers in this process get it.
                    val intent = Intent("update_action")
                    LocalBroadcastManager.getInstance(broadcastContext).sendBroadcast(intent)
                }
            }
            6 -> {
                val switchDialog = target as TranslateTypeSwitchDialog
                switchDialog.dismiss()
            }
            7 -> {
                // dialog must be non-null, and it closes before the install starts.
                dialog!!.dismiss()
                (target as InstallTools).installNow()
            }
            8 -> {
                // Opens the system notification settings page for the app whose package name
                // target, a Context, reports.
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                val context = target as Context
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                context.startActivity(intent)
            }
            9 -> {
                val callbackDialog = target as CallbackDialog
                // The callback is optional. Whether or not it runs, the dialog in the shared
                // reference is dismissed, and the reference is cleared and then dropped.
                callbackDialog.callback?.onConfirm()
                LogUtil2.logInfo("RestoreDefaultSymbolDialog", "dismissDialog")
                (CallbackDialog.dialogRef?.get() as Dialog?)?.dismiss()
                CallbackDialog.dialogRef?.clear()
                CallbackDialog.dialogRef = null
            }
            10 -> {
                val languageSetting = target as VoiceLanguageSetting
                languageSetting.dismissDialog()
            }
            11 -> {
                val smsDialog = target as SmsSecureDialog
                // clickListener may be null. The dialog is closed either way.
                smsDialog.clickListener?.onConfirm()
                smsDialog.dismissDialog()
            }
            else -> {
                // Maps each selected lexicon's id to its position. For example, states [true,
                // false, true] with ids a, b, c give {a=0, c=2}, and a duplicate id keeps its last
                // position. A null adapter leaves both the map and the id list null.
                val fragment = target as LocalLexiconFragment
                val adapter = fragment.adapter
                val map: HashMap<String, Int>?
                if (adapter != null) {
                    map = HashMap()
                    val length = adapter.selectStates.size
                    for (i in 0 until length) {
                        if (adapter.selectStates[i]) {
                            map.put(adapter.dataList[i].lexiconId, i)
                        }
                    }
                } else {
                    map = null
                }
                val lexiconService = LexiconServiceHolder.service
                val dictList = map?.keys?.toMutableList()
                // Only a successful delete updates the UI, while a failure just logs the ids.
                if (lexiconService.dictsDelete(dictList)) {
                    if (map != null) {
                        // remove from the highest position down so earlier positions stay valid
                        for (index in map.values.sortedWith(reverseOrder())) {
                            // With positions 0 and 2, position 2 is removed first and then 0. The
                            // adapter is re-read on each pass.
                            val currentAdapter = fragment.adapter
                            if (currentAdapter != null) {
                                currentAdapter.dataList.removeAt(index)
                                currentAdapter.notifyItemRemoved(index)
                            }
                        }
                    }
                    // After the per-row removals, the list is replaced wholesale by a fresh load
                    // from the lexicon service.
                    fragment.adapter?.dataList = LexiconServiceHolder.service.loadLocalLexiconData()
                    val toolbar = fragment.toolbar
                    if (toolbar != null) {
                        toolbar.setEditMode(false)
                        val currentAdapter = fragment.adapter
                        // The toolbar menu is cleared only when the reloaded list is empty.
                        if (currentAdapter != null && currentAdapter.dataList.size == 0) {
                            toolbar.menuHolder.menuLayout.removeAllViews()
                        }
                    }
                    fragment.updateTitle(fragment.adapter?.selectedCount())
                    fragment.hideMenuWithAnimation()
                    // This cast requires the fragment to be hosted by LocalLexiconActivity.
                    val activity = fragment.activity as LocalLexiconActivity
                    val scrollLayout = activity.mScrollLayout
                    val context = fragment.mContext
                    // A non-zero navigation mode gets a fixed 1dp bottom margin. Mode 0 adds 10dp
                    // to the bar height; for example, if 10dp is 30px and the bar is 126px, the
                    // margin is 156px.
                    if (NavigationBarUtils.getNavigationMode(context) != 0) {
                        ViewUtils.setBottomMargin(scrollLayout, DensityUtils.dp2px(context, 1.0f))
                    } else {
                        val navigationBarHeight = SystemBarUtils.getNavigationBarHeight(context)
                        ViewUtils.setBottomMargin(scrollLayout, DensityUtils.dp2px(context, 10.0f) + navigationBarHeight)
                    }
                    fragment.adapter?.setEditMode(false)
                    fragment.updateEmptyState()
                } else {
                    LogUtil2.logDebug("LocalLexiconFragment", "delete dict error, dictList = " + map?.keys)
                }
            }
        }
    }
}
