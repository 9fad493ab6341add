/*
 * Runs one deferred job, chosen by an integer type code, against a target object whose class
 * depends on that code. run() casts target to the class its branch expects, so a mismatched type
 * and target pair throws ClassCastException. Type 4 does most of the work. While the IME
 * controller is running, it reads settings, key-value storage and the current view config, and
 * sends a long series of events to AnalysisReporter. It also clears counters in SessionState and
 * SymbolBarCache and queues follow-up tasks on TaskExecutor. The other branches announce a key
 * release, reload lexicon labels, run deferred module work, pause animations, release a skin
 * handle or finish a permission activity.
 */
package app.handwrite2

import com.bbk.account.base.e_2
import com.vivo.ai.ime.analysis.AnalysisReporter
import com.vivo.ai.ime.analysis.ModuleApp
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.main.MainTaskRunnable
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.SkinSoundPaths
import com.vivo.ai.ime.module.api.skin.attribute.theme.ThemeInfo
import com.vivo.ai.ime.operation.ui.fragment.LexiconLabelFragment
import com.vivo.ai.ime.permission.sysdialog.SysPermissionActivity
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolBarManager
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolItemType
import com.vivo.ai.ime.ui.panel.view.softkeyboard.SoftKeyboardView
import com.vivo.ai.ime.ui.panel.view.symbolbar.SymbolBarCache
import data.repository.LexiconServiceHolder
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.asStringList
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.present.ImeController
import ime.present.PinyinSymbolChecker
import ime.present.PresentManager
import ime.stats.SessionState
import ime.stats.ThemeStats
import app.analytics.InputStatUtils
import app.storage.MmkvStore
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.NavigationBarUtils
import app.util3.ImeUtils
import app.view.binding.AnimationManager
import app.skin.theme.SkinService
import app.skin.theme.SkinCoreEngine
import lexicon.task.LexiconTask
import app.view.target.BindingTarget
import appcontext.AppContextHolder
import executor.TaskExecutor
import java.util.stream.Collectors

/**
 * Each type value needs a matching target class: 0 SoftKeyboardView.ReleaseRunnable, 1
 * LexiconLabelFragment, 2 ModuleApp, 3 AnimationManager, 4 SessionState and 5 SkinCoreEngine. Any
 * other value treats target as a SysPermissionActivity and finishes it. Both fields are fixed at
 * construction, so one instance always repeats the same job when it is run again.
 */
class TaskRunnable(
    val type: Int,
    val target: Any,
) : Runnable {

    /**
     * Only branch 3 catches exceptions. A failed cast, a null assertion or a failing call in any
     * other branch propagates to whatever thread or executor runs this Runnable.
     */
    override fun run() {
        when (type) {
            0 -> {
                // The release runnable carries its owning keyboard view, which holds both the last
                // pressed key and the renderer used to reach the touch helper.
                val outer = (target as SoftKeyboardView.ReleaseRunnable).outer
                // Nothing is announced unless the last pressed key, the renderer and its touch
                // helper are all non-null.
                outer.lastPressedKey?.let {
                    outer.renderer?.touchHelper?.let { helper ->
                        helper.describeKey(it, "up")
                        it.toString()
                        // The key is described with the "up" action, so accessibility services
                        // speak the release rather than the press.
                        helper.view.announceForAccessibility(helper.describeKey(it, "up"))
                    }
                }
            }
            1 -> {
                val fragment = target as LexiconLabelFragment
                val labelAdapter = fragment.labelAdapter
                // Labels are reloaded only when the fragment already has an adapter. The follow-up
                // task below is posted either way.
                if (labelAdapter != null) {
                    labelAdapter.labels = LexiconServiceHolder.service.loadLexiconLabel()
                }
                // LexiconTask type 0 is posted for the fragment through the shared scheduler. The
                // non-null assertion throws if AppContextHolder has no scheduler yet.
                AppContextHolder.TaskSchedulerInstance!!.post(LexiconTask(0, fragment))
            }
            2 -> {
                // The module's deferred work runs through the static ModuleApp.runDeferred, with
                // the target passed in explicitly.
                ModuleApp.runDeferred(target as ModuleApp)
            }
            3 -> {
                val animationManager = target as AnimationManager
                try {
                    // Iterator removal lets each animation be paused and dropped from
                    // runningAnimations in a single pass, without this loop itself causing a
                    // ConcurrentModificationException.
                    val iterator = animationManager.runningAnimations.iterator()
                    while (iterator.hasNext()) {
                        // Each element must be a BindingTarget. Any other element throws here, and
                        // control jumps to the catch block.
                        val bindingTarget = iterator.next() as BindingTarget
                        bindingTarget.pauseAnimation()
                        iterator.remove()
                    }
                } catch (e: Exception) {
                    // A failure is logged and not rethrown. Entries after the failing one stay in
                    // runningAnimations and are not paused.
                    LogUtil2.logError("AnimationManager", "pause \uff1a $e")
                }
            }
            4 -> {
                val sessionState = target as SessionState
                // The present manager is fetched once and used only by the edit-mode event further
                // down.
                val presentManager = PresentManager.instance

                // The whole reporting sequence runs only while the controller reports running.
                // Otherwise this branch does nothing: no counters are incremented or cleared and
                // no follow-up tasks are queued.
                if (ImeController.getInstance().isRunning()) {
                    // These two events, and the pair at 155, are skipped when ImeUtils.isNexIme()
                    // is true. All other events are sent in both cases.
                    if (!ImeUtils.isNexIme()) {
                        // Most events turn one boolean setting into a string through
                        // SessionState.toFlag, passing "1" and "0" as the two candidate values.
                        AnalysisReporter.report(
                            AnalysisReporter.getInstance(),
                            "10051",
                            mapOf("stat" to SessionState.toFlag(ImeSettings.getChineseAssociateConfig().getBooleanValue("autoUpdateHotWordsSwitch"), "1", "0")))
                        AnalysisReporter.report(
                            AnalysisReporter.getInstance(),
                            "10052",
                            mapOf("stat" to SessionState.toFlag(ImeSettings.getChineseAssociateConfig().getBooleanValue("experiencePlan"), "1", "0")))
                    }

                    AnalysisReporter.report(
                        AnalysisReporter.getInstance(),
                        "10059",
                        mapOf("stat" to SessionState.toFlag(ImeSettings.getChineseAssociateConfig().getBooleanValue("spaceSelectAssociationalWord"), "1", "0")))

                    // This config is read once and reused for the split, fold, picture-in-picture,
                    // edit, raise and float checks below. The event at 332 reads the config again.
                    val screenConfig = ImeViewManagerApi.getInstance().getConfig()
                    if (screenConfig.isSpecialSplit()) {
                        AnalysisReporter.report(AnalysisReporter.getInstance(), "10060", mapOf("stat" to "1"))
                    } else {
                        AnalysisReporter.report(AnalysisReporter.getInstance(), "10060", mapOf("stat" to "0"))
                    }

                    AnalysisReporter.report(
                        AnalysisReporter.getInstance(),
                        "10076",
                        mapOf("stat" to SessionState.toFlag(ImeSettings.getChineseAssociateConfig().getBooleanValue("showSmsCode"), "1", "0")))

                    // Unlike the neighbouring events, this one passes "2" and "1" to toFlag as the
                    // candidate strings instead of "1" and "0".
                    AnalysisReporter.report(
                        AnalysisReporter.getInstance(),
                        "10084",
                        mapOf("stat" to SessionState.toFlag(ImeSettings.getChineseAssociateConfig().getBooleanValue("openBottomToolbar"), "2", "1")))

                    // Each run increments exactly one screen-type counter: "2" for a foldable
                    // device in screenMode 0, "1" for a foldable device in any other mode, and "0"
                    // otherwise. The counters are not cleared in this branch, so they keep
                    // accumulating across runs.
                    if (DeviceUtils.isFoldable()) {
                        if (screenConfig.screenMode == 0) {
                            sessionState.screenTypeCounts["2"] = (sessionState.screenTypeCounts["2"] as Int + 1)
                        } else {
                            sessionState.screenTypeCounts["1"] = (sessionState.screenTypeCounts["1"] as Int + 1)
                        }
                    } else {
                        sessionState.screenTypeCounts["0"] = (sessionState.screenTypeCounts["0"] as Int + 1)
                    }

                    // One 10202 event is sent for each screen type with a non-zero count. For
                    // example, counts {"0":3, "1":0, "2":0} produce a single event with click_cnt
                    // "3" and screen_type "0".
                    for ((key, value) in sessionState.screenTypeCounts) {
                        if (value != 0) {
                            AnalysisReporter.report(
                                AnalysisReporter.getInstance(),
                                "10202",
                                mapOf("click_cnt" to value.toString(), "screen_type" to key))
                        }
                    }

                    // The in, total and out counts are reported and zeroed only when
                    // picture-in-picture and voice mode are both active. In any other state they
                    // keep accumulating.
                    if (screenConfig.isPipMode && screenConfig.isVoiceMode()) {
                        AnalysisReporter.report(
                            AnalysisReporter.getInstance(),
                            "10200",
                            mapOf("in_cnt" to sessionState.inCount.toString(), "cnt" to sessionState.count.toString(), "out_cnt" to sessionState.outCount.toString()))
                        sessionState.inCount = 0
                        sessionState.count = 0
                        sessionState.outCount = 0
                    }

                    if (!ImeUtils.isNexIme()) {
                        AnalysisReporter.report(
                            AnalysisReporter.getInstance(),
                            "10124",
                            mapOf("stat" to SessionState.toFlag(ImeSettings.getChineseAssociateConfig().getBooleanValue("synchronous_auto"), "1", "0")))
                        AnalysisReporter.report(
                            AnalysisReporter.getInstance(),
                            "10123",
                            mapOf("stat" to SessionState.toFlag(ImeSettings.getChineseAssociateConfig().getBooleanValue("contractIdentification"), "1", "0")))
                    }

                    // A missing value or -1 is reported as "0". Any other value is reported as its
                    // number, so 2 becomes "2".
                    val realTimePicture = SettingCache.getInt("real_time_picture")
                    AnalysisReporter.report(
                        AnalysisReporter.getInstance(),
                        "10128",
                        mapOf("stat" to if (realTimePicture == null || realTimePicture == -1) "0" else realTimePicture.toString()))
                    // Comparing with true makes a missing cached boolean count as off.
                    AnalysisReporter.report(
                        AnalysisReporter.getInstance(),
                        "10129",
                        mapOf("stat" to SessionState.toFlag(SettingCache.getBoolean("k_autosendemojicb") == true, "1", "0")))
                    AnalysisReporter.report(
                        AnalysisReporter.getInstance(),
                        "10138",
                        mapOf("stat" to SessionState.toFlag(ImeSettings.getChineseAssociateConfig().getBooleanValue("game_keyboard_status"), "1", "0")))

                    // Only sent in edit mode. The value is "2" when the current present type is 28
                    // and "1" for any other type.
                    if (screenConfig.isEditMode()) {
                        AnalysisReporter.report(
                            AnalysisReporter.getInstance(),
                            "10222",
                            mapOf("stat" to if (presentManager.getCurrentPresentType() != 28) "1" else "2"))
                    }

                    AnalysisReporter.report(
                        AnalysisReporter.getInstance(),
                        "10077",
                        mapOf("stat" to SessionState.toFlag(ImeSettings.getChineseAssociateConfig().getBooleanValue("preferredZhuyinSwitch"), "1", "0")))
                    AnalysisReporter.report(
                        AnalysisReporter.getInstance(),
                        "10140",
                        mapOf("stat" to SessionState.toFlag(ImeSettings.getChineseAssociateConfig().getBooleanValue("handwritingKeyboardSwitch"), "1", "0")))
                    AnalysisReporter.report(
                        AnalysisReporter.getInstance(),
                        "10139",
                        mapOf("stat" to SessionState.toFlag(ImeSettings.getChineseAssociateConfig().getBooleanValue("traditionalInput"), "1", "0")))

                    // Both values are read as integers, with defaults 0 and 1 when their keys are
                    // absent.
                    AnalysisReporter.report(
                        AnalysisReporter.getInstance(),
                        "10154",
                        mapOf(
                            "stat" to MmkvStore.getInstance().getInt(0, "k_fast_translate_switch").toString(),
                            "trans_type" to MmkvStore.getInstance().getInt(1, "translate_language").toString()))

                    // A value of -1 means the new key is absent. Any value above 0 is reported
                    // unchanged. A value of 0 or below triggers the migration that follows.
                    val voiceSymbolSetting = MmkvStore.getInstance().getInt(-1, "voiceSymbolSettingNew")
                    var finalSetting = voiceSymbolSetting
                    // Migrate the old voice symbol setting to the new key
                    if (voiceSymbolSetting <= 0) {
                        // When the old key is also absent, the new key is seeded with 4 and 4 is
                        // reported.
                        if (MmkvStore.getInstance().getInt(-1, "voiceSymbolSetting") == -1) {
                            MmkvStore.getInstance().putInt(4, "voiceSymbolSettingNew")
                            finalSetting = 4
                        } else {
                            val oldSetting = MmkvStore.getInstance().getInt(-1, "voiceSymbolSetting")
                            // Old values map 0 to 1 and 1 to 3; any other value maps to 4. For
                            // example, a missing new key with an old value of 1 stores and reports
                            // 3.
                            finalSetting = when (oldSetting) {
                                0 -> 1
                                1 -> 3
                                else -> 4
                            }
                            // The old key is overwritten with -1, which is the absent marker
                            // checked above. A later run with a non-positive new value therefore
                            // takes the seed-with-4 path instead of mapping again.
                            MmkvStore.getInstance().putInt(-1, "voiceSymbolSetting")
                            MmkvStore.getInstance().putInt(finalSetting, "voiceSymbolSettingNew")
                        }
                    }
                    AnalysisReporter.report(
                        AnalysisReporter.getInstance(),
                        "10193",
                        mapOf("stat" to finalSetting.toString()))

                    // The engine is asked for feature word ids, with the CELL_REC source passed as
                    // its ordinal. The result is converted to a list of strings.
                    val cellRecIds = CoreEngine.getInstance().execute(EngineCommand.GET_FEATURE_WORDS_ID, WordInfo.WORD_SOURCE.CELL_REC.ordinal).asStringList()
                    val featureBuilder = StringBuilder()
                    // An empty list is reported as "0". Otherwise the ids are joined with "|" and
                    // substring drops the trailing separator, so ["a","b"] becomes "a|b".
                    val featureName = if (cellRecIds.isEmpty()) {
                        "0"
                    } else {
                        for (id in cellRecIds) {
                            featureBuilder.append(id).append("|")
                        }
                        featureBuilder.substring(0, featureBuilder.length - 1)
                    }
                    AnalysisReporter.report(
                        AnalysisReporter.getInstance(),
                        "10178",
                        mapOf("stock_name" to InputStatUtils.getCareerWordFileCode(), "feature_name" to featureName))

                    var symbolType = -1
                    // Every entry whose state is true is reset to false. symbolType ends up as the
                    // last true key in iteration order, so only one type is reported even when
                    // several were set.
                    for ((type, count) in SymbolBarCache.states) {
                        if (count) {
                            symbolType = type
                            SymbolBarCache.states[type] = false
                        }
                    }
                    // The event is sent only when some state was true. The loaded symbol list is
                    // joined with no separator.
                    if (symbolType != -1) {
                        AnalysisReporter.report(
                            AnalysisReporter.getInstance(),
                            "10295",
                            mapOf("type" to symbolType.toString(), "symbol" to PinyinSymbolChecker.getInstance().loadSymbolList().stream().collect(Collectors.joining(""))))
                    }

                    AnalysisReporter.report(
                        AnalysisReporter.getInstance(),
                        "10167",
                        mapOf(
                            "stat" to SessionState.toFlag(ImeConfigHelper.isFloatModeEnabled(screenConfig), "1", "0"),
                            "open_path" to MmkvStore.getInstance().getInt(0, "touch_float_enter_type").toString()))
                    // The stored wubi version is reported plus one, so 0 becomes "1". The non-null
                    // assertion throws if the setting is missing.
                    AnalysisReporter.report(
                        AnalysisReporter.getInstance(),
                        "10220",
                        mapOf("wu_scheme" to (SettingCache.getInt("wubiVersion")!! + 1).toString()))

                    // The toolbar list excludes disabled items, unavailable items and SPLIT_EMPTY
                    // placeholders. Names are rendered with contentToString, such as "[A, B]", and
                    // an empty result gives "[]".
                    val toolbarItems = CustomToolBarManager.getInstance().getToolbarItems(false).filter { it.isEnabled && it.isAvailable() && it.type != ToolItemType.SPLIT_EMPTY }
                    val toolbarNames = toolbarItems.map { it.type.name }.toTypedArray().contentToString()
                    // Elevated items are listed only when raise mode is on and special mode is
                    // off. Otherwise an empty string is sent, not "[]".
                    val elevatedItems = if (screenConfig.isRaise && !screenConfig.isSpecialMode) {
                        CustomToolBarManager.getInstance().getElevatedItems(false).filter { it.isEnabled && it.isAvailable() }.map { it.type.name }.toTypedArray().contentToString()
                    } else {
                        ""
                    }
                    // Toolbox items use the same enabled and available filter as the toolbar, but
                    // SPLIT_EMPTY entries are not excluded here.
                    val toolboxItems = CustomToolBarManager.getInstance().getToolboxItems(false).filter { it.isEnabled && it.isAvailable() }.map { it.type.name }.toTypedArray().contentToString()

                    AnalysisReporter.report(
                        AnalysisReporter.getInstance(),
                        "10253",
                        mapOf("toolbar" to toolbarNames, "elevated" to elevatedItems, "toolbox" to toolboxItems))

                    // Four wubi switches are packed into one value by SessionState.toSwitchStat in
                    // this fixed order. A missing cached boolean counts as off.
                    AnalysisReporter.report(
                        AnalysisReporter.getInstance(),
                        "10221",
                        mapOf("switch_stat" to SessionState.toSwitchStat(
                            SettingCache.getBoolean("wuBiPyMixture") == true,
                            SettingCache.getBoolean("wuBiRecallSuffix") == true,
                            SettingCache.getBoolean("fourCodeOnlyAutoOnScreen") == true,
                            SettingCache.getBoolean("fifthCodeFirstChoiceOnScreen") == true)))

                    val autoUpdateHotWordsSwitch = ImeSettings.getChineseAssociateConfig().getBooleanValue("autoUpdateHotWordsSwitch")
                    val contactsLexiconSwitch = ImeSettings.getChineseAssociateConfig().getBooleanValue("contactsLexiconSwitch")
                    // This slot always carries false, which keeps the later switches in their
                    // argument positions.
                    val emptyLexiconSwitch = false
                    val separateKBSwitch = ImeSettings.getChineseAssociateConfig().getBooleanValue("separateKBSwitch")
                    val KBStyleValue = SettingCache.getInt("KBStyle")
                    // KBStyle counts as on only when the stored integer is exactly 0. A missing
                    // value counts as off.
                    val KBStyleBoolean = KBStyleValue != null && KBStyleValue == 0
                    val careerWordSwitch = ImeSettings.getChineseAssociateConfig().getBooleanValue("careerWord")
                    val k_autosendemojicb = ImeSettings.getChineseAssociateConfig().getBooleanValue("k_autosendemojicb")
                    val chatSendRecommendSwitch = ImeSettings.getChineseAssociateConfig().getBooleanValue("chatSendRecommend")
                    val speech_correctSwitch = ImeSettings.getChineseAssociateConfig().getBooleanValue("speech_correct")
                    val openBottomToolbarSwitch = ImeSettings.getChineseAssociateConfig().getBooleanValue("openBottomToolbar")
                    AnalysisReporter.report(
                        AnalysisReporter.getInstance(),
                        "10176",
                        mapOf("switch_stat" to SessionState.toSwitchStat(
                            autoUpdateHotWordsSwitch,
                            contactsLexiconSwitch,
                            emptyLexiconSwitch,
                            separateKBSwitch,
                            KBStyleBoolean,
                            careerWordSwitch,
                            k_autosendemojicb,
                            chatSendRecommendSwitch,
                            speech_correctSwitch,
                            openBottomToolbarSwitch)))
                    // The static reset runs after 10176 is sent. The sessionState instance is
                    // still passed to the task queued at 380.
                    SessionState.reset()

                    // Every value in this map is "1" or "0", except fast_trans, which carries the
                    // raw stored integer.
                    val config = ImeViewManagerApi.getInstance().getConfig()
                    val map = HashMap<String, String>()
                    map["fast_trans"] = MmkvStore.getInstance().getInt(0, "k_fast_translate_switch").toString()
                    map["raising_mode"] = if (config.isRaise) "1" else "0"
                    map["one_handed"] = if (config.isSpecialSplit()) "1" else "0"
                    map["susp_keyboard"] = if (config.isVoiceMode()) "1" else "0"
                    // This value is "1" only when real_time_picture equals 1, while event 10128
                    // reports the raw value.
                    map["real_time"] = if (ImeSettings.getChineseAssociateConfig().getIntValue("real_time_picture") == 1) "1" else "0"
                    map["night_mode"] = if (JoviDeviceStateManager.getInstance().isNightMode()) "1" else "0"
                    map["follow_system"] = if (NavigationBarUtils.isFollowSystem()) "1" else "0"
                    map["chtime"] = if (ImeSettings.getChineseAssociateConfig().getBooleanValue("traditionalInput")) "1" else "0"
                    map["sliding"] = if (ImeSettings.getChineseAssociateConfig().getIntValue("KBStyle") == 0) "1" else "0"
                    map["handwriting"] = if (ImeSettings.getChineseAssociateConfig().getBooleanValue("handwritingKeyboardSwitch")) "1" else "0"
                    AnalysisReporter.report(AnalysisReporter.getInstance(), "10284", map)

                    // The task is handed to the executor and may run concurrently with the
                    // reporting that follows.
                    TaskExecutor.execute(MainTaskRunnable(18))

                    val customDictMap = HashMap<String, String>()
                    // The value is "1" when the e_2 call chain returns true and "0" otherwise.
                    customDictMap["vivo_account"] = if (e_2.a().c()) "1" else "0"
                    AnalysisReporter.report(AnalysisReporter.getInstance(), "10293", customDictMap)

                    // Theme statistics are reset and the theme event is sent only outside edit
                    // mode.
                    if (!screenConfig.isEditMode()) {
                        val themeStats = ThemeStats.holder.instance
                        themeStats.reset()
                        val themeInfo: ThemeInfo? = android.support.v4.media.StringLogHelper.currentTheme(SkinManager.lazyInstance)
                        val themePath = SkinManager.getInstance().getThemePath()
                        // Conditions are checked in order, so default or dark themes give 0 even
                        // when their path would match a later case. On NexIme, local skins under
                        // skin/flat, skin/simulant or skin/shirt give 3. Built-in skin paths give
                        // 4. Downloaded skins give 2 if custom, else 1 if ITheme, else -1. Any
                        // other path also gives -1.
                        val type = when {
                            SkinManager.getInstance().isDefaultTheme() || SkinManager.getInstance().isDarkTheme() -> 0
                            ImeUtils.isNexIme() && SkinSoundPaths.isLocalSkinPath(themePath) && (themePath!!.startsWith("skin/flat") || themePath.startsWith("skin/simulant") || themePath.startsWith("skin/shirt")) -> 3
                            SkinSoundPaths.isBuiltInSkinPath(themePath) -> 4
                            SkinSoundPaths.isDownloadedSkinPath(themePath) -> when {
                                SkinManager.getInstance().isCustomTheme() -> 2
                                SkinManager.getInstance().isITheme() -> 1
                                else -> -1
                            }
                            else -> -1
                        }
                        val mapAxisType = ThemeStats.mapAxisType(SkinManager.getInstance().getAlexType())
                        // is_mech depends only on whether DeviceUtils reports vibration support.
                        // The non-null assertion throws if the scheduler is unset.
                        val isMech = if (DeviceUtils.isVibrationSupported(AppContextHolder.TaskSchedulerInstance!!)) "1" else "0"
                        // def is "1" exactly when the theme type above is 0.
                        val isDef = if (type == 0) "1" else "0"
                        AnalysisReporter.report(
                            AnalysisReporter.getInstance(),
                            "10070",
                            mapOf(
                                "skin_id" to (themeInfo?.getmThemeId() ?: "-1"),
                                "skin_name" to (themeInfo?.getmThemeInfo() ?: ""),
                                "is_mech" to isMech,
                                "axis_type" to mapAxisType.toString(),
                                "type" to type.toString(),
                                "def" to isDef))
                    }

                    val dualMicroConfig = ImeSettings.getChineseAssociateConfig().getIntValue("dual_micro_config")
                    // -1 is reported as 0. Any other negative value skips the event, so -1 sends
                    // "0", 2 sends "2" and -3 sends nothing.
                    val statValue = if (dualMicroConfig == -1) 0 else dualMicroConfig
                    if (statValue >= 0) {
                        AnalysisReporter.report(
                            AnalysisReporter.getInstance(),
                            "10261",
                            mapOf("sm_switch" to statValue.toString()))
                    }

                    // LexiconTask type 3 receives the session state and is queued as the last step
                    // of the reporting run.
                    TaskExecutor.execute(LexiconTask(3, sessionState))
                }
            }
            5 -> {
                val skinCoreEngine = target as SkinCoreEngine
                // The native skin handle is released only when the engine is in load state 2. In
                // any other state the handle is left as it is.
                if (skinCoreEngine.isLoadState(2)) {
                    SkinService.getInstance().release(skinCoreEngine.handle)
                }
            }
            else -> {
                (target as SysPermissionActivity).finish()
            }
        }
    }
}
