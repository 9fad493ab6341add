/*
 * Declares, with no implementation, what a skin engine offers its callers: yes/no checks of the
 * theme kind, the stored alex type with its volume and vibration, lookups of a component's
 * attributes by name, observers of skin changes, and the reset and switch of themes. Any rule of
 * call order or caching belongs to the implementing class.
 */
package themeid

import android.graphics.PointF
import app.callback.StatusCallback
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AreaAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.ComponentAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.SoundAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.module.api.skin.attribute.theme.ThemeInfo
import keyboard.SkinKeyType

/**
 * The skin engine's service: which kind of theme is in use, the theme's styles, sounds and
 * animations by component, the mechanical sound (alex) settings, and theme switching.
 */
interface SkinEngineService {
    /**
     * Both colour getters take darkMode so that a caller can ask for the dark or the light value.
     */
    fun getSystemDefaultColor(darkMode: Boolean): Int
    fun getSystemColorMode(): Int
    fun getSystemPrimaryColor(darkMode: Boolean): Int
    fun isDefaultTheme(): Boolean
    fun isDarkTheme(): Boolean
    fun isDefaultOrDarkOrBlur(): Boolean
    fun isAiTheme(): Boolean
    fun isAiDarkTheme(): Boolean
    fun isMachineTheme(): Boolean
    fun isITheme(): Boolean
    fun isCustomTheme(): Boolean
    fun isSdcardSkin(): Boolean
    fun isDrawBgSupported(): Boolean
    fun isBlurTheme(): Boolean
    fun isBlurDarkTheme(): Boolean
    fun isGameTheme(): Boolean
    fun isBuildInSupported(): Boolean
    fun isNeedAdjust(): Boolean
    /**
     * Each save below takes enableSkin beside its value, and the interface leaves what that flag
     * changes to the implementation.
     */
    fun saveAlexType(targetAlexType: Int, enableSkin: Boolean)
    fun getAlexType(): Int
    fun saveSoundVolume(volume: Int, enableSkin: Boolean)
    fun saveVibrator(level: Int, enableSkin: Boolean)
    /**
     * The load methods take a nullable component name and return a nullable attribute, so each
     * caller has to handle a null result.
     */
    fun loadSound(componentName: String?): SoundAttribute?
    fun loadComponent(componentName: String?): ComponentAttribute?
    fun loadArea(componentName: String?): AreaAttribute?
    fun loadStyle(componentName: String?): StyleAttribute?
    fun loadAnimation(componentName: String?): AnimationAttribute?
    fun loadAllStyle(componentName: String?): CombinationStyle?
    fun setInputRegion(skinKeyType: SkinKeyType?)
    fun getInputRegion(): SkinKeyType?
    fun getTotalStyleMap(): Map<String, CombinationStyle>?
    fun addSkinChangeObserver(callback: StatusCallback)
    /**
     * Takes a StatusCallback that addSkinChangeObserver registered before, to end its skin change
     * notices.
     */
    fun removeSkinChangeObserver(callback: StatusCallback)
    fun init()
    fun supportDarkTheme(): Boolean
    fun applySystemTheme()
    fun getThemePath(): String?
    fun cleanThemeCache()
    fun cleanThemeKv()
    fun enableAlexSkin()
    fun loadSoundResource()
    fun applySkinReset()
    fun resetAlexSkin(pIsResetUserColor: Boolean)
    fun resetDefaultAlexSkin(formFavSync: Boolean, formFavClear: Boolean)
    /**
     * Both the target theme and the result may be null, so a caller has to check the returned
     * path.
     */
    fun getFixedThemePath(targetTheme: String?): String?
    fun switchTheme(origin: String?, enableSkin: Boolean, isChangeAlex: Boolean, resetMechanicalTheme: Boolean)
    fun getThemeInfo(): ThemeInfo?
    fun getThemeInfoJson(): String?
    fun hasSkinLoaded(): Boolean
    fun checkAudioState()
    fun copyBBkPreview()
    /**
     * Unlike the nullable getters above, this returns a non-null PointF.
     */
    fun fixBoundsSize(): PointF
    fun setSkinDebugFlag(isDebug: Boolean)
    fun fixSpaceBlurSkin()
    fun copySkinResource()
}
