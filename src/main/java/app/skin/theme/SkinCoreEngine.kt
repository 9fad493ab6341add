/*
 * Holds the skin in use as a parsed theme (mThemeParse) with a load state guarded by sStateLock: 0
 * after cleanThemeCache, 1 while switchTheme works, 2 once the theme is ready. Style, sound, area,
 * animation and component lookups, and the theme type checks, resolve against the current input
 * region and return null or false until the state is 2. switchTheme normalizes the target path and
 * tries three sources in turn: the in-memory ThemeCache slot, then a ThemeParse snapshot stored in
 * MMKV, then a parse from file handed to ThemeParseCallback. The cache and snapshot routes finish
 * in changedSkinByKVOrCache, which marks the theme loaded, notifies observers, stores the theme id
 * and rebuilds mAlexBean. Alex marks (alex type, volume, vibration) are kept in MMKV under keys
 * built from the theme path and the enableSkin flag, and two older key formats are migrated on
 * read.
 */
package app.skin.theme

import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.collection.ArrayMap

import ime.background.AlexBean
import app.handwrite2.TaskRunnable as AlexCacheRunnable
import appcontext.AppContextHolder
import base.BaseModule
import base.ServiceLocator
import app.callback.StatusCallback
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.framework.VBootInitTask
import com.vivo.ai.ime.main.MainTaskRunnable
import com.vivo.ai.ime.main.StartupTask
import com.vivo.ai.ime.main.widget.TaskRunnable
import com.vivo.ai.ime.module.api.skin.AlexMark
import com.vivo.ai.ime.module.api.skin.SkinBitmapCache
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.SkinSoundPaths
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AreaAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.ComponentAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.SoundAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.module.api.skin.attribute.theme.ThemeInfo
import com.vivo.ai.ime.skin.skincore.dataparse.ParseConfig.ThemeSource
import com.vivo.ai.ime.skin.skincore.dataparse.ThemeParse

import debug.SkinDebug
import executor.TaskExecutor
import app.threading.HandlerHub
import skin.image.SkinImageResolver
import ime.config2.ImeViewManagerApi
import keyboard.SkinKeyType
import media.ToolsManager
import util.path.MiscUtils
import app.util3.ImeUtils
import skincache.SkinResourceCache
import skincopy.SkinCopier
import skinhelper.SkinCoreHelper
import com.vivo.ai.ime.setting.manager.SkinVersionManager
import lexicon.task.LexiconTask
import app.storage.MmkvStore
import themeid.SkinListener
import com.vivo.ai.ime.skin.itheme.content.SkinRequest
import skindb.SkinDatabase
import themeid.SkinEngineService
import app.skin.theme.SkinUpgrader
import keyboard.BlueImeSettings
import app.util2.CandidateEmojiCache
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.PerfTrace
import app.util2.SystemPropertyUtils
import app.util2.SystemUtils
import vibrator2.VibratorHelper

import java.io.File

class SkinCoreEngine : BaseModule(), SkinEngineService, SkinListener  {

    /**
     * Theme whose styles every lookup reads. Query methods read it without taking sStateLock.
     * switchTheme and cleanThemeCache replace it.
     */
    @Volatile
    @JvmField
    var mThemeParse: ThemeParse? = null
    /**
     * 0 after cleanThemeCache, 1 while switchTheme runs, 2 once a theme is usable. Change it only
     * through setLoadState so the retry counters are reset with it.
     */
    @Volatile
    @JvmField
    var loadState = 0

    /**
     * Normalized path of the most recent switchTheme call. Together with state 1, it makes a
     * second request for the same path return at once while the first is still loading.
     */
    @JvmField
    var lastSwitchPath: String? = null
    /**
     * One shared instance, so init and copyBBkPreview can cancel a pending run with
     * removeCallbacks before they post it again.
     */
    @JvmField
    val preloadTask: StartupTask = StartupTask(24)
    /**
     * Limits how many times loadAllStyle logs a "loading" early return, at most 5 per load cycle.
     * It does not change the null result. setLoadState sets it back to 5 whenever the state leaves
     * 2.
     */
    @JvmField
    var mLoadAllStyleRetries: Int = 5
    /**
     * The same log limit as mLoadAllStyleRetries, for loadStyle.
     */
    @JvmField
    var mLoadStyleRetries: Int = 5
    /**
     * Built by loadMediaCache from the stored mark. While it is null, saveAlexType,
     * updateAlexCache and the bean steps of the reset methods do nothing.
     */
    @JvmField
    var mAlexBean: AlexBean? = null

    /** The resources that the loaded skin keeps (see SkinService.release). */
    val handle: SkinResourceCache
        get() = SkinResourceCache.Holder.instance
    /**
     * Used by updateSystemColor to deliver notifyListeners on the main thread.
     */
    @JvmField
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    companion object {
        // Region passed to every SkinCoreHelper lookup. It is static, so a region set through one
        // instance applies to all lookups.
        @JvmField
        var inputRegion: SkinKeyType? = null
        // Guards loadState, the check-and-set at the start of switchTheme, and the clearing of
        // ThemeCache in cleanThemeCache.
        @JvmField
        val sStateLock: Any = Any()
        // Serializes reads of the four theme snapshots in tryLoadThemeFromKV against their removal
        // in cleanThemeKv.
        @JvmField
        val sThetmeKvLock: Any = Any()

        // Key under which the alex type is stored per theme. For a path that isMachinePath
        // rejects, with enableSkin true, the result is "alex_type_tag-normal-yes". For an accepted
        // path P with enableSkin false, it is "alex_type_tag-P-no".
        @JvmStatic
        fun buildAlexTag(path: String?, enableSkin: Boolean): String {
            val builder = StringBuilder("alex_type_tag")
            if (SkinSoundPaths.isMachinePath(path)) {
                builder.append("-").append(path)
            } else {
                builder.append("-normal")
            }
            builder.append(if (enableSkin) "-yes" else "-no")
            return builder.toString()
        }

        // Returns a stored ThemeParse snapshot for path, or null. A snapshot is used only when
        // enableSkin is false, path is built-in or machine, the path exists on disk, and the
        // snapshot's own path equals path. switchTheme passes its isChangeAlex here, so changing
        // alex always skips the snapshots.
        @JvmStatic
        fun tryLoadThemeFromKV(path: String, enableSkin: Boolean): ThemeParse? {
            var parse: ThemeParse? = null
            if (!enableSkin && (SkinSoundPaths.isBuiltInTheme(path) || SkinSoundPaths.isMachinePath(path))) {
                val isContains = kotlin.text.SkinHelper.skinPathExists(AppContextHolder.TaskSchedulerInstance!!, path)
                if (isContains) {
                    val index: Int
                    // Picks one snapshot slot per theme family. For example,
                    // "skin/blur/dark/theme_info.json" gives slot 1 (the blur key), and a path
                    // with neither prefix gives slot 2 (the other key).
                    index = when {
                        path.contains("skin/default") -> 0
                        path.contains("skin/blur") -> 1
                        else -> 2
                    }
                    when (index) {
                        0 -> {
                            // The read is done under sThetmeKvLock so it cannot interleave with
                            // cleanThemeKv removing the same key.
                            val kvParse = synchronized(sThetmeKvLock) { MmkvStore.instance.store.getObject("KEY_THEME_PARSE_DEFAULT", ThemeParse::class.java, null) }
                            // A slot holds only one theme of its family, so a snapshot of
                            // skin/default/dark is rejected when skin/default/normal is asked for.
                            if (kvParse != null && path == kvParse.getPath()) {
                                LogUtil2.logInfo("SkinCoreEngine", "tryLoadThemeFromKV Theme from sDefault KV path = " + kvParse.getPath())
                                parse = ThemeCache.validate(kvParse)
                            }
                        }
                        1 -> {
                            val kvParse = synchronized(sThetmeKvLock) { MmkvStore.instance.store.getObject("KEY_THEME_PARSE_BLUR", ThemeParse::class.java, null) }
                            if (kvParse != null && path == kvParse.getPath()) {
                                LogUtil2.logInfo("SkinCoreEngine", "tryLoadThemeFromKV Theme from sBlur KV path = " + kvParse.getPath())
                                parse = ThemeCache.validate(kvParse)
                            }
                        }
                        2 -> {
                            val kvParse = synchronized(sThetmeKvLock) { MmkvStore.instance.store.getObject("KEY_THEME_PARSE_OTHER", ThemeParse::class.java, null) }
                            if (kvParse != null && path == kvParse.getPath()) {
                                LogUtil2.logInfo("SkinCoreEngine", "tryLoadThemeFromKV Theme from sOther KV path = " + kvParse.getPath())
                                parse = ThemeCache.validate(kvParse)
                            }
                        }
                        3 -> {
                            val kvParse = synchronized(sThetmeKvLock) { MmkvStore.instance.store.getObject("KEY_THEME_PARSE_AI", ThemeParse::class.java, null) }
                            if (kvParse != null && path == kvParse.getPath()) {
                                LogUtil2.logInfo("SkinCoreEngine", "tryLoadThemeFromKV Theme from sAi KV path = " + kvParse.getPath())
                                parse = ThemeCache.validate(kvParse)
                            }
                        }
                    }
                }
            }
            return parse
        }

        // Drops all cached skin resources: it posts StartupTask(25) to the work handler, evicts
        // the image and sound caches, the skin bitmap cache and the candidate emoji cache, then
        // clears the SkinImageResolver sets.
        @JvmStatic
        fun clearThemeCaches() {
            val mgr = HandlerHub.Holder.instance
            mgr.getWorkHandler().post(StartupTask(25))
            val cache = SkinResourceCache.Holder.instance
            try {
                val imageCache = cache.imageCache
                // The size checks skip eviction of caches that are empty or absent.
                if (imageCache != null && imageCache.size() > 0) {
                    cache.imageCache.evictAll()
                }
                val soundCache = cache.soundCache
                if (soundCache != null && soundCache.size() > 0) {
                    cache.soundCache.evictAll()
                }
                SkinBitmapCache.cache.evictAll()
                CandidateEmojiCache.cache.evictAll()
            }catch (ignored: Exception){}
            SkinImageResolver.clearSets()
        }
    }

    /**
     * darkMode is ignored; the same default color is returned for both modes.
     */
    override fun getSystemDefaultColor(darkMode: Boolean): Int {
        return SkinStyleBuilder.getDefaultThemeColor()
    }

    override fun getSystemColorMode(): Int {
        return SkinStyleBuilder.getSystemColorMode()
    }

    override fun getSystemPrimaryColor(darkMode: Boolean): Int {
        return SkinStyleBuilder.getSystemPrimaryColor(darkMode)
    }

    /**
     * Matches by path prefix once a theme is loaded. "skin/default/normal/..." gives true here,
     * while "skin/default/dark/..." gives false here and true in isDarkTheme.
     */
    override fun isDefaultTheme(): Boolean {
        if (!isLoadState(2) || mThemeParse == null) {
            return false
        }
        val path = mThemeParse!!.getPath()
        return path != null && path.startsWith("skin/default/normal")
    }

    override fun isDarkTheme(): Boolean {
        if (!isLoadState(2) || mThemeParse == null) {
            return false
        }
        val path = mThemeParse!!.getPath()
        return path != null && path.startsWith("skin/default/dark")
    }

    /**
     * updateSystemColor applies system colors only when this returns true.
     */
    override fun isDefaultOrDarkOrBlur(): Boolean {
        return isDefaultTheme() || isDarkTheme() || isBlurTheme()
    }

    /**
     * Uses contains, not startsWith, so the marker may appear anywhere in the path. Every AI dark
     * theme is also an AI theme.
     */
    override fun isAiTheme(): Boolean {
        if (!isLoadState(2) || mThemeParse == null) {
            return false
        }
        val path = mThemeParse!!.getPath()
        return path != null && path.contains("skin/ai")
    }

    override fun isAiDarkTheme(): Boolean {
        if (!isLoadState(2) || mThemeParse == null) {
            return false
        }
        val path = mThemeParse!!.getPath()
        return path != null && path.contains("skin/ai/dark")
    }

    override fun isMachineTheme(): Boolean {
        // This is read from SkinVersionManager rather than mThemeParse, so it does not depend on loadState.
        val currentSkin = SkinVersionManager.instance.getCurrentSkin()
        return if (currentSkin == null || TextUtils.isEmpty(currentSkin.path)) {
            false
        } else SkinSoundPaths.isMachinePath(currentSkin.path)
    }

    /**
     * An iTheme is one whose ThemeInfo type is "1". A loaded theme without ThemeInfo gives false.
     */
    override fun isITheme(): Boolean {
        if (!isLoadState(2) || mThemeParse == null) {
            return false
        }
        val themeInfo = mThemeParse!!.getThemeInfo() ?: return false
        return "1" == themeInfo.getmThemeType()
    }

    /**
     * True when the theme id is "2" or the theme type is "6"; either one is enough.
     */
    override fun isCustomTheme(): Boolean {
        if (!isLoadState(2) || mThemeParse == null) {
            return false
        }
        val themeInfo = mThemeParse!!.getThemeInfo() ?: return false
        return "2" == themeInfo.getmThemeId() || "6" == themeInfo.getmThemeType()
    }

    /**
     * Delegates the test to SkinSoundPaths.isSdcardPath on the loaded path; gives false before
     * loading.
     */
    override fun isSdcardSkin(): Boolean {
        return if (!isLoadState(2) || mThemeParse == null) {
            false
        } else {
            val path = mThemeParse!!.getPath()
            SkinSoundPaths.isSdcardPath(path)
        }
    }

    override fun isDrawBgSupported(): Boolean {
        if (!isLoadState(2) || mThemeParse == null) {
            return false
        }
        val themeInfo = mThemeParse!!.getThemeInfo()
        return themeInfo != null && themeInfo.supportDrawBg()
    }

    /**
     * Uses contains, so "skin/blur/dark" themes are blur themes too. updateSystemColor treats them
     * like default themes.
     */
    override fun isBlurTheme(): Boolean {
        if (!isLoadState(2) || mThemeParse == null) {
            return false
        }
        val path = mThemeParse!!.getPath()
        return path != null && path.contains("skin/blur")
    }

    override fun isBlurDarkTheme(): Boolean {
        if (!isLoadState(2) || mThemeParse == null) {
            return false
        }
        val path = mThemeParse!!.getPath()
        return path != null && path.contains("skin/blur/dark")
    }

    /**
     * Unlike the blur and AI checks, this one requires the path to start with "skin/game".
     */
    override fun isGameTheme(): Boolean {
        if (!isLoadState(2) || mThemeParse == null) {
            return false
        }
        val path = mThemeParse!!.getPath()
        return path != null && path.startsWith("skin/game")
    }

    /**
     * Reads the flag from ThemeInfo; a loaded theme without ThemeInfo gives false.
     */
    override fun isBuildInSupported(): Boolean {
        if (!isLoadState(2) || mThemeParse == null) {
            return false
        }
        val themeInfo = mThemeParse!!.getThemeInfo()
        return themeInfo != null && themeInfo.supportBuildIn()
    }

    override fun isNeedAdjust(): Boolean {
        if (!isLoadState(2) || mThemeParse == null) {
            return false
        }
        val themeInfo = mThemeParse!!.getThemeInfo()
        return themeInfo != null && themeInfo.isNeedAdjust()
    }

    /**
     * Switches to a new alex type. It does nothing without a bean or when the type is unchanged.
     * Otherwise it loads the stored mark for the target type, persists it, updates the bean and
     * the sound and vibrator managers, refreshes the alex caches, and posts VBootInitTask with the
     * previous type.
     */
    override fun saveAlexType(targetAlexType: Int, enableSkin: Boolean) {
        if (mAlexBean == null || mAlexBean!!.getAlexType() == targetAlexType) {
            return
        }
        val preAlexType = mAlexBean!!.getAlexType()
        val alexBean = mAlexBean!!
        // An explicit type skips the stored-type lookup in getAlexMark and loads the mark kept for
        // that type under the current theme.
        val mark = getAlexMark(targetAlexType, enableSkin)
        val deviceState = JoviDeviceStateManager.Holder.instance
        if (!deviceState.isInputSoundEnabled()) {
            // Volume and vibration are zeroed before saveAlexMarkToKV, so the stored mark keeps 0
            // while device input sound or vibration is off.
            mark.volume = 0
        }
        if (!deviceState.isInputVibratorEnabled()) {
            mark.vibration = 0
        }
        saveAlexMarkToKV(enableSkin, mark)
        alexBean.setAlexType(mark.alexType)
        ToolsManager.getSoundManager().saveSoundVolume(mark.volume)
        ToolsManager.getVibratorManager().saveVibrator(mark.vibration)
        LogUtil2.logInfo("SkinCoreEngine", "saveAlexMarkByAlex mark = $mark, enableSkin = $enableSkin, targetAlexType = $targetAlexType")
        updateAlexCache(false)
        HandlerHub.Holder.instance.getWorkHandler().post(VBootInitTask(preAlexType, 5))
    }

    /**
     * -1 without a bean, the same value that getAlexMark reads as "use the stored type".
     */
    override fun getAlexType(): Int {
        val bean = mAlexBean
        return if (bean != null) bean.getAlexType() else -1
    }

    override fun saveSoundVolume(volume: Int, enableSkin: Boolean) {
        // The KV keys come from getThemePath, which is null until a theme is loaded, so the mark
        // is stored only in state 2. The sound manager is updated in every case.
        if (isLoadState(2)) {
            LogUtil2.logInfo("SkinCoreEngine", "saveAlexMarkBySound enableSkin = $enableSkin, volume = $volume")
            val alexMark = getAlexMark(-1, enableSkin)
            alexMark.volume = volume
            saveAlexMarkToKV(enableSkin, alexMark)
        }
        ToolsManager.getSoundManager().saveSoundVolume(volume)
    }

    override fun saveVibrator(level: Int, enableSkin: Boolean) {
        // Same rule as saveSoundVolume: the mark is stored only once a theme is loaded, while the
        // vibrator manager always gets the level.
        if (isLoadState(2)) {
            LogUtil2.logInfo("SkinCoreEngine", "saveAlexMarkByVibrator enableSkin = $enableSkin, strong = $level")
            val alexMark = getAlexMark(-1, enableSkin)
            alexMark.vibration = level
            saveAlexMarkToKV(enableSkin, alexMark)
        }
        ToolsManager.getVibratorManager().saveVibrator(level)
    }

    /**
     * Finds the sound of the component's style. Landscape uses the land style map and falls back
     * to the portrait map when the landscape entry has no sound. Orientation comes from the
     * device-state landscape value, unlike loadAllStyle.
     */
    override fun loadSound(componentName: String?): SoundAttribute? {
        var soundAttribute: SoundAttribute?
        if (isLoading() || TextUtils.isEmpty(componentName) || mThemeParse == null) {
            soundAttribute = null
        } else {
            var all = false
            val styleMap: Map<String, CombinationStyle>
            val hardwareConfig = JoviDeviceStateManager.Holder.instance.landscapeValue
            if (hardwareConfig.getValue()) {
                all = true
                styleMap = mThemeParse!!.getTotalLandStyleMap()
            } else {
                styleMap = mThemeParse!!.getTotalStyleMap()
            }
            // findStyleKey chooses the map key for the region and component; the style is then
            // read straight from the map.
            val styleKey = SkinCoreHelper.findStyleKey(mThemeParse, inputRegion, componentName, styleMap)
            val style = styleMap[styleKey]
            soundAttribute = style?.getmSoundAttribute()
            // The portrait retry runs only after a landscape miss, so a component missing from the
            // land map still gets its portrait sound.
            if (all && null == soundAttribute) {
                val portraitStyleMap = mThemeParse!!.getTotalStyleMap()
                val portraitStyleKey = SkinCoreHelper.findStyleKey(mThemeParse, inputRegion, componentName, portraitStyleMap)
                val portraitStyle = portraitStyleMap[portraitStyleKey]
                soundAttribute = portraitStyle?.getmSoundAttribute()
            }
        }
        return soundAttribute
    }

    /**
     * Same landscape-then-portrait lookup as loadSound, done through SkinCoreHelper.findComponent.
     */
    override fun loadComponent(componentName: String?): ComponentAttribute? {
        if (isLoading() || TextUtils.isEmpty(componentName) || mThemeParse == null) {
            LogUtil2.logInfo("SkinCoreEngine", "loadAttribute loading return")
            return null
        }
        var all = false
        var attribute: ComponentAttribute? = null
        val styleMap: Map<String, CombinationStyle>
        val hardwareConfig = JoviDeviceStateManager.Holder.instance.landscapeValue
        if (hardwareConfig.getValue()) {
            all = true
            styleMap = mThemeParse!!.getTotalLandStyleMap()
        } else {
            styleMap = mThemeParse!!.getTotalStyleMap()
        }
        attribute = SkinCoreHelper.findComponent(mThemeParse, inputRegion, componentName, styleMap)
        if (all && null == attribute) {
            val portraitStyleMap = mThemeParse!!.getTotalStyleMap()
            attribute = SkinCoreHelper.findComponent(mThemeParse, inputRegion, componentName, portraitStyleMap)
        }
        return attribute
    }

    /**
     * Same landscape-then-portrait lookup, done through SkinCoreHelper.findArea. Before loading or
     * for an empty name it gives null.
     */
    override fun loadArea(componentName: String?): AreaAttribute? {
        var attribute: AreaAttribute?
        if (isLoading() || TextUtils.isEmpty(componentName) || mThemeParse == null) {
            attribute = null
        } else {
            var all = false
            val styleMap: Map<String, CombinationStyle>
            val hardwareConfig = JoviDeviceStateManager.Holder.instance.landscapeValue
            if (hardwareConfig.getValue()) {
                all = true
                styleMap = mThemeParse!!.getTotalLandStyleMap()
            } else {
                styleMap = mThemeParse!!.getTotalStyleMap()
            }
            attribute = SkinCoreHelper.findArea(mThemeParse, inputRegion, componentName, styleMap)
            if (all && null == attribute) {
                val portraitStyleMap = mThemeParse!!.getTotalStyleMap()
                attribute = SkinCoreHelper.findArea(mThemeParse, inputRegion, componentName, portraitStyleMap)
            }
        }
        return attribute
    }

    /**
     * Same landscape-then-portrait lookup, done through SkinCoreHelper.findStyle. An early return
     * is logged only while mLoadStyleRetries is above zero.
     */
    override fun loadStyle(componentName: String?): StyleAttribute? {
        if (isLoading() || TextUtils.isEmpty(componentName) || mThemeParse == null) {
            if (mLoadStyleRetries > 0) {
                // The counter only limits logging, to 5 lines per load cycle; setLoadState
                // restores it.
                mLoadStyleRetries--
                LogUtil2.logInfo("SkinCoreEngine", "loadStyle loading return")
            }
            return null
        }
        var all = false
        var attribute: StyleAttribute? = null
        val styleMap: Map<String, CombinationStyle>
        val hardwareConfig = JoviDeviceStateManager.Holder.instance.landscapeValue
        if (hardwareConfig.getValue()) {
            all = true
            styleMap = mThemeParse!!.getTotalLandStyleMap()
        } else {
            styleMap = mThemeParse!!.getTotalStyleMap()
        }
        attribute = SkinCoreHelper.findStyle(mThemeParse, inputRegion, componentName, styleMap)
        if (all && null == attribute) {
            val portraitStyleMap = mThemeParse!!.getTotalStyleMap()
            attribute = SkinCoreHelper.findStyle(mThemeParse, inputRegion, componentName, portraitStyleMap)
        }
        return attribute
    }

    /**
     * Same landscape-then-portrait lookup, done through SkinCoreHelper.findAnimation, with no
     * logging on the early return.
     */
    override fun loadAnimation(componentName: String?): AnimationAttribute? {
        if (isLoading() || TextUtils.isEmpty(componentName) || mThemeParse == null) {
            return null
        }
        var all = false
        var attribute: AnimationAttribute? = null
        val styleMap: Map<String, CombinationStyle>
        val hardwareConfig = JoviDeviceStateManager.Holder.instance.landscapeValue
        if (hardwareConfig.getValue()) {
            all = true
            styleMap = mThemeParse!!.getTotalLandStyleMap()
        } else {
            styleMap = mThemeParse!!.getTotalStyleMap()
        }
        attribute = SkinCoreHelper.findAnimation(mThemeParse, inputRegion, componentName, styleMap)
        if (all && null == attribute) {
            val portraitStyleMap = mThemeParse!!.getTotalStyleMap()
            attribute = SkinCoreHelper.findAnimation(mThemeParse, inputRegion, componentName, portraitStyleMap)
        }
        return attribute
    }

    /**
     * Returns the whole combined style for a component. Orientation is read from the
     * ImeViewManager config here, not from device state as in the other lookups.
     */
    override fun loadAllStyle(componentName: String?): CombinationStyle? {
        if (isLoading() || TextUtils.isEmpty(componentName) || mThemeParse == null) {
            if (mLoadAllStyleRetries > 0) {
                mLoadAllStyleRetries--
                LogUtil2.logInfo("SkinCoreEngine", "loadAllStyle loading return")
            }
            return null
        }
        var all = false
        var result: CombinationStyle? = null
        val styleMap: Map<String, CombinationStyle>
        val imeViewManager = ImeViewManagerApi.Holder.instance.value
        val config = imeViewManager.getConfig()
        if (config.isLandscape) {
            all = true
            styleMap = mThemeParse!!.getTotalLandStyleMap()
        } else {
            styleMap = mThemeParse!!.getTotalStyleMap()
        }
        result = SkinCoreHelper.findAllStyle(mThemeParse, inputRegion, componentName, styleMap)
        if (all && null == result) {
            val portraitStyleMap = mThemeParse!!.getTotalStyleMap()
            result = SkinCoreHelper.findAllStyle(mThemeParse, inputRegion, componentName, portraitStyleMap)
        }
        return result
    }

    /**
     * Writes the companion field, so the region applies to every later lookup through any
     * instance.
     */
    override fun setInputRegion(skinKeyType: SkinKeyType?) {
        inputRegion = skinKeyType
    }

    override fun getInputRegion(): SkinKeyType? {
        return inputRegion
    }

    /**
     * Not gated by the load state: it returns the map of whatever parse is held, even while
     * loading.
     */
    override fun getTotalStyleMap(): Map<String, CombinationStyle>? {
        return mThemeParse?.getTotalStyleMap()
    }

    /**
     * Observers are kept under one key; notifyListeners reads that key and calls each
     * StatusCallback.
     */
    override fun addSkinChangeObserver(callback: StatusCallback) {
        addObserver("KEY_SKIN_CHANGE_OBSERVER", callback)
    }

    override fun removeSkinChangeObserver(callback: StatusCallback) {
        removeObserver("KEY_SKIN_CHANGE_OBSERVER", callback)
    }

    /**
     * Removing the callback before postDelayed leaves only one pending preload, 3000 ms after the
     * latest init. MainTaskRunnable(19) is posted at once.
     */
    override fun init() {
        val hubInstance = HandlerHub.Holder.instance
        hubInstance.workHandler.removeCallbacks(this.preloadTask)
        hubInstance.workHandler.postDelayed(this.preloadTask, 3000L)
        hubInstance.getWorkHandler().post(MainTaskRunnable(19))
    }

    /**
     * Only paths with "/normal" or "/dark" qualify. "skin/default/normal/theme_info.json" is
     * checked as "skin/default/dark/theme_info.json". A path already containing "/dark" is
     * unchanged by replace, so it checks itself.
     */
    override fun supportDarkTheme(): Boolean {
        val targetSkinPath = getThemePath() ?: return false
        if (!targetSkinPath.contains("/normal") && !targetSkinPath.contains("/dark")) {
            return false
        }
        val darkSkinPath = targetSkinPath.replace("/normal", "/dark")
        return kotlin.text.SkinHelper.skinPathExists(AppContextHolder.TaskSchedulerInstance!!, darkSkinPath)
    }

    /**
     * formType 0 applies system colors. Any other value counts as a reset, which first restores
     * fixed voice and quick-setting colors. It acts only on default, dark or blur themes where
     * system colors are supported.
     */
    fun updateSystemColor(formType: Int) {
        val isReset = formType != 0
        try {
            if (mThemeParse == null || !isDefaultOrDarkOrBlur() || !SystemUtils.isSystemColorSupported()) {
                return
            }

            if (isReset && !SystemUtils.isSystemColorDefault()) {
                val tmpThemeParse = mThemeParse!!
                // One of two fixed hex strings is chosen by whether the loaded theme is dark, and
                // used for both voice style colors and the quick-setting styles.
                val defaultColorHex = if (SkinManager.getSkinApi().isDarkTheme()) "579CF8" else "006FFF"
                SkinStyleBuilder.applyStyleMap(tmpThemeParse, SkinStyleBuilder.buildVoiceStyles(defaultColorHex, defaultColorHex))
                SkinStyleBuilder.applyStyleMap(tmpThemeParse, SkinStyleBuilder.buildQuickSettingStyles(defaultColorHex))
            }

            // Both values default to -1 when absent. Nothing is applied when the system mode is 0,
            // the stored mode is 0 and no primary color was ever stored.
            val kvColorMode = MmkvStore.instance.store.getInt(-1, "system_color_mode")
            val kvPrimaryColor = MmkvStore.instance.store.getInt(-1, "system_primary_color")
            if (SkinStyleBuilder.getSystemColorMode() == 0 && kvColorMode == 0 && kvPrimaryColor == -1) {
                return
            }

            // For example, system mode 1 with stored mode 1 and equal primary colors is unchanged.
            // A reset call (formType 1) still applies, because isColorModeChanged is true for any
            // system mode other than 0.
            val isColorChanged = !(SkinStyleBuilder.getSystemColorMode() == kvColorMode && SkinStyleBuilder.getSystemPrimaryColor(true) == kvPrimaryColor)
            val isColorModeChanged = isReset && SkinStyleBuilder.getSystemColorMode() != 0
            if (!isColorChanged && !isColorModeChanged) {
                return
            }

            SkinStyleBuilder.applySystemColorTheme(mThemeParse!!)
            // Observers get the same formType, on the main thread, after the colors are written
            // into the parse.
            mainHandler.post { notifyListeners(formType) }
        }catch (exception: Exception) {
            LogUtil2.logError("SkinCoreEngine", "onSystemColorChanged $exception")
        }
    }

    override fun applySystemTheme() {
        updateSystemColor(0)
    }

    /**
     * Null unless loaded. Many KV keys are derived from this value, so they differ before and
     * after loading.
     */
    override fun getThemePath(): String? {
        if (!isLoadState(2) || mThemeParse == null) {
            return null
        }
        return mThemeParse!!.getPath()
    }

    /**
     * Marks the engine unloaded, releases every cached ThemeParse and clears both the cache map
     * and the current theme under sStateLock. The next switchTheme must then load from a KV
     * snapshot or from file.
     */
    override fun cleanThemeCache() {
        LogUtil2.logInfo("SkinCoreEngine", "cleanThemeCache")
        synchronized(sStateLock) {
            setLoadState(0)
            val cacheMap: ArrayMap<Int, ThemeParse> = ThemeCache.Holder.instance.cache
            for (theme in cacheMap.values) {
                theme.release()
            }
            cacheMap.clear()
            mThemeParse = null
        }
        SkinBitmapCache.cache.evictAll()
        clearThemeCaches()
    }

    override fun cleanThemeKv() {
        LogUtil2.logInfo("SkinCoreEngine", "cleanThemeKv")
        // All four snapshot keys are removed, including the AI one that tryLoadThemeFromKV never
        // selects.
        synchronized(sThetmeKvLock) {
            MmkvStore.instance.remove("KEY_THEME_PARSE_DEFAULT")
            MmkvStore.instance.remove("KEY_THEME_PARSE_BLUR")
            MmkvStore.instance.remove("KEY_THEME_PARSE_OTHER")
            MmkvStore.instance.remove("KEY_THEME_PARSE_AI")
        }
    }

    /**
     * Copies the mark stored for enableSkin false to the enableSkin true keys, removes the IME
     * resources in the theme resource directory, then stores the theme id.
     */
    override fun enableAlexSkin() {
        LogUtil2.logInfo("SkinCoreEngine", "enableAlexSkin called")
        var appendPackage = false

        // 保存当前Mark到KV
        saveAlexMarkToKV(true, getAlexMark(-1, false))

        // 删除 IThemeRes 下的IME主题资源
        val targetPath = getThemePath()
        // Skipped when no theme is loaded, or when the loaded theme lives inside that directory
        // itself.
        if (null != targetPath && !targetPath.contains("/data/bbkcore/bbkthemeres")) {
            val builder = StringBuilder("/data/bbkcore/bbkthemeres")
            // A non-empty user id becomes a subdirectory; an empty one adds nothing.
            builder.append(if (TextUtils.isEmpty(SystemUtils.getUserId())) "" else "/" + SystemUtils.getUserId())

            val context: Context = AppContextHolder.TaskSchedulerInstance!!
            // Reads a boolean meta-data flag from the named theme app's manifest. A missing
            // package or missing meta-data gives false.
            val isSupportInputskinNex = try {
                val applicationInfoTheme =
                    context.packageManager.getApplicationInfo("com.bbk.theme", PackageManager.GET_META_DATA)
                val metaDataTheme = applicationInfoTheme?.metaData
                if (metaDataTheme != null) metaDataTheme.getBoolean("themeres.support.inputskin.nex") else false
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }

            if (!isSupportInputskinNex) {
                // 检查 themeres.support.inputskin.nex 为false，再检查 foldable 标记
                val isSupportInputskinNexFoldable = try {
                    val applicationInfoTheme =
                        context.packageManager.getApplicationInfo("com.bbk.theme", PackageManager.GET_META_DATA)
                    val metaDataTheme = applicationInfoTheme?.metaData
                    if (metaDataTheme != null)
                        metaDataTheme.getBoolean("themeres.support.inputskin.nex.foldable") else false
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
                // The package subdirectory is added when either of the two meta-data flags is
                // true.
                if (isSupportInputskinNexFoldable) {
                    appendPackage = true
                }
            } else {
                appendPackage = true
            }

            // For user id "0" with appendPackage true, this yields
            // "<base>/0/<packageName>/inputmethod/". With appendPackage false, it is
            // "<base>/0/inputmethod/".
            val iThemePath = builder.append(if (appendPackage) "/" + ImeUtils.packageName else "")
                .append("/inputmethod/").toString()

            LogUtil2.logInfo("SkinCoreEngine", "deleteIThemeDir, targetPath= $targetPath, iThemePath = $iThemePath")
            // The deletion runs on TaskExecutor through TaskRunnable(path, 3), so the theme id
            // below may be stored before the directory is gone.
            TaskExecutor.execute(TaskRunnable(iThemePath, 3))
        }

        saveThemeIdToDB(true)
    }

    /**
     * Writes two entries: the alex type under the theme's alex tag, which getAlexMark reads for
     * type -1, and the full mark under the version-2 data tag for that type.
     */
    fun saveAlexMarkToKV(enableSkin: Boolean, mark: AlexMark) {
        // 记录某个具体主题下的AlexType
        val kvDataTag1 = buildAlexTag(getThemePath(), enableSkin)
        MmkvStore.instance.putInt(mark.alexType, kvDataTag1)

        // 记录AlexType, 音量，震动强弱
        val kvDataTag = buildDataTag(mark.alexType, enableSkin, false, true)
        MmkvStore.instance.putObject(kvDataTag, mark)

        LogUtil2.logInfo("SkinCoreEngine", "saveAlexMarkToKV save alexTag=$kvDataTag1, alex=${mark.alexType}," +
                "save dataTag=$kvDataTag, data=$mark")
    }

    /**
     * Example, for a path that isMachinePath rejects: type 0, enableSkin true, version2 gives
     * "alex_data_tag-normal-default-yes-version2". Type 0 with isFive and no version2 gives
     * "alex_data_tag-normal-default-five-yes". Every nonzero type maps to "-machine", so all of
     * them share one key per theme and flag.
     */
    fun buildDataTag(alexType: Int, enableSkin: Boolean, isFive: Boolean, isVersion2: Boolean): String {
        val builder = StringBuilder("alex_data_tag")
        val themePath = getThemePath()
        if (SkinSoundPaths.isMachinePath(themePath)) {
            builder.append("-")
            builder.append(themePath)
        } else {
            builder.append("-normal")
        }
        if (alexType == 0) {
            builder.append("-default")
            if (isFive) {
                builder.append("-five")
            }
        } else {
            builder.append("-machine")
        }
        builder.append(if (enableSkin) "-yes" else "-no")
        if (isVersion2) {
            builder.append("-version2")
        }
        return builder.toString()
    }

    /**
     * Loads the mark for a type, with -1 meaning the type stored for the current theme. Three keys
     * are checked in this order: version-2, then plain, then "five". If none exists, a default is
     * built. A plain or "five" mark is rewritten under the version-2 key.
     */
    fun getAlexMark(alexType: Int, enableSkin: Boolean): AlexMark {
        var targetType = alexType
        val themePath = getThemePath()
        val isMachine = SkinSoundPaths.isMachinePath(themePath)
        if (targetType == -1) {
            val alexTag = buildAlexTag(themePath, enableSkin)
            var defaultAlex = 0
            // A machine theme's own alex type is the default; otherwise it is 0.
            if (isMachine) {
                val info = android.support.v4.media.StringLogHelper.currentTheme(SkinManager.apiGroup)
                if (info != null) {
                    defaultAlex = info.getmSkinAlextype()
                }
            }
            // The stored type for this theme and flag wins over the default.
            targetType = MmkvStore.instance.store.getInt(defaultAlex, alexTag)
            LogUtil2.logInfo("SkinCoreEngine", "loadKVAlexMark load alexTag=$alexTag, alex=$targetType, defaultAlex=$defaultAlex")
        }
        val newKey = buildDataTag(targetType, enableSkin, false, true)
        val oldKey = buildDataTag(targetType, enableSkin, true, false)
        val oldKey2 = buildDataTag(targetType, enableSkin, false, false)
        val oldValue: AlexMark? = MmkvStore.instance.store.getObject(oldKey, AlexMark::class.java, null)
        val oldValue2: AlexMark? = MmkvStore.instance.store.getObject(oldKey2, AlexMark::class.java, null)
        var newValue: AlexMark? = MmkvStore.instance.store.getObject(newKey, AlexMark::class.java, null)
        // Nothing stored under any key: a fresh mark is built and returned without being saved.
        if (oldValue == null && oldValue2 == null && newValue == null) {
            val defaultMark = AlexMark()
            defaultMark.alexType = targetType
            // Machine themes take volume and vibration from their ThemeInfo, using the default
            // fields when the type is 0. Without ThemeInfo the mark keeps its constructor values.
            if (isMachine) {
                val info = android.support.v4.media.StringLogHelper.currentTheme(SkinManager.apiGroup)
                if (info != null) {
                    if (targetType != 0) {
                        defaultMark.volume = info.getmSkinVolume()
                        defaultMark.vibration = info.getmSkinVibration()
                    } else {
                        defaultMark.volume = info.getmSkinDefaultVolume()
                        defaultMark.vibration = info.getmSkinDefaultVibration()
                    }
                }
            } else {
                AlexMark.applyDefault(defaultMark)
            }
            LogUtil2.logInfo("AlexMark", "loadDefaultAlexMark mark=$defaultMark")
            defaultMark.alexType = targetType
            newValue = defaultMark
        } else if (newValue != null) {
            newValue.alexType = targetType
        } else if (oldValue2 != null) {
            // A plain legacy mark is moved unchanged to the version-2 key.
            oldValue2.alexType = targetType
            saveAlexMarkToKV(enableSkin, oldValue2)
            newValue = oldValue2
        } else {
            val legacyMark = oldValue!!
            // 旧数据的震动等级需要换算到新的范围
            if (DeviceUtils.isVibrationSupported(AppContextHolder.TaskSchedulerInstance!!)) {
                // Examples: level 3 becomes 6 and level 5 becomes 10. On devices where
                // isVibrationSupported is false, the level is kept as stored.
                legacyMark.vibration = legacyMark.vibration * 2 % 11
            }
            legacyMark.alexType = targetType
            saveAlexMarkToKV(enableSkin, legacyMark)
            newValue = legacyMark
        }
        LogUtil2.logInfo("SkinCoreEngine",
                "loadKVAlexMark themePath=" + themePath + " enableSkin=" + enableSkin + " targetType=" + targetType + " oldKey=" + oldKey
                + " oldValue=" + oldValue + " oldKey2=" + oldKey2 + " oldValue2=" + oldValue2 + " newKey=" + newKey + " newValue=" + newValue)
        // Every branch above assigns newValue, so the non-null assertion holds.
        return newValue!!
    }

    /**
     * Stores the theme id only when resetKey is true, a theme is held, and its id is non-empty.
     * Machine themes are always stored as "-100".
     */
    fun saveThemeIdToDB(resetKey: Boolean) {
        if (!resetKey || mThemeParse == null) {
            return
        }

        val themeInfo = mThemeParse!!.getThemeInfo() ?: return
        var themeId = "0"
        if (!TextUtils.isEmpty(themeInfo.getmThemeId())) {
            themeId = if (themeInfo.getmThemeId() != null) themeInfo.getmThemeId() else "0"
        }else {
            return
        }
        if (SkinSoundPaths.isMachinePath(mThemeParse!!.getPath())) {
            themeId = "-100"
        }

        LogUtil2.logInfo("SkinCoreEngine", "saveThemeIdToDB themeId = $themeId")
        // Writes when the flag is false, or when the theme is neither default nor dark. After id
        // "9" sets the flag, default and dark themes skip the write. The next other theme writes
        // again and clears the flag unless its id is also "9".
        if (!MmkvStore.instance.store.getBoolean("KEY_THEME_ID_TO_CHANGE", false) || !isDefaultTheme() && !isDarkTheme()) {
            val isNewTheme = themeId == "9"
            MmkvStore.instance.putBoolean("KEY_THEME_ID_TO_CHANGE", isNewTheme)
            // The registered SkinEngineService must also implement SkinListener, as this class
            // does.
            val listener = ServiceLocator.Holder.instance.getService(SkinEngineService::class.java) as SkinListener
            listener.saveThemeId(themeId)
        }
    }

    /**
     * A request that another app wrote to the skin provider (kept in its table), applied as its cmd
     * says: "theme" switches to the theme that its data names (a skin's folder), "night" to the dark
     * (data "1") or the light version of the theme in use, where it has both.
     */
    override fun handleRequest(request: SkinRequest) {
        LogUtil2.logInfo("SkinCoreEngine", "handleRequest $request")
        // The empty fallback is never switched to: before loading, supportDarkTheme returns false,
        // so "night" does nothing.
        val path = getThemePath() ?: ""
        when (request.cmd) {
            "theme" -> switchTheme(request.content, true, false, false)
            "night" -> if (supportDarkTheme()) {
                // "skin/default/normal/theme_info.json" with data "1" goes to the ".../dark/..."
                // path. Any other data replaces "/dark" with "/normal".
                switchTheme(if (request.content == "1") path.replace("/normal", "/dark") else path.replace("/dark", "/normal"), true, false, false)
            }
        }
    }

    /** Keeps the id of the theme in use as the skin provider's "theme_id" row, where other apps read it. */
    override fun saveThemeId(themeId: String) {
        // Delete-then-insert keeps at most one "theme_id" row. When no database is returned,
        // nothing is written.
        val db = SkinDatabase.getInstance(AppContextHolder.TaskSchedulerInstance!!) ?: return
        db.delete("skin", "cmd = ?", arrayOf("theme_id"))
        db.insert("skin", null, ContentValues().apply { put("cmd", "theme_id"); put("subcmd", ""); put("data", themeId) })
    }

    override fun loadSoundResource() {
        LogUtil2.logInfo("SkinCoreEngine", "loadSoundResource called")
        // LexiconTask(5, this) runs on the work handler, after loadMediaCache has set up the bean.
        HandlerHub.Holder.instance.getWorkHandler().post(LexiconTask(5, this))
    }

    /**
     * Applies the system color styles to the held parse; does nothing when no theme is held.
     */
    override fun applySkinReset() {
        if (mThemeParse != null) {
            SkinStyleBuilder.applySystemColorTheme(mThemeParse!!)
        }
    }

    /**
     * The reverse of enableAlexSkin: reads the mark stored for enableSkin true and saves it for
     * false. The saved mark is kept even without a bean.
     */
    override fun resetAlexSkin(pIsResetUserColor: Boolean) {
        val mark = getAlexMark(-1, true)
        saveAlexMarkToKV(false, mark)
        LogUtil2.logInfo("SkinCoreEngine", "resetAlexSkin called useMark=$mark")
        if (mAlexBean != null) {
            val preAlexType = mAlexBean!!.getAlexType()
            mAlexBean!!.setAlexType(mark.alexType)
            updateAlexCache(false)
            // VBootInitTask is posted only when the reset actually changes the alex type.
            if (mark.alexType != preAlexType) {
                val mgr = HandlerHub.Holder.instance
                mgr.getWorkHandler().post(VBootInitTask(preAlexType, 5))
            }
            var volume = mark.volume
            val deviceState = JoviDeviceStateManager.Holder.instance
            // Volume is zeroed only when the caller asks for it and device input sound is off.
            if (!deviceState.isInputSoundEnabled() && pIsResetUserColor) {
                volume = 0
            }
            ToolsManager.getSoundManager().saveSoundVolume(volume)
            var strong = mark.vibration
            // Vibration is zeroed only when the system has a vibrator switch, input vibration is
            // off, and the caller asks for it.
            if (VibratorHelper.hasSysVibratorSwitch() && !deviceState.isInputVibratorEnabled() && pIsResetUserColor) {
                strong = 0
            }
            ToolsManager.getVibratorManager().saveVibrator(strong)
        }
    }

    /**
     * Stores the theme's default mark, using formFavSync as the enableSkin part of the keys. With
     * formFavClear set, the bean still changes but the sound and vibrator managers keep their
     * levels.
     */
    override fun resetDefaultAlexSkin(formFavSync: Boolean, formFavClear: Boolean) {
        val mark = AlexMark.getDefault(getThemePath())
        saveAlexMarkToKV(formFavSync, mark)
        if (mAlexBean != null) {
            val preAlexType = mAlexBean!!.getAlexType()
            mAlexBean!!.setAlexType(mark.alexType)
            updateAlexCache(false)
            if (preAlexType != mark.alexType) {
                val mgr = HandlerHub.Holder.instance
                mgr.getWorkHandler().post(VBootInitTask(preAlexType, 5))
            }

            if (!formFavClear) {
                ToolsManager.getSoundManager().saveSoundVolume(mark.volume)
                ToolsManager.getVibratorManager().saveVibrator(mark.vibration)
            }
        }
    }

    /**
     * Maps a theme to its fixed path. Existence is checked with "blur2" and "default2" read as
     * "blur" and "default". If missing, the fixed path of "skin/default" is used. A null from
     * getFixedPath is returned unchanged.
     */
    override fun getFixedThemePath(targetTheme: String?): String? {
        var finalPath = SkinSoundPaths.getFixedPath(targetTheme)
        if (finalPath != null) {
            val context = AppContextHolder.TaskSchedulerInstance!!
            val isFileExists: Boolean = kotlin.text.SkinHelper.skinPathExists(context, finalPath.replace("skin/blur2", "skin/blur").replace("skin/default2", "skin/default"))
            if (!isFileExists) {
                try {
                    LogUtil2.logInfo("SkinCoreEngine", "getFinalThemePath finalPath  isFileExists = $isFileExists, finalPath = $finalPath")
                    val appContext = AppContextHolder.TaskSchedulerInstance!!
                    val exist: Boolean = kotlin.text.SkinHelper.skinPathExists(appContext, "/data/bbkcore/bbkthemeres")
                    LogUtil2.logInfo("SkinCoreEngine", "themePath exists= $exist")
                    val themeDir = File("/data/bbkcore/bbkthemeres")
                    // The permission calls pass ownerOnly false, so they apply to all users, and
                    // each result is only logged.
                    val executable = themeDir.setExecutable(true, false)
                    val readable = themeDir.setReadable(true, false)
                    val writable = themeDir.setWritable(true, false)
                    LogUtil2.logInfo("FileUtils", themeDir.absolutePath + "   chmod = " + executable + ", " + readable + ", " + writable + ",")

                    finalPath = SkinSoundPaths.getFixedPath("skin/default")
                } catch (e: Exception) {
                    LogUtil2.logError("SkinCoreEngine", e.toString())
                }
            }
        }
        return finalPath
    }

    /**
     * An empty origin means the theme last saved in KV; the key depends on isImeApp and the
     * default is "skin/default".
     */
    override fun switchTheme(origin: String?, enableSkin: Boolean, isChangeAlex: Boolean, resetMechanicalTheme: Boolean) {
        val targetTheme_ = if (TextUtils.isEmpty(origin)) {
            val kvTargetTheme = if (ImeUtils.isImeApp()) {
                MmkvStore.instance.store.getString("SKIN_SAVE_CURRENT_THEME_PRO", "skin/default")
            } else {
                MmkvStore.instance.store.getString("SKIN_SAVE_CURRENT_THEME", "skin/default")
            }
            LogUtil2.logInfo("SkinCoreEngine", "getFinalThemePath getKVTargetTheme=$kvTargetTheme")
            kvTargetTheme
        } else {
            origin
        }

        val finalPath = getFixedThemePath(targetTheme_)
        val debugTheme = SkinSoundPaths.specialThemes[0]
        // The requested path, before "blur2"/"default2" are replaced, is saved as the current
        // theme unless it contains the first special theme name.
        if (targetTheme_ == null || !targetTheme_.contains(debugTheme)) {
            LogUtil2.logInfo("SkinCoreEngine", "getFinalThemePath setKVTargetTheme targetTheme = $targetTheme_")
            if (ImeUtils.isImeApp()) {
                MmkvStore.instance.putString("SKIN_SAVE_CURRENT_THEME_PRO", targetTheme_)
            } else {
                MmkvStore.instance.putString("SKIN_SAVE_CURRENT_THEME", targetTheme_)
            }
        }
        // "skin/blur2/normal/theme_info.json" becomes "skin/blur/normal/theme_info.json", which
        // selects cache slot 1 below.
        var targetTheme = finalPath!!.replace("skin/blur2", "skin/blur").replace("skin/default2", "skin/default")
        val themeCache = ThemeCache.Holder.instance
        // One slot per family: blur 1, default 0, everything else 2. Switching within a family
        // replaces that family's slot.
        themeCache.cacheType = if (targetTheme.startsWith("skin/blur", false)) 1 else if (targetTheme.startsWith("skin/default", false)) 0 else 2
        val targetCache = ThemeCache.validate(themeCache.cache.get(themeCache.cacheType))
        val oldCache = ThemeCache.validate(mThemeParse)
        val targetCachePath: String? = if (targetCache != null) targetCache.getPath() else null
        val oldCachePath: String? = if (oldCache != null) oldCache.getPath() else null
        LogUtil2.logError("SkinCoreEngine",
                "switchTheme origin = " + origin + ", final = " + targetTheme + ", oldCachePath = " + oldCachePath + ", targetCachePath=" + targetCachePath)

        var formType = 1
        var isLoadFromCache = true
        synchronized(sStateLock) {
            // A request for the path already being loaded returns here, before any state, KV or
            // color change.
            if (isLoadState(1) && targetTheme == lastSwitchPath) {
                LogUtil2.logError("SkinCoreEngine", "loading and drop the theme = $targetTheme")
                return
            }
            setLoadState(1)
            lastSwitchPath = targetTheme
            // Load from cache at first
            if (targetCache != null && targetTheme == targetCachePath && !isChangeAlex) {
                mThemeParse = targetCache
                // Same theme as the current one: it is marked loaded and observers get 0. A
                // different cached theme goes through the full change steps with formType 1.
                if (targetCachePath == oldCachePath) {
                    LogUtil2.logInfo("SkinCoreEngine", "switchTheme loadFormCache and sKeepTheme")
                    setLoadState(2)
                    notifyListeners(0)
                    formType = 0
                } else {
                    LogUtil2.logInfo("SkinCoreEngine", "switchTheme loadFormCache and sChangedTheme")
                    // This runs while sStateLock is held; setLoadState locks it again, which is
                    // allowed because the lock is reentrant.
                    changedSkinByKVOrCache(1, enableSkin)
                    formType = 1
                }
            } else {
                formType = 1
                isLoadFromCache = false
            }
        }

        // Both mechanical theme keys are set to the normalized target, whichever source loads it.
        if (enableSkin && resetMechanicalTheme) {
            LogUtil2.logInfo("SkinCoreEngine", "switchTheme reset activityTheme and previewTheme !!!")
            MmkvStore.instance.putString("SKIN_SAVE_MECHANICAL_ACTIVE_THEME", targetTheme)
            MmkvStore.instance.putString("SKIN_SAVE_MECHANICAL_TASTE_THEME", targetTheme)
        }

        // load from kv cache
        if (!isLoadFromCache) {
            // isChangeAlex fills tryLoadThemeFromKV's enableSkin parameter, so a snapshot is
            // considered only when alex is not changing.
            val loadThemeFromKV =
                tryLoadThemeFromKV(targetTheme, isChangeAlex)
            if (null != loadThemeFromKV) {
                LogUtil2.logInfo("SkinCoreEngine", "switchTheme loadThemeFromKV and sChangedTheme")
                mThemeParse = loadThemeFromKV
                // The snapshot takes its family's cache slot, so a later switch to the same path
                // is served from memory.
                themeCache.cache.put(themeCache.cacheType, mThemeParse!!)
                changedSkinByKVOrCache(formType, enableSkin)
            } else {
                LogUtil2.logInfo("SkinCoreEngine", "switchTheme loadThemeFromFile and sChangedTheme")
                LogUtil2.logInfo("SkinCoreEngine", "cleanThemeCacheInner")
                clearThemeCaches()

                val loadSource = if (SkinSoundPaths.isSdcardPath(targetTheme)) ThemeSource.SDCARD else ThemeSource.ASSETS
                if (!targetTheme.endsWith("theme_info.json")) {
                    // A directory path gets the JSON file added: "skin/default/normal" becomes
                    // "skin/default/normal/theme_info.json".
                    targetTheme = File(targetTheme).toString() + "/theme_info.json"
                }
                PerfTrace.begin("SkinCoreEngine-startParseTheme")
                LogUtil2.logInfo("SkinCoreEngine", "startParseTheme themePath= $targetTheme")
                mThemeParse = ThemeParse()
                // On this route switchTheme itself does not set state 2 or notify.
                // ThemeParseCallback receives enableSkin, isChangeAlex and the JSON path.
                mThemeParse!!.startParse(targetTheme, loadSource, ThemeParseCallback(this, enableSkin, isChangeAlex, targetTheme))
                // The new ThemeParse is put into the cache slot as soon as startParse returns.
                themeCache.cache.put(themeCache.cacheType, mThemeParse!!)
                PerfTrace.end("SkinCoreEngine-startParseTheme", 5L)
            }
        }

        // reset the panel animation count when the theme changes
        val currentThemeInfo = android.support.v4.media.StringLogHelper.currentTheme(SkinManager.apiGroup)
        if (null != currentThemeInfo) {
            val currentSoundCounter = currentThemeInfo.hashCode()
            // A change in the current ThemeInfo's hashCode, compared with the stored value, resets
            // the panel animation count to 0 and stores the new hash.
            if (currentSoundCounter != MmkvStore.instance.store.getInt(0, "skin_hashcode")) {
                MmkvStore.instance.putInt(0, "skin_animation_count_panel_show")
                MmkvStore.instance.putInt(currentSoundCounter, "skin_hashcode")
            }
        }
        // formType is 0 only for a cache hit on the theme already in use. Every other route passes
        // 1, which updateSystemColor treats as a reset.
        updateSystemColor(formType)
    }

    /**
     * Posts the bean refresh to the work handler and AlexCacheRunnable to the background handler;
     * does nothing without a bean.
     */
    fun updateAlexCache(pPlaySound: Boolean) {
        if (null != mAlexBean) {
            LogUtil2.logInfo("SkinCoreEngine", "updateAlexCache mAlexBean = $mAlexBean, loadSkinSound = $pPlaySound")
            val hubInstance = HandlerHub.Holder.instance
            hubInstance.getWorkHandler().post(com.vivo.ai.ime.main.TaskRunnable(this, pPlaySound, 3))
            hubInstance.backgroundHandler.post(AlexCacheRunnable(5, this))
        }
    }

    /**
     * Rebuilds mAlexBean from the mark stored for the current theme, with pPlaySound used as
     * enableSkin for the keys. It then refreshes the alex caches, initializes effects, loads
     * animations and posts the sound resource load.
     */
    fun loadMediaCache(pPlaySound: Boolean, pIsFormBoot: Boolean) {
        val context = AppContextHolder.TaskSchedulerInstance!!
        val isAlexSupported = DeviceUtils.isVibrationSupported(context)

        val mark = getAlexMark(-1, pPlaySound)
        val bean = AlexBean()
        bean.alexType = 0
        bean.volume = 0
        bean.isAlex = false
        bean.strength = 0
        // Devices where isVibrationSupported is false always get type 0, whatever the stored mark
        // says.
        if (isAlexSupported) {
            bean.setAlexType(mark.alexType)
        } else {
            bean.setAlexType(0)
        }

        val alexType = bean.getAlexType()
        // isAlex is true only for the nine listed types: 101 gives true, while 0 or 103 gives
        // false.
        val isAlex = when (alexType) {
            100, 101, 102, 200, 201, 202, 300, 301, 302 -> true
            else -> false
        }
        synchronized("AlexBean") { bean.isAlex = isAlex }

        synchronized(AlexBean.LOCK) { bean.volume = mark.volume }

        bean.setStrength(mark.vibration)
        LogUtil2.logInfo("AlexBean", "changeMarkToBean alexBean=$bean")

        // The fully built bean replaces the old one in a single assignment.
        mAlexBean = bean
        LogUtil2.logInfo("SkinCoreEngine", "loadMediaCache enableSkin = " + pPlaySound + ", mAlexBean=" + mAlexBean)
        updateAlexCache(true)
        ToolsManager.getEffectManager().init()

        if (mThemeParse != null) {
            mThemeParse!!.loadAnimations()
        }
        loadSoundResource()
    }

    /**
     * Leaving state 2 in any direction restores both log limits to 5, so each load cycle logs
     * afresh.
     */
    fun setLoadState(state: Int) {
        synchronized(sStateLock) {
            loadState = state
            if (loadState != 2) {
                mLoadAllStyleRetries = 5
                mLoadStyleRetries = 5
            }
        }
    }

    fun isLoadState(state: Int): Boolean {
        synchronized(sStateLock) { return state == loadState }
    }

    /**
     * True in states 0 and 1, so every lookup that checks it returns null until the state is 2.
     */
    fun isLoading(): Boolean {
        synchronized(sStateLock) { return 2 != loadState }
    }

    /**
     * Unlike getThemeInfoJson, this returns null in any state other than 2 through isLoading
     * rather than isLoadState.
     */
    override fun getThemeInfo(): ThemeInfo? {
        if (isLoading() || mThemeParse == null) {
            return null
        }
        return mThemeParse!!.getThemeInfo()
    }

    override fun getThemeInfoJson(): String? {
        if (!isLoadState(2) || mThemeParse == null || mThemeParse!!.getThemeInfo() == null) {
            return null
        }
        return mThemeParse!!.getThemeInfo().getmThemeInfo()
    }

    override fun hasSkinLoaded(): Boolean {
        return isLoadState(2)
    }

    override fun checkAudioState() {
        ToolsManager.getSoundManager().checkAudioState()
    }

    /**
     * Runs the preload now and cancels the delayed run that init may have scheduled.
     */
    override fun copyBBkPreview() {
        val hubInstance = HandlerHub.Holder.instance
        hubInstance.workHandler.removeCallbacks(preloadTask)
        hubInstance.workHandler.post(preloadTask)
    }

    /**
     * Gives an empty PointF, with both values 0, before loading or when the theme has no
     * ThemeInfo.
     */
    override fun fixBoundsSize(): PointF {
        if (isLoadState(2) && mThemeParse != null) {
            val themeInfo = mThemeParse!!.getThemeInfo()
            return if (themeInfo != null) themeInfo.fixBoundsSize() else PointF()
        }
        return PointF()
    }

    /**
     * Only observers that are StatusCallback are called, in the order getObservers returns them.
     * switchTheme sends 0 for an unchanged theme and 1 for a changed one.
     */
    fun notifyListeners(formType: Int) {
        LogUtil2.logError("SkinCoreEngine", "notifyListeners formType =$formType")
        val observers = getObservers("KEY_SKIN_CHANGE_OBSERVER")
        if (observers != null) {
            for (observer in observers) {
                if (observer is StatusCallback) {
                    observer.onStatus(formType)
                }
            }
        }
    }

    /**
     * Order matters here: setLoadState(2) must come before saveThemeIdToDB and loadMediaCache,
     * because isDefaultTheme, getThemePath and the alex keys depend on state 2. mThemeParse and
     * its ThemeInfo must be non-null on entry.
     */
    fun changedSkinByKVOrCache(formType: Int, i_enableSkin: Boolean) {
        LogUtil2.logError("SkinCoreEngine", "changedSkinByKVOrCache formType=$formType")
        MmkvStore.instance.store.saveThemeVersion(mThemeParse!!.getThemeInfo().getmThemeVersion())
        SkinImageResolver.updateResolution()

        LogUtil2.logInfo("SkinCoreEngine", "cleanThemeCacheInner")
        clearThemeCaches()
        setLoadState(2)
        notifyListeners(formType)
        saveThemeIdToDB(i_enableSkin)
        loadMediaCache(i_enableSkin, false)
        if (null != mThemeParse) {
            mThemeParse!!.preloadDrawable()
        }
    }

    override fun setSkinDebugFlag(isDebug: Boolean) {
        SkinDebug.enabled = isDebug
    }

    /**
     * Runs once, recorded by "fixed_space_blur_skin", and only where blur is supported. Users for
     * whom both first-use flags are set get the blur2 theme. Others get it only with background
     * blur support and a saved theme from the default or blur family.
     */
    override fun fixSpaceBlurSkin() {
        val userData = BlueImeSettings.instance
        val isNewUser = userData.isFirstUseBlueIme()
        val isNewOldUser = userData.isFirstUseProcess()
        val isNewOldBlueIme = isNewOldUser && isNewUser
        val isFixed = MmkvStore.instance.store.getBoolean("fixed_space_blur_skin", false)
        if (!isFixed && SkinSoundPaths.isBlurSupported()) {
            LogUtil2.logInfo("SkinCoreEngine", "fixSpaceBlurSkin isNewUser = $isNewUser, isNewOldUser= $isNewOldUser")
            if (isNewOldBlueIme) {
                if (ImeUtils.isImeApp()) {
                    MmkvStore.instance.putString("SKIN_SAVE_CURRENT_THEME_PRO", "skin/blur2/normal/theme_info.json")
                } else {
                    MmkvStore.instance.putString("SKIN_SAVE_CURRENT_THEME", "skin/blur2/normal/theme_info.json")
                }
            } else {
                if (SystemPropertyUtils.isBackgroundBlurSupported()) {
                    val currentTheme = if (ImeUtils.isImeApp()) {
                        MmkvStore.instance.store.getString("SKIN_SAVE_CURRENT_THEME_PRO", "skin/default")
                    } else {
                        MmkvStore.instance.store.getString("SKIN_SAVE_CURRENT_THEME", "skin/default")
                    }
                    // For example, a saved "skin/default/dark/theme_info.json" is rewritten to
                    // blur2 normal, while a "skin/game" theme is kept.
                    val needReset = currentTheme.contains("skin/blur") || currentTheme.contains("skin/default")
                    if (needReset) {
                        if (ImeUtils.isImeApp()) {
                            MmkvStore.instance.putString("SKIN_SAVE_CURRENT_THEME_PRO", "skin/blur2/normal/theme_info.json")
                        } else {
                            MmkvStore.instance.putString("SKIN_SAVE_CURRENT_THEME", "skin/blur2/normal/theme_info.json")
                        }
                    }
                }
            }
            // The flag is set even when no saved theme was rewritten, so later calls never
            // recheck.
            MmkvStore.instance.putBoolean("fixed_space_blur_skin", true)
        }
    }

    override fun copySkinResource() {
        // Delegates the copying to SkinCopier.copy.
        SkinCopier.copy()
    }
}
