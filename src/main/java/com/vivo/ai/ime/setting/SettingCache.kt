/*
 * Keeps the input method's settings in memory as four concurrent maps keyed by setting name:
 * switches, pinyin fuzzy switches, integers and long timestamps. They are loaded from MmkvStore
 * and written back to it. initDefaults must run before reads return stored values: it clears the
 * maps, fills every key, migrates some old keys and flushes everything back. getBoolean and getInt
 * answer from the maps; getBoolean also gates some switches on permissions and function config.
 * setBoolean and setInt only change keys already loaded, stamping a modify time, writing the store
 * and notifying SettingDataWatcher.
 */
package com.vivo.ai.ime.setting

import com.bbk.account.base.e_2
import com.tencent.mmkv.MMKV
import com.vivo.ai.ime.ModuleApp
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo
import ime.config2.ImeViewManagerApi
import util.path.MiscUtils
import permission.PermissionApi
import app.util3.ImeUtils
import app.refresh.SmsVerifyCodeChecker
import app.storage.MmkvStore
import com.vivo.ai.ime.setting.utils.SettingDataWatcher
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.NavigationBarUtils
import app.util2.SystemUtils
import java.util.concurrent.ConcurrentHashMap
import voice.VoiceConfig

object SettingCache {
    /**
     * Main switch map, filled by initDefaults; a key's presence here is what lets getBoolean apply
     * its rules and lets setBoolean change it.
     */
    @JvmField
    val booleanCache = ConcurrentHashMap<String, Boolean>()
    /**
     * Pinyin fuzzy switches, kept apart from booleanCache so getBoolean returns them without
     * permission rules; initDefaults gives the two maps disjoint keys.
     */
    @JvmField
    val pinyinFuzzyCache = ConcurrentHashMap<String, Boolean>()
    /**
     * Integer settings; only keys present here can be changed through setInt.
     */
    @JvmField
    val intCache = ConcurrentHashMap<String, Int>()
    /**
     * Timestamps: modify times under keys built from a setting name and "ModifyTime", plus the
     * times initDefaults reads with getLong; flushToStore writes all of them back.
     */
    @JvmField
    val longCache = ConcurrentHashMap<String, Long>()
    /**
     * Read by initDefaults: while false, and the store's first_use_process reads false, the
     * preferredZhuyinSwitch entry is built with false as its second argument instead of true.
     */
    @JvmField
    var preferredZhuyinMigrated = false

    // Cached switches that also depend on permissions or remote config are combined here
    @JvmStatic
    fun getBoolean(key: String): Boolean? {
        // The rules run only for keys already in booleanCache, so before initDefaults every switch
        // reads false here.
        if ( booleanCache[key] != null) {
          // Each rule combines the cached value with permissions or config. For example,
          // chatSendRecommend cached true with net permission but chAssociate false gives false. A
          // key without a rule gives null and falls back to the plain cached value.
          val  ruledValue = when(key) {
                "showSmsCode" -> {
                    //短信验证码
                    if (ImeUtils.isImeProcess) {
                        // Outside the input method process this branch always yields false,
                        // whatever is cached.
                        booleanCache[key] == true && SmsVerifyCodeChecker.isVerifyCodeProtectionOff(ModuleApp.getApp())
                    } else {
                        ModuleApp.getApp()
                        false
                    }
                }
                "chatSendRecommend" -> booleanCache[key] == true && PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager.hasNetPermission() && getBoolean("chAssociate") == true
                "careerWord","stickerRecommend","autoUpdateHotWordsSwitch" -> booleanCache[key] == true && PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager.hasNetPermission() && !FuncConfigInfo.info.isShieldEmoticonRecommend
                "vWriteScreenReadSwitch" -> booleanCache[key] == true && PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager.hasScreenReadPermission()
                "experiencePlan" -> {
                    // On the Nex variant, privacy permission stands in for net permission; the
                    // cached value and the shield flag are still required.
                    var permissions = PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager
                    var result = permissions.hasNetPermission()
                    if (ImeUtils.isNexIme()) {
                        result = permissions.hasPrivacyPermission()
                    }
                    booleanCache[key] == true && result && !FuncConfigInfo.info.isShieldExperiencePlan
                }
                "contractIdentification"->
                    if(getBoolean("voiceIdentificationContactIsClicked") == true)
                        // Only after voiceIdentificationContactIsClicked reads true does the
                        // cached value count. Until then the else branch gives the
                        // contacts-and-net permission result alone, so a cached false still reads
                        // true with both permissions.
                        booleanCache[key] == true && PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager.hasContactsPermission() && PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager.hasNetPermission()
                    else  PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager.hasContactsPermission() && PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager.hasNetPermission()
                "synchronous_auto" -> booleanCache[key] == true && PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager.hasNetPermission() && run {
                    // synchronous_auto also needs e_2.a().c() to return true; it is called only
                    // when the cached value and net permission already hold.
                    e_2.a().c()
                }
                "contactWord","contactsLexiconSwitch","contactsAssociateSwitch" -> booleanCache[key] == true && PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager.hasContactsPermission()
                "lbsWordSwitch" -> booleanCache[key] == true && PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager.hasLocationPermission()
                "spaceSelectAssociationalWord" -> booleanCache[key] == true && getBoolean("chAssociate") == true
                    "cloudInputSetting" -> booleanCache[key] == true && PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager.hasNetPermission() && !FuncConfigInfo.info.isShieldCloudWord
                else -> null
            }
            // The recursive getBoolean calls above for chAssociate and
            // voiceIdentificationContactIsClicked hit no rule, so they return their plain cached
            // values.
            return if (ruledValue != null)
                ruledValue
            else
                booleanCache[key]
        } else if (pinyinFuzzyCache[key] != null) {
            // Reached only when the key is absent from booleanCache.
            return pinyinFuzzyCache.getOrDefault(key,false)
        }
        // A key found in neither map gives false, not null.
        return false
    }
    @JvmStatic
    fun getInt(key: String): Int ? {
        // Resolved on every call, whatever the key, because the KBStyle check below needs it.
        val viewManager = ImeViewManagerApi.Provider.InstanceHolder.instanceLazy.value
        // Phone builds in classic UI always report KBStyle 0, overriding whatever intCache holds.
        if (!ImeUtils.isPadIme() && "KBStyle".equals(key) && viewManager.config.isClassicUi) {
            return  0
        }
        if (intCache[key] != null) {
            return intCache[key]
        }
        // Keys not loaded by initDefaults are read straight from the store on each call and are
        // not added to intCache.
        return MmkvStore.instance.mmkv.h( 0,key )
    }
    @JvmStatic
    fun setBoolean(key :String, value: Boolean) {
        // Keys not in booleanCache are ignored here, so a switch must first be loaded by
        // initDefaults before it can be set.
        if (booleanCache[key] != null) {
            // Writing the same value does nothing: no timestamp, no store write, no notification.
            if (booleanCache[key] != value) {
                // The modify time goes to both longCache and the store, so flushToStore keeps it
                // too.
                longCache[MiscUtils.concatTwo(key,"ModifyTime")] = System.currentTimeMillis()
                MmkvStore.instance.putLong(MiscUtils.concatTwo(key,"ModifyTime"), System.currentTimeMillis())
                booleanCache[key] = value
                MmkvStore.instance.putBoolean(key, value)
                // Notified only after both the cache and the store hold the new value.
                SettingDataWatcher.notifyDataChanged()
            }
        }
        // Runs independently of the block above; since initDefaults keeps the two maps disjoint,
        // at most one of them changes.
        if (pinyinFuzzyCache[key] != null) {
            if (pinyinFuzzyCache[key] != value) {
                longCache[MiscUtils.concatTwo(key,"ModifyTime")] = System.currentTimeMillis()
                MmkvStore.instance.putLong(MiscUtils.concatTwo(key,"ModifyTime"), System.currentTimeMillis())
                pinyinFuzzyCache[key] = value
                MmkvStore.instance.putBoolean(key, value)
                SettingDataWatcher.notifyDataChanged()
            }
        }
    }
    @JvmStatic
    fun setInt(key :String, value: Int) {
        // As with setBoolean, only keys already in intCache are updated and an unchanged value is
        // skipped.
        if (intCache[key] != null) {
            if (intCache[key] != value) {
                longCache[MiscUtils.concatTwo(key,"ModifyTime")] = System.currentTimeMillis()
                MmkvStore.instance.putLong(MiscUtils.concatTwo(key,"ModifyTime"), System.currentTimeMillis())
                intCache[key] = value
                // MmkvStore.putInt takes the value first and the key second, the reverse of
                // putBoolean and putLong.
                MmkvStore.instance.putInt(value, key)
                SettingDataWatcher.notifyDataChanged()
            }
        }
    }
    /** getBoolean with an absent value read as false. */
    @JvmStatic
    fun getBooleanValue(key: String): Boolean = getBoolean(key) == true

    /** getInt with an absent value read as 0. */
    @JvmStatic
    fun getIntValue(key: String): Int = getInt(key) ?: 0

    /**
     * Plain alias of setBoolean, with the same only-loaded-keys rule.
     */
    @JvmStatic
    fun setBooleanValue(key: String, value: Boolean) = setBoolean(key, value)

    /**
     * Another alias of setBoolean.
     */
    @JvmStatic
    fun set(key: String, value: Boolean) = setBoolean(key, value)

    /**
     * Alias of setInt.
     */
    @JvmStatic
    fun setIntValue(key: String, value: Int) = setInt(key, value)

    /** Whether keys give sound and vibration feedback (the reset to defaults turns it off). */
    @JvmStatic
    fun setKeyFeedbackEnabled(enabled: Boolean) = setBoolean("keyFeedbackEnabled", enabled)

    /**
     * Alias of getBoolean, so the permission rules apply.
     */
    @JvmStatic
    fun get(key: String): Boolean? = getBoolean(key)

    /** The caches under the names that the settings reset reads them by. */
    @JvmStatic
    val mainSettings: ConcurrentHashMap<String, Boolean>
        get() = booleanCache
    /**
     * Each getter returns the live map itself. Writes through it skip the store, the modify time
     * and SettingDataWatcher until flushToStore runs.
     */
    @JvmStatic
    val extraSettings: ConcurrentHashMap<String, Boolean>
        get() = pinyinFuzzyCache
    /**
     * Live intCache, with the same bypass as the map getters above.
     */
    @JvmStatic
    val intSettings: ConcurrentHashMap<String, Int>
        get() = intCache

    /** Set while the settings are being reset to their defaults. */
    @JvmField
    @Volatile
    var isFormatting = false

    /**
     * Rebuilds every map from the store and flushes them back.
     */
    @JvmStatic
    fun reloadSettings() = initDefaults()

    /** The pinyin fuzzy switches by key. */
    @JvmStatic
    val values: Map<String, Boolean>
        get() = pinyinFuzzyCache

    /**
     * Writes every entry of the four maps to the store, including the longCache timestamps and the
     * values initDefaults forces.
     */
    @JvmStatic
    fun flushToStore() {
        // Each key is looked up again inside the loop, and the value is asserted non-null with !!
        // before it is written.
        for (key in booleanCache.keys) {
           MmkvStore.instance.putBoolean(key, booleanCache[key]!!)
        }
        for (key in pinyinFuzzyCache.keys) {
            MmkvStore.instance.putBoolean(key, pinyinFuzzyCache[key]!!)
        }
        for (key in intCache.keys) {
            // Value before key, the argument order putInt uses.
            MmkvStore.instance.putInt(intCache[key]!!, key)
        }
        // Includes firstStartTime, which initDefaults resets to the current time on every call.
        for (key in longCache.keys) {
            MmkvStore.instance.putLong(key, longCache[key]!!)
        }
    }

    @JvmStatic
    fun setOneHandMode(leftHand:Boolean) {
        val app = ModuleApp.getApp()
        // Left hand stores 1 and anything else 0. Through setInt this takes effect only when
        // one_hand_mode is loaded, which initDefaults does.
        setInt("one_hand_mode", if (leftHand) 1 else 0)
        // Applied after the setting is cached and stored.
        NavigationBarUtils.updateOneHandMode(app, leftHand)
        val deviceStateManager = JoviDeviceStateManager.Holder.instance
        LogUtil2.logInfo("JoviDeviceStateManager", "resetOneHandCache")
        // Runs after the new mode is stored; the log above calls this a reset of the one-hand
        // cache.
        deviceStateManager.oneHandCache.setValue(-1)
    }
    @JvmStatic
    fun initDefaults() {
        // pinyinFuzzyCache is cleared further down, just before its own entries, so all four maps
        // end up rebuilt.
        booleanCache.clear()
        intCache.clear()
        longCache.clear()
        // Overwritten with the current time on every call and persisted by the final flush.
        longCache["firstStartTime"] = System.currentTimeMillis()
        booleanCache["cloudInputSetting"] = MmkvStore.instance.mmkv.d( "cloudInputSetting", true)
        booleanCache["enAssociate"] = MmkvStore.instance.mmkv.d( "enAssociate", true)
        // wordMode's second argument comes from a different MMKV instance, the one MMKV.y returns
        // for "InputPresent-session-11".
        var defaultMode = MMKV.y("InputPresent-session-11")
            .d("isSingleLetterMode", true)
        booleanCache["wordMode"] = MmkvStore.instance.mmkv.d( "wordMode", defaultMode) // 是否为单字模式 true:单字模式
        booleanCache["enInputAddSpace"] = MmkvStore.instance.mmkv.d( "enInputAddSpace", true) // 英文上屏添加空格
        booleanCache["enAddCapital"] = MmkvStore.instance.mmkv.d( "enAddCapital", false) // 英文输入时自动添加大写
        booleanCache["lockCapital"] = MmkvStore.instance.mmkv.d( "lockCapital", false) // 英文输入锁定大写
        booleanCache["showEmojiInCandidate"] = MmkvStore.instance.mmkv.d( "showEmojiInCandidate", true) // 候选词区域显示emoji表情
        booleanCache["chAssociate"] = MmkvStore.instance.mmkv.d( "chAssociate", true) // 联想输入
        booleanCache["chatSendRecommend"] = MmkvStore.instance.mmkv.d( "chatSendRecommend", true) // 	聊天发送推荐
        booleanCache["spaceSelectAssociationalWord"] = MmkvStore.instance.mmkv.d( "spaceSelectAssociationalWord", false) // 空格选择联想词汇
        booleanCache["showSmsCode"] = MmkvStore.instance.mmkv.d( "showSmsCode", true) // 短信验证码防蹭操作
        booleanCache["all_on"] = MmkvStore.instance.mmkv.d( "all_on", false)
        // When all_on reads true, default_fuzzy_condition is forced to false without reading its
        // own key; the final flush then writes that false to the store.
        if(MmkvStore.instance.mmkv.d("all_on",false)  == true){
            booleanCache["default_fuzzy_condition"] = false
        }else{
            booleanCache["default_fuzzy_condition"] = MmkvStore.instance.mmkv.d( "default_fuzzy_condition", true)
        }
        booleanCache["clipboardShieldTaoWord"] = MmkvStore.instance.mmkv.d( "clipboardShieldTaoWord", true)
        //模糊音
        pinyinFuzzyCache.clear()
        pinyinFuzzyCache["ch_c"] = MmkvStore.instance.mmkv.d( "ch_c", true) // 模糊拼音 ch-c
        pinyinFuzzyCache["sh_s"] = MmkvStore.instance.mmkv.d( "sh_s", true) // 模糊拼音 sh-s
        pinyinFuzzyCache["zh_z"] = MmkvStore.instance.mmkv.d( "zh_z", true) // 模糊拼音 zh-z
        pinyinFuzzyCache["k_g"] = MmkvStore.instance.mmkv.d( "k_g", false) // 模糊拼音 k-g
        pinyinFuzzyCache["f_h"] = MmkvStore.instance.mmkv.d( "f_h", false) // 模糊拼音 f-h
        pinyinFuzzyCache["n_l"] = MmkvStore.instance.mmkv.d( "n_l", false) // 模糊拼音 n-l
        pinyinFuzzyCache["r_l"] = MmkvStore.instance.mmkv.d( "r_l", false) // 模糊拼音 r-l
        pinyinFuzzyCache["ang_an"] = MmkvStore.instance.mmkv.d( "ang_an", true) // 模糊拼音 ang-an
        pinyinFuzzyCache["eng_en"] = MmkvStore.instance.mmkv.d( "eng_en", true) // 模糊拼音 eng-en
        pinyinFuzzyCache["ing_in"] = MmkvStore.instance.mmkv.d( "ing_in", true) // 模糊拼音 ing-in
        pinyinFuzzyCache["iang_ian"] = MmkvStore.instance.mmkv.d( "iang_ian", false) // 模糊拼音 iang-ian
        pinyinFuzzyCache["uang_uan"] = MmkvStore.instance.mmkv.d( "uang_uan", false) // 模糊拼音 uang-uan
        pinyinFuzzyCache["an_ai"] = MmkvStore.instance.mmkv.d( "an_ai", false) // 模糊拼音 an-ai
        pinyinFuzzyCache["un_ong"] = MmkvStore.instance.mmkv.d( "un_ong", false) // 模糊拼音 un-ong
        pinyinFuzzyCache["on_ong"] = MmkvStore.instance.mmkv.d( "on_ong", false) // 模糊拼音 on-ong
        pinyinFuzzyCache["un_iong"] = MmkvStore.instance.mmkv.d( "un_iong", false) // 模糊拼音 un-iong
        pinyinFuzzyCache["eng_ong"] = MmkvStore.instance.mmkv.d( "eng_ong", false) // 模糊拼音 eng-ong
        pinyinFuzzyCache["un_eng"] = MmkvStore.instance.mmkv.d( "un_eng", false) // 模糊拼音 un-eng
        pinyinFuzzyCache["hui_fei"] = MmkvStore.instance.mmkv.d( "hui_fei", false) // 模糊拼音 hui-fei
        pinyinFuzzyCache["huang_wang"] = MmkvStore.instance.mmkv.d( "huang_wang", false) // 模糊拼音 huang-wang
        pinyinFuzzyCache["feng_hong"] = MmkvStore.instance.mmkv.d( "feng_hong", false) // 模糊拼音 feng-hong
        pinyinFuzzyCache["fu_hu"] = MmkvStore.instance.mmkv.d( "fu_hu", false) // 模糊拼音 fu-hu
        //按键音
        intCache["soundScaleLast"] = MmkvStore.instance.mmkv.h(5, "soundScaleLast")
        intCache["soundScale"] = MmkvStore.instance.mmkv.h(0, "soundScale")
        intCache["vibrateScaleLast"] = MmkvStore.instance.mmkv.h(5, "vibrateScaleLast")
        intCache["smallLetterSwitch"] = MmkvStore.instance.mmkv.h(1, "smallLetterSwitch")
        intCache["vibrateScale"] = MmkvStore.instance.mmkv.h(0, "vibrateScale")
        // These two reads feed only the candidateSizeBySystem choice below and the log line;
        // candidateSize is cached again further down.
        var keyBoardSize = MmkvStore.instance.mmkv.h( 20, "candidateSize")
        var bKeyBoardSizeSystem = MmkvStore.instance.mmkv.d( "candidateSizeBySystem", false)
        LogUtil2.logInfo("IMESetting","initSettings bySystem:$bKeyBoardSizeSystem,textSize:$keyBoardSize,SystemUtils.getRomVersion():${SystemUtils.getCachedOsVersion()}")
        // On OS versions below 13.5 the second argument is false.
        if(SystemUtils.getCachedOsVersion() < 13.5f){
            booleanCache["candidateSizeBySystem"] = MmkvStore.instance.mmkv.d("candidateSizeBySystem", false)
        }else{
            // From 13.5 up, true is passed unless candidateSize differs from 20 and
            // candidateSizeBySystem read false. For example, a device on 14.0 whose candidateSize
            // reads 20 takes the true branch.
            if (keyBoardSize != 20 && !bKeyBoardSizeSystem) {
                booleanCache["candidateSizeBySystem"] = MmkvStore.instance.mmkv.d("candidateSizeBySystem", false)
            } else {
                booleanCache["candidateSizeBySystem"] = MmkvStore.instance.mmkv.d("candidateSizeBySystem", true)
            }
        }
        booleanCache["enterActionSend"] = MmkvStore.instance.mmkv.d( "enterActionSend", false) // 回车直接发送消息
        intCache["candidateSize"] = MmkvStore.instance.mmkv.h(20, "candidateSize")
        intCache["candidateSizeLevel"] = MmkvStore.instance.mmkv.h(3, "candidateSizeLevel")
        //键盘风格与布局
        booleanCache["ENNumKBSwitch"] = MmkvStore.instance.mmkv.d( "ENNumKBSwitch", false) // 英文键盘是否显示数字
        booleanCache["keyboardPopupSwitch"] = MmkvStore.instance.mmkv.d( "keyboardPopupSwitch", true) // 按键弹起
        intCache["KBStyle"] = MmkvStore.instance.mmkv.h(0, "KBStyle")
        booleanCache["game_keyboard_status"] = MmkvStore.instance.mmkv.d( "game_keyboard_status", true) // 挂载游戏键盘
        intCache["one_hand_mode"] = MmkvStore.instance.mmkv.h(0, "one_hand_mode")
        intCache["double_one_hand_mode"] = MmkvStore.instance.mmkv.h(0, "double_one_hand_mode")
        intCache["default_one_hand_position"] = MmkvStore.instance.mmkv.h(0, "default_one_hand_position")
        intCache["double_one_hand_position"] = MmkvStore.instance.mmkv.h(0, "double_one_hand_position")
        booleanCache["openBottomToolbar"] = MmkvStore.instance.mmkv.d( "openBottomToolbar", false)
        booleanCache["vMemorySwitch"] = MmkvStore.instance.mmkv.d("vMemorySwitch", false) // the about page's memory switch
        booleanCache["spiltfloat"] = MmkvStore.instance.mmkv.d( "spiltfloat", false) // 分离键盘浮动
        booleanCache["spiltpositionBar"] = MmkvStore.instance.mmkv.d( "spiltpositionBar", false)
        booleanCache["spiltbarfirstclick"] = MmkvStore.instance.mmkv.d( "spiltbarfirstclick", true)
        booleanCache["spiltbarbeenclick"] = MmkvStore.instance.mmkv.d( "spiltbarbeenclick", false)
        //手写
        booleanCache["handwritingEffect"] = MmkvStore.instance.mmkv.d( "handwritingEffect", true)
        // false is passed only when first_use_process reads false and preferredZhuyinMigrated is
        // still false. Otherwise true is passed and the result is written to the store at once.
        if (!MmkvStore.instance.mmkv.d("first_use_process", true) && !preferredZhuyinMigrated) {
            booleanCache["preferredZhuyinSwitch"] = MmkvStore.instance.mmkv.d("preferredZhuyinSwitch", false)
        } else {
            booleanCache["preferredZhuyinSwitch"] = MmkvStore.instance.mmkv.d("preferredZhuyinSwitch", true)
            MmkvStore.instance.putBoolean("preferredZhuyinSwitch", booleanCache["preferredZhuyinSwitch"]!!)
        }
        booleanCache["handwritingKeyboardSwitch"] = MmkvStore.instance.mmkv.d( "handwritingKeyboardSwitch", false) // 手写键盘开关
        intCache["handwritingRecognitionMode"] = MmkvStore.instance.mmkv.h(3, "handwritingRecognitionMode")
        intCache["handRaisingRecognitionAdapterTime"] = MmkvStore.instance.mmkv.h(0, "handRaisingRecognitionAdapterTime")
        intCache["handRaisingRecognitionTime"] = MmkvStore.instance.mmkv.h(400, "handRaisingRecognitionTime")
        intCache["handRaisingRecognitionOldTime"] = MmkvStore.instance.mmkv.h(-1, "handRaisingRecognitionOldTime")
        intCache["handRaisingRecognitionModify"] = MmkvStore.instance.mmkv.h(1, "handRaisingRecognitionModify")
        intCache["handwritingColor"] = MmkvStore.instance.mmkv.h(0, "handwritingColor")
        intCache["handwritingThickness"] = MmkvStore.instance.mmkv.h(1, "handwritingThickness")
        intCache["handwritingNewThickness"] = MmkvStore.instance.mmkv.h(0, "handwritingNewThickness")
        //语音
        // Migrates the old voice symbol setting (0 -> 1, 1 -> 3, otherwise 4) to the new key
        var settingEnable = MmkvStore.instance.mmkv.h( -1, "voiceSymbolSettingNew")
        // The new key at 0 or below, including -1 when it reads nothing different, starts the
        // migration; any positive value skips it.
        if(settingEnable<=0){
            val oldSetting =MmkvStore.instance.mmkv.h( -1, "voiceSymbolSetting")
            settingEnable = 4
            // With no old value the new key gets 4 directly and the old key is left as it is.
            if(oldSetting ==-1){
                MmkvStore.instance.putInt(4, "voiceSymbolSettingNew")
            }else {
                // The old key is read a second time here and mapped. For example, an old 1 becomes
                // 3 in the new key, and the old key is set to -1, so a later call that reads the
                // old key as -1 takes the branch above.
                val storedSetting =MmkvStore.instance.mmkv.h( -1, "voiceSymbolSetting")
                if (storedSetting == 0) {
                    settingEnable = 1
                }else if(storedSetting == 1){
                    settingEnable = 3
                }
                MmkvStore.instance.putInt(-1, "voiceSymbolSetting")
                MmkvStore.instance.putInt(settingEnable, "voiceSymbolSettingNew")
            }
        }
        // settingEnable is passed here, so a fresh migration's result is cached even within this
        // call.
        intCache["voiceSymbolSettingNew"] = MmkvStore.instance.mmkv.h(settingEnable, "voiceSymbolSettingNew")
        //语言
        val language = VoiceConfig.Language.DEFAULT.type
        intCache["voiceLanguageSetting"] = MmkvStore.instance.mmkv.h(language, "voiceLanguageSetting")

        // bKeyBoardSizeSystem is reused: from here on it is true on Nex or Pad builds and serves
        // as useOffLineVoice's second argument.
        bKeyBoardSizeSystem = (ImeUtils.isNexIme() ||  ImeUtils.isPadIme() )
        booleanCache["useOffLineVoice"] = MmkvStore.instance.mmkv.d( "useOffLineVoice", bKeyBoardSizeSystem) // 离线语音
        booleanCache["speech_correct"] = MmkvStore.instance.mmkv.d( "speech_correct", true)// 语音纠错
        booleanCache["contractIdentification"] = MmkvStore.instance.mmkv.d( "contractIdentification", true)// 联系人识别
        booleanCache["voiceIdentification"] = MmkvStore.instance.mmkv.d( "voiceIdentification", false) //语音识别
        booleanCache["K_VOICE_IDENTIFICATION_IS_OPERATION"] = MmkvStore.instance.mmkv.d( "K_VOICE_IDENTIFICATION_IS_OPERATION", false) //语音识别是否发生过交互
        booleanCache["K_VOICE_IDENTIFICATION_UPGRADE_DIALOG_RESULT"] = MmkvStore.instance.mmkv.d( "K_VOICE_IDENTIFICATION_UPGRADE_DIALOG_RESULT", false) //语音识别升级弹窗结果
        booleanCache["voiceIdentificationContactIsClicked"] = MmkvStore.instance.mmkv.d( "voiceIdentificationContactIsClicked", false) //是否点击过联系人识别开关
        booleanCache["longClickSpaceVoiceToText"] = MmkvStore.instance.mmkv.d( "longClickSpaceVoiceToText", true)
        booleanCache["voiceOfflineOpenIsShown"] = MmkvStore.instance.mmkv.d( "voiceOfflineOpenIsShown", false) //语音第一次离线识别提示
        booleanCache["voicePhoneV2UnCompatibleShown"] = MmkvStore.instance.mmkv.d( "voicePhoneV2UnCompatibleShown", false)
        booleanCache[ "OfflineDownloadIsShown"] = MmkvStore.instance.mmkv.d( "OfflineDownloadIsShown", false) //语音离线安装提示
        longCache[ "DOWNLOAD_SHOW_TIME"] = MmkvStore.instance.getLong( "DOWNLOAD_SHOW_TIME")
        //词库更新
        longCache[ "silent_update_all"] = MmkvStore.instance.getLong( "silent_update_all")
        longCache[ "blackDict_internval"] = MmkvStore.instance.getLong( "blackDict_internval")
        longCache[ "hotDict_internval"] = MmkvStore.instance.getLong( "hotDict_internval")
        longCache[ "funcConfig_internval"] = MmkvStore.instance.getLong( "funcConfig_internval")
        //开关
        booleanCache[ "contactsLexiconSwitch"] = MmkvStore.instance.mmkv.d( "contactsLexiconSwitch",true)
        booleanCache[ "lbsLexiconSwitch"] = MmkvStore.instance.mmkv.d( "lbsLexiconSwitch",true)
        booleanCache[ "contactsAssociateSwitch"] = MmkvStore.instance.mmkv.d( "contactsAssociateSwitch",true)
        booleanCache[ "autoUpdateHotWordsSwitch"] = MmkvStore.instance.mmkv.d( "autoUpdateHotWordsSwitch",true)
        booleanCache[ "careerWord"] = MmkvStore.instance.mmkv.d( "careerWord",true)
        booleanCache[ "lbsWordSwitch"] = MmkvStore.instance.mmkv.d( "lbsWordSwitch", true)
        booleanCache[ "synchronous_auto"] = MmkvStore.instance.mmkv.d( "synchronous_auto",true)
        booleanCache[ "vWriteScreenReadSwitch"] = MmkvStore.instance.mmkv.d( "vWriteScreenReadSwitch",false)
        booleanCache[ "vOfflineToAiCreation"] = MmkvStore.instance.mmkv.d( "vOfflineToAiCreation",false)
        //更新
        intCache["updateCheckCount"] = MmkvStore.instance.mmkv.h(0, "updateCheckCount")
        intCache["updateShowNotifyCount"] = MmkvStore.instance.mmkv.h(0, "updateShowNotifyCount")
        intCache["updateVersionCode"] = MmkvStore.instance.mmkv.h(0, "updateVersionCode")
        intCache["lastCheckedUpdateVersionCode"] = MmkvStore.instance.mmkv.h(0, "lastCheckedUpdateVersionCode")
        longCache[ "updateLastCheckTime"] = MmkvStore.instance.getLong( "updateLastCheckTime")
        longCache[ "firstUseTime"] = MmkvStore.instance.getLong( "firstUseTime")
        booleanCache[ "quick_phrase_is_first_query"] = MmkvStore.instance.mmkv.d( "quick_phrase_is_first_query",true)
        booleanCache[ "badcaseSwitch"] = MmkvStore.instance.mmkv.d( "badcaseSwitch",true)
        //用户体验计划
        booleanCache[ "experiencePlan"] = MmkvStore.instance.mmkv.d( "experiencePlan",true)
        booleanCache[ "checkNotificationPermission"] = MmkvStore.instance.mmkv.d( "checkNotificationPermission",false)
        //实时图片
        intCache["real_time_picture"] = MmkvStore.instance.mmkv.h(-1, "real_time_picture")
        intCache["tip_real_time_picture_first_time"] = MmkvStore.instance.mmkv.h(0, "tip_real_time_picture_first_time")
        intCache["real_time_picture_show"] = MmkvStore.instance.mmkv.h(1, "real_time_picture_show")
        val isEnabled = MmkvStore.instance.mmkv.d( "accessibility_enable", false)
        // The autosend switch takes the stored accessibility_enable value as its second argument.
        booleanCache["k_autosendemojicb"] = MmkvStore.instance.mmkv.d( "k_autosendemojicb", isEnabled)
        intCache["sticker_click_count"] = MmkvStore.instance.mmkv.h(0, "sticker_click_count")
        booleanCache[ "rt_picture_show_close_view"] = MmkvStore.instance.mmkv.d( "rt_picture_show_close_view",false)
        intCache["rt_picture_server_version"] = MmkvStore.instance.mmkv.h(0, "rt_picture_server_version")
        // 10 * 1024 * 1024 is 10485760.
        intCache["rt_picture_send_cache"] = MmkvStore.instance.mmkv.h(10 * 1024 * 1024, "rt_picture_send_cache")
        longCache[ "rt_picture_cache_time"] = MmkvStore.instance.getLong( "rt_picture_cache_time")
        // Both are forced rather than read, so the final flush overwrites any stored
        // auto_send_picture and wx_send_type on every call.
        booleanCache[ "auto_send_picture"] = false
        intCache[ "wx_send_type"] = 0
        //表情推荐
        booleanCache[ "stickerRecommend"] = MmkvStore.instance.mmkv.d( "stickerRecommend",true)
        booleanCache[ "douhaojuhaopage"] = MmkvStore.instance.mmkv.d( "douhaojuhaopage",true)
        booleanCache[ "fangpage"] = MmkvStore.instance.mmkv.d( "fangpage",true)
        booleanCache[ "jianhaopage"] = MmkvStore.instance.mmkv.d( "jianhaopage",true)
        //主题
        intCache["isShowOnCustomeSkinPage"] = MmkvStore.instance.mmkv.h(0, "isShowOnCustomeSkinPage")
        booleanCache[ "skin_animation_enable"] = MmkvStore.instance.mmkv.d( "skin_animation_enable",true)
        intCache["skin_animation_count_panel_show"] = MmkvStore.instance.mmkv.h(0, "skin_animation_count_panel_show")
        intCache["skin_hashcode"] = MmkvStore.instance.mmkv.h(0, "skin_hashcode")
        //翻译键盘开关
        intCache["k_fast_translate_switch"] = MmkvStore.instance.mmkv.h(0, "k_fast_translate_switch")
        intCache["translate_language"] = MmkvStore.instance.mmkv.h(1, "translate_language")
        intCache["k_float_spilt_first"] = MmkvStore.instance.mmkv.h(-1, "k_float_spilt_first")
        booleanCache[ "k_rtp_share_tencent"] = MmkvStore.instance.mmkv.d( "k_rtp_share_tencent",false)
        booleanCache[ "k_rtp_share_tencent_face_detail"] = MmkvStore.instance.mmkv.d( "k_rtp_share_tencent_face_detail",false)
        booleanCache[ "k_rtp_share_send_tencent"] = MmkvStore.instance.mmkv.d( "k_rtp_share_send_tencent",false)
        booleanCache[ "real_time_picture_show_keyboard_change"] = MmkvStore.instance.mmkv.d( "real_time_picture_show_keyboard_change",false)
        //其他特殊逻辑
        var isfold = DeviceUtils.isFoldable()
        intCache["inputmethodLocalMode"] = MmkvStore.instance.mmkv.h(0, "inputmethodLocalMode")
        booleanCache[ "contactWord"] = MmkvStore.instance.mmkv.d( "contactWord",true)
        booleanCache["separateKBSwitch"] =  MmkvStore.instance.mmkv.d( "separateKBSwitch", isfold)
        booleanCache["traditionalInput"] = MmkvStore.instance.mmkv.d( "traditionalInput", false) // 繁/简
        booleanCache["kb_style_move_skin"] = MmkvStore.instance.mmkv.d( "kb_style_move_skin", false)
        //外接键盘
        intCache["external_keyboard_started"] = MmkvStore.instance.mmkv.h(-1, "external_keyboard_started")
        intCache["external_keyboard_type_started"] = MmkvStore.instance.mmkv.h(0, "external_keyboard_type_started")
        intCache["external_virtual_keyboard_type_started"] = MmkvStore.instance.mmkv.h(1, "external_virtual_keyboard_type_started")
        booleanCache[ "wuBiPyMixture"] = MmkvStore.instance.mmkv.d( "wuBiPyMixture", true)
        booleanCache[ "wuBiRecallSuffix"] = MmkvStore.instance.mmkv.d( "wuBiRecallSuffix", true)
        booleanCache[ "fourCodeOnlyAutoOnScreen"] = MmkvStore.instance.mmkv.d( "fourCodeOnlyAutoOnScreen", true)
        booleanCache[ "fifthCodeFirstChoiceOnScreen"] = MmkvStore.instance.mmkv.d( "fifthCodeFirstChoiceOnScreen", true)
        intCache["hasEnterWubiSchemeSetting"] = MmkvStore.instance.mmkv.h(0, "hasEnterWubiSchemeSetting")
        intCache["wubiVersion"] = MmkvStore.instance.mmkv.h(0, "wubiVersion")
        // shuangpinVersion and dual_micro_config pass 0 and -1 as their first arguments, the same
        // kind of argument the other h calls take.
        intCache[ "shuangpinVersion"] = MmkvStore.instance.mmkv.h( (0).toInt(),"shuangpinVersion") // 当前双拼方案
        intCache["keyMappingTipsSwitch"] = MmkvStore.instance.mmkv.h(1, "keyMappingTipsSwitch")
        intCache["hasSetShuangpinSchemeSetting"] = MmkvStore.instance.mmkv.h(0, "hasSetShuangpinSchemeSetting")
        intCache[ "dual_micro_config"] = MmkvStore.instance.mmkv.h( (-1).toInt(),"dual_micro_config") // 默认-1

        //刷新所有
        flushToStore()
        // Read through getBoolean after the flush. openBottomToolbar has no rule there, so its
        // cached value decides whether first_raise_mode is stored as true.
        if (getBoolean("openBottomToolbar") == true) {
            MmkvStore.instance.putBoolean("first_raise_mode", true)
        }
        //刷新times
        MmkvStore.instance.putInt( (0).toInt(),"showTimesOnScrollBarPy9")
        MmkvStore.instance.putInt( (0).toInt(),"showTimesOnScrollBarBIHUA")
        MmkvStore.instance.putInt( (0).toInt(),"showTimesOnScrollBarNUM")
        MmkvStore.instance.putInt( (0).toInt(),"showTimesOnScrollBarHWHalf")
        MmkvStore.instance.putInt( (0).toInt(),"showTimesOnScrollBarHWFull")
    }

}
