/*
 * Turns the current input-method state into short codes for statistics reports. Stateless helpers
 * read the current present from PresentManager, the editor from IMEService or ImeController,
 * stored settings and the keyboard view config, then map them to numeric or string codes.
 * Unmatched values fall back to "UnKnow", "0", -1 or the raw input. getShuangpinScheme builds on
 * getCurrentPresentCategory, which uses getCurrentPresentType and mapEmojiPresentType, so the
 * emoji keyboard remapping reaches all three. Nothing is cached except the fixed packageIdMap, so
 * each call reflects the state at that moment.
 */
package app.analytics

import android.util.ArrayMap
import engine.result.CoreEngine
import engine.result.EngineRequest
import app.handwrite.present.HwBaseInputPresent
import app.ime.english.EnglishBasePresent
import app.input.keys.PinyinBasePresent
import ime.present.ImeController
import ime.present.Present
import ime.present.PresentManager
import app.service.WordDataServiceHolder
import keyboard.BlueImeSettings
import app.text.TextSession
import app.util2.PipWindowUtils
import com.vivo.ai.ime.main.IMEService
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBarReporter
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolItemType
import ime.config2.ImeViewManagerApi

object InputStatUtils {

    /**
     * Codes are assigned in order from "0" to "30". The open and close split-keyboard items share
     * "30", and any index not listed, such as KEYBOARD_STYLE, yields "UnKnow".
     */
    fun mapToolCode(type: Int): String {
        return when (type) {
            ToolItemType.TOOL_BOX.index -> "0"
            ToolItemType.KEYBOARD_HIDE.index -> "1"
            ToolItemType.EMOJI.index -> "2"
            ToolItemType.KEYBOARD_SELECT.index -> "3"
            ToolItemType.VOICE.index -> "4"
            ToolItemType.CLIPBOARD.index -> "5"
            ToolItemType.TEXT_EDITOR.index -> "6"
            ToolItemType.QUICK_PHRASES.index -> "7"
            ToolItemType.QUICK_TRANSLATE.index -> "8"
            ToolItemType.SKIN.index -> "9"
            ToolItemType.DICT_DOWNLOAD.index -> "10"
            ToolItemType.V_WRITE.index -> "11"
            ToolItemType.LIVE_TEXT.index -> "12"
            ToolItemType.KEYBOARD_ADJUST.index -> "13"
            ToolItemType.RAISE_MODE.index -> "14"
            ToolItemType.KEY_FEEDBACK.index -> "15"
            ToolItemType.ONE_HANDED_MODE.index -> "16"
            ToolItemType.FLOAT_KEYBOARD.index -> "17"
            ToolItemType.GAME_KEYBOARD.index -> "18"
            ToolItemType.MECHANICAL_SKIN.index -> "19"
            ToolItemType.REAL_TIME_PICTURE.index -> "20"
            ToolItemType.NIGHT_MODE.index -> "21"
            ToolItemType.TRADITIONAL_INPUT.index -> "22"
            ToolItemType.SWIPE_UP_INPUT.index -> "23"
            ToolItemType.KEYBOARD_WRITE.index -> "24"
            ToolItemType.MODE_SELECT.index -> "25"
            ToolItemType.ACCOUNT_SYN.index -> "26"
            ToolItemType.HELP_FEEDBACK.index -> "27"
            ToolItemType.CUSTOM_TOOL_BAR.index -> "28"
            ToolItemType.MORE_SETTING.index -> "29"
            ToolItemType.SPLIT_KEYBOARD.index, ToolItemType.SPLIT_KEYBOARD_CLOSE.index -> "30"
            else -> "UnKnow"
        }
    }

    /**
     * This uses a numbering separate from mapToolCode, and codes repeat: CLIPBOARD and
     * QUICK_TRANSLATE both give "1", and so on down to KEYBOARD_WRITE sharing "10" with
     * ACCOUNT_SYN. It also matches two ThemeType indices. Branches are tested top to bottom, so an
     * index equal to several constants gets the first branch's code.
     */
    fun mapToolStatCode(type: Int): String {
        return when (type) {
            ToolItemType.CLIPBOARD.index -> "1"
            ToolItemType.TEXT_EDITOR.index -> "2"
            ToolItemType.QUICK_PHRASES.index -> "3"
            ToolItemType.KEYBOARD_STYLE.index -> "4"
            ToolItemType.LIVE_TEXT.index -> "5"
            ToolItemType.KEYBOARD_ADJUST.index -> "6"
            ToolItemType.KEY_FEEDBACK.index -> "7"
            ToolItemType.NIGHT_MODE.index -> "8"
            ToolItemType.MODE_SELECT.index -> "9"
            ToolItemType.ACCOUNT_SYN.index -> "10"
            ToolItemType.HELP_FEEDBACK.index -> "11"
            ToolItemType.CUSTOM_TOOL_BAR.index -> "12"
            ToolItemType.EMOJI.index -> "14"
            ToolItemType.KEYBOARD_SELECT.index -> "15"
            ToolItemType.VOICE.index -> "16"
            ToolItemType.V_WRITE.index -> "17"
            ToolItemType.MORE_SETTING.index -> "0"
            ToolItemType.QUICK_TRANSLATE.index -> "1"
            ToolItemType.RAISE_MODE.index -> "2"
            ToolItemType.ONE_HANDED_MODE.index -> "3"
            ToolItemType.FLOAT_KEYBOARD.index -> "4"
            ToolItemType.REAL_TIME_PICTURE.index -> "5"
            ToolBarReporter.ThemeType.NIGHT_THEME.index -> "6"
            ToolBarReporter.ThemeType.FOLLOW_SYSTEM_NIGHT_MODE.index -> "7"
            ToolItemType.TRADITIONAL_INPUT.index -> "8"
            ToolItemType.SWIPE_UP_INPUT.index -> "9"
            ToolItemType.KEYBOARD_WRITE.index -> "10"
            else -> "UnKnow"
        }
    }

    /**
     * This is an exact lookup in packageIdMap. A package with no entry is returned unchanged, so
     * results mix numeric codes and raw package names.
     */
    fun mapPackageId(pkg: String): String {
        return packageIdMap[pkg] ?: pkg
    }

    /**
     * An empty code from the word data service is reported as "0".
     */
    fun getCareerWordFileCode(): String {
        val code = WordDataServiceHolder.wordDataService.getCurrentCareerWordFileCode()
        return if (code.isEmpty()) "0" else code
    }

    /**
     * A null session flag is reported as "0".
     */
    fun getCurrentFlagCode(): String {
        return TextSession.getInstance().flag ?: "0"
    }

    /**
     * While the full-candidate present is showing, this reports the present type recorded before
     * it instead of the current one. That previous type is not passed through the emoji remapping.
     */
    fun getCurrentPresentCategory(): Int {
        val current = getCurrentPresentType()
        val mgr = PresentManager.getInstance()
        return if (mgr.isFullCandidatePresent) mgr.previousPresentType else current
    }

    /**
     * Matching is by prefix, so any package starting with either string gets "1" or "2". Other
     * packages are returned raw rather than looked up in packageIdMap, and a missing service or
     * editor gives "unknow".
     */
    fun getCurrentAppCode(): String {
        val editorInfo = IMEService.getInstance()?.currentInputEditorInfo
        val pkg = editorInfo?.packageName ?: "unknow"
        return when {
            pkg.startsWith("com.tencent.mm") -> "1"
            pkg.startsWith("com.tencent.mobileqq") -> "2"
            else -> pkg
        }
    }

    /**
     * The emoji keyboard choice is folded in here, so callers see 19 or 27 instead of 9 when an
     * alternate emoji keyboard is set.
     */
    fun getCurrentPresentType(): Int {
        val present = PresentManager.getInstance().currentPresent
        return mapEmojiPresentType(present)
    }

    /**
     * Returns the same value as getCurrentPresentType.
     */
    fun getDefaultPresentType(): Int = getCurrentPresentType()

    /**
     * Only category 42 with the scheme setting marked as set gets a scheme; both early exits
     * return 0. Stored versions 0 to 7 are shifted up by one, so version 3 gives 4 and 0 is left
     * for the early exits. Any other stored value gives -1.
     */
    fun getShuangpinScheme(): Int {
        val presentCategory = getCurrentPresentCategory()
        if (presentCategory != 42) return 0
        val isSet = SettingCache.getInt("hasSetShuangpinSchemeSetting") != 0
        if (!isSet) return 0
        return when (ImeSettings.getInstance().getIntValue("shuangpinVersion")) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 6
            6 -> 7
            7 -> 8
            else -> -1
        }
    }

    /**
     * Returns 0 when there is no service or editor. If bit 0x40000000 of imeOptions is set, the
     * result is 1 whatever the action. Otherwise it is the low eight bits, so imeOptions
     * 0x10000003 gives 3.
     */
    fun getEditorActionType(): Int {
        val inputService = ImeController.getInstance().inputMethodService ?: return 0
        val editorInfo = inputService.currentInputEditorInfo ?: return 0
        val action = editorInfo.imeOptions
        return if (action and 0x40000000 != 0) 1 else action and 0xFF
    }

    /**
     * Values 0 to 7 pass through unchanged. Anything else, negatives included, collapses to 0; for
     * example, 9 gives 0.
     */
    fun normalizeLevel(level: Int): Int {
        return when (level) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 5
            6 -> 6
            7 -> 7
            else -> 0
        }
    }

    /**
     * A focused picture-in-picture window wins and gives 3. Mode 6 is returned as is, without the
     * split check. For other modes, a split layout maps split position -1, 0 and 1 to 7, 8 and 9,
     * so mode 0 split at position 1 gives 9. An unknown position or a non-split layout returns the
     * mode itself.
     */
    fun getKeyboardModeType(): Int {
        val config = ImeViewManagerApi.getInstance().config
        return if (config.isPipMode && PipWindowUtils.isPipModeFocused()) {
            3
        } else if (config.mode != 6) {
            val current = config.mode
            when {
                config.isSplitLayout() -> when (config.splitPosition.value) {
                    -1 -> 7
                    0 -> 8
                    1 -> 9
                    else -> current
                }
                else -> current
            }
        } else {
            config.mode
        }
    }

    /**
     * English, pinyin and present type 4 ask the engine for the current query code with
     * requestSync and count its characters, with a null code counting as 0. A handwriting present
     * counts 1, and any other present counts 0.
     */
    fun getQueryLength(present: Present): Int {
        return when {
            present is EnglishBasePresent ||
                present is PinyinBasePresent ||
                present.presentType == 4 -> {
                CoreEngine.getInstance().requestSync(EngineRequest.QUERY_CODE, null).queryCode.orEmpty().length
            }
            present is HwBaseInputPresent -> 1
            else -> 0
        }
    }

    /**
     * Only present type 9 is remapped, by the emoji keyboard setting: 1 gives 19, 2 gives 27, and
     * 0 or any other value keeps 9.
     */
    fun mapEmojiPresentType(present: Present): Int {
        val type = present.presentType
        if (type != 9) return type
        return when (BlueImeSettings.getInstance().getEmojiKeyboardType()) {
            0 -> type
            1 -> 19
            2 -> 27
            else -> type
        }
    }

    // Maps an app package name to its report code.
    val packageIdMap: ArrayMap<String, String> = ArrayMap<String, String>().apply {
        // Codes 1 to 104 follow insertion order with no gaps. The first two match the prefix codes
        // in getCurrentAppCode.
        put("com.tencent.mm", "1")
        put("com.tencent.mobileqq", "2")
        put("com.ss.android.ugc.aweme", "3")
        put("com.smile.gifmaker", "4")
        put("com.xunmeng.pinduoduo", "5")
        put("com.eg.android.AlipayGphone", "6")
        put("com.taobao.taobao", "7")
        put("com.baidu.searchbox", "8")
        put("com.kugou.android", "9")
        put("com.tencent.qqlive", "10")
        put("com.qiyi.video", "11")
        put("com.kuaishou.nebula", "12")
        put("com.tencent.tmgp.sgame", "13")
        put("com.tencent.mtt", "14")
        put("com.jifen.qukan", "15")
        put("com.tencent.karaoke", "16")
        put("com.snda.wifilocating", "17")
        put("com.ss.android.article.news", "18")
        put("com.tencent.qqmusic", "19")
        put("com.jm.video", "20")
        put("com.ss.android.ugc.live", "21")
        put("com.netease.cloudmusic", "22")
        put("com.ss.android.article.video", "23")
        put("com.tencent.tmgp.pubgmhd", "24")
        put("com.UCMobile", "25")
        put("com.happyelements.AndroidAnimal", "26")
        put("com.sina.weibo", "27")
        put("com.songwo.pig", "28")
        put("com.immomo.momo", "29")
        put("com.autonavi.minimap", "30")
        put("com.vivo.hybrid", "31")
        put("com.ss.android.article.lite", "32")
        put("com.youku.phone", "33")
        put("com.ximalaya.ting.android", "34")
        put("com.sankuai.meituan", "35")
        put("com.hunting.matrix_callershow", "36")
        put("com.alibaba.android.rimet", "37")
        put("com.android.phone", "38")
        put("com.jingdong.app.mall", "39")
        put("com.baidu.homework", "40")
        put("com.kmxs.reader", "41")
        put("tv.danmaku.bili", "42")
        put("com.hunting.matrix_showcaller", "43")
        put("com.tencent.weishi", "44")
        put("com.tencent.news", "45")
        put("cn.xuexi.android", "46")
        put("com.baidu.haokan", "47")
        put("org.xianliao", "48")
        put("com.vivo.game", "49")
        put("com.dragon.read", "50")
        put("com.sdu.didi.gsui", "51")
        put("com.baidu.BaiduMap", "52")
        put("com.vivo.simplelauncher", "53")
        put("com.p1.mobile.putong", "54")
        put("com.ss.android.ugc.aweme.lite", "55")
        put("com.meta.xyx", "56")
        put("com.qsmy.walkmonkey", "57")
        put("com.android.server.telecom", "58")
        put("com.minitech.miniworld.vivo", "59")
        put("com.le123.ysdq", "60")
        put("com.campmobile.snowcamera", "61")
        put("cn.wps.moffice_eng", "62")
        put("com.taobao.idlefish", "63")
        put("com.cashtoutiao", "64")
        put("com.duowan.kiwi", "65")
        put("com.yuncheapp.android.pearl", "66")
        put("cn.kuwo.player", "67")
        put("com.sankuai.meituan.dispatch.homebrew", "68")
        put("com.cootek.smartdialer", "69")
        put("tv.pps.mobile", "70")
        put("com.taobao.qianniu", "71")
        put("com.hunantv.imgo.activity", "72")
        put("com.wuba", "73")
        put("com.achievo.vipshop", "74")
        put("com.lechuan.mdwz", "75")
        put("com.vivo.abe", "76")
        put("com.qqgame.hlddz", "77")
        put("com.xingin.xhs", "78")
        put("com.shoujiduoduo.duoshow", "79")
        put("air.tv.douyu.android", "80")
        put("com.tencent.android.qqdownloader", "81")
        put("com.sankuai.meituan.dispatch.crowdsource", "82")
        put("cn.soulapp.android", "83")
        put("com.tencent.wework", "84")
        put("cn.youth.news", "85")
        put("com.tencent.tmgp.cf", "86")
        put("com.baidu.netdisk", "87")
        put("com.sdu.didi.psnger", "88")
        put("com.tencent.qqpimsecure", "89")
        put("com.tencent.tmgp.speedmobile", "90")
        put("com.qileyx.ddz.vivo", "91")
        put("me.ele", "92")
        put("com.mt.mtxx.mtxx", "93")
        put("com.vivo.space", "94")
        put("com.lechuan.midunovel", "95")
        put("com.zenmen.palmchat", "96")
        put("me.yidui", "97")
        put("com.ss.android.ugc.livelite", "98")
        put("cn.xiaochuankeji.tieba", "99")
        put("com.cootek.crazyreader", "100")
        put("com.moji.mjweather", "101")
        put("com.yundongquan.sya", "102")
        put("com.unionpay", "103")
        put("com.lemon.faceu", "104")
    }
}
