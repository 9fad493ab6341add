/*
 * Most methods forward one call to one of the three services and return the answer unchanged, and
 * a few combine answers. isLightTheme, needChangeColor and isEnableAnimation derive flags from
 * several engine answers. getSkinPreviewPath joins the theme path with the preview name from the
 * theme info, and the shorter switchTheme overloads fill the missing flags with false. Sound
 * volume and vibration level are read from the sound and vibrator controllers but saved through
 * the engine with an enableSkin flag.
 */
package com.vivo.ai.ime.module.api.skin;

import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.view.View;

import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationAttribute;
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle;
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.SoundAttribute;
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute;
import com.vivo.ai.ime.module.api.skin.attribute.theme.ThemeInfo;
import com.xiaojinzi.component.impl.service.ServiceManager;

import app.callback.StatusCallback;
import app.tasks.SoundController;
import themeid.SkinEngineService;
import vibrator.VibratorController;

/**
 * The skin calls of SkinManager, written here so that callers may use both isX() and the property
 * form. Themes and styles come from the registered skin engine, key sounds from the sound
 * controller, vibrations from the vibrator controller; all three are reached through
 * ServiceManager on each call, so this class keeps no state of its own.
 */
public class BaseSkinManager {
    /** The vibration scale that the medium and heavy feedbacks use. */
    private static final int MEDIUM_VIBRATOR = 3;
    /**
     * Both are passed as playVibrator's first argument with force true; the key feedback passes
     * the user's level with force false instead.
     */
    private static final int HEAVY_VIBRATOR = 5;

    /**
     * This is looked up on every call, so whichever engine ServiceManager gives at that moment is
     * the one used.
     */
    protected SkinEngineService engine() {
        return ServiceManager.get(SkinEngineService.class);
    }

    protected SoundController sound() {
        return ServiceManager.get(SoundController.class);
    }

    protected VibratorController vibrator() {
        return ServiceManager.get(VibratorController.class);
    }

    /**
     * Returns this object itself; SkinManager overrides it only to narrow the return type.
     */
    public BaseSkinManager current() {
        return this;
    }

    public int getSystemPrimaryColor(boolean darkMode) {
        return engine().getSystemPrimaryColor(darkMode);
    }

    public boolean isDefaultTheme() {
        return engine().isDefaultTheme();
    }

    public boolean isDarkTheme() {
        return engine().isDarkTheme();
    }

    public boolean isLightTheme() {
        // Light is derived rather than asked of the engine: a theme is light when it is neither
        // dark nor blur-dark. For example, a blur theme whose isBlurDarkTheme is false counts as
        // light.
        return !isDarkTheme() && !isBlurDarkTheme();
    }

    public boolean isAiTheme() {
        return engine().isAiTheme();
    }

    public boolean isMachineTheme() {
        return engine().isMachineTheme();
    }

    public boolean isITheme() {
        return engine().isITheme();
    }

    public boolean isCustomTheme() {
        return engine().isCustomTheme();
    }

    public boolean isBlurTheme() {
        return engine().isBlurTheme();
    }

    public boolean isBlurDarkTheme() {
        return engine().isBlurDarkTheme();
    }

    public boolean isGameTheme() {
        return engine().isGameTheme();
    }

    /** A skin shipped in the app's assets, not one from storage. */
    public boolean isAssertSkin() {
        // Inverts the engine's storage check, so any skin that the engine does not report as from
        // storage counts as an asset skin.
        return !engine().isSdcardSkin();
    }

    /** A skin of a format before 4.0, which has no built-in parts. */
    public boolean isLowerSkin4_0() {
        return !engine().isBuildInSupported();
    }

    /** Views take the system's primary colour only under the default and dark themes. */
    public boolean needChangeColor() {
        // The engine's default-or-dark-or-blur check is narrowed by excluding custom themes, so a
        // custom theme keeps its own colours even when it is dark.
        return engine().isDefaultOrDarkOrBlur() && !isCustomTheme();
    }

    /** Key animations play once a skin is loaded that is of the 4.0 format. */
    public boolean isEnableAnimation(int keycode) {
        // The result depends only on engine state, the same for every key: a skin must be loaded
        // and isLowerSkin4_0 must be false.
        return engine().hasSkinLoaded() && !isLowerSkin4_0();
    }

    public ThemeInfo getCurrentSkinInfo() {
        return engine().getThemeInfo();
    }

    public ThemeInfo loadCurrentThemeInfo() {
        return engine().getThemeInfo();
    }

    public String getThemePath() {
        return engine().getThemePath();
    }

    /** The preview image of the current theme, beside its theme_info.json; null for none. */
    public String getSkinPreviewPath() {
        String path = getThemePath();
        ThemeInfo info = getCurrentSkinInfo();
        // If the path, the theme info or its preview name is missing, the result is null, so
        // callers need not check the theme info themselves.
        if (path == null || info == null || info.getmThemePreview() == null) {
            return null;
        }
        // A path ending in .json names a file, so its parent folder is used; any other path is
        // taken as the folder. For example, "skin/default" with preview "pre.png" gives
        // "skin/default/pre.png".
        String dir = path.endsWith(".json") ? new java.io.File(path).getParent() : path;
        return dir + "/" + info.getmThemePreview();
    }

    public void cleanTheme() {
        engine().cleanThemeCache();
    }

    public void copyBBkPreview() {
        engine().copyBBkPreview();
    }

    public void enableAlexSkin() {
        engine().enableAlexSkin();
    }

    public void fixSpaceBlurSkin() {
        engine().fixSpaceBlurSkin();
    }

    public void loadSoundResource() {
        engine().loadSoundResource();
    }

    public void resetAlexSkin(boolean isResetUserColor) {
        engine().resetAlexSkin(isResetUserColor);
    }

    public void resetDefaultAlexSkin(boolean formFavSync, boolean formFavClear) {
        engine().resetDefaultAlexSkin(formFavSync, formFavClear);
    }

    /**
     * Each shorter overload ends in the engine's four-argument switchTheme, with every flag it
     * does not take set to false.
     */
    public void switchTheme(String origin) {
        switchTheme(origin, false);
    }

    public void switchTheme(String origin, boolean enableSkin) {
        engine().switchTheme(origin, enableSkin, false, false);
    }

    public void switchTheme(String origin, boolean enableSkin, boolean isChangeAlex) {
        engine().switchTheme(origin, enableSkin, isChangeAlex, false);
    }

    public void switchTheme(String origin, boolean enableSkin, boolean isChangeAlex, boolean resetMechanicalTheme) {
        engine().switchTheme(origin, enableSkin, isChangeAlex, resetMechanicalTheme);
    }

    public int getAlexType() {
        return engine().getAlexType();
    }

    public void saveAlexType(int alexType, boolean enableSkin) {
        engine().saveAlexType(alexType, enableSkin);
    }

    public void addSkinChangeObserver(StatusCallback callback) {
        engine().addSkinChangeObserver(callback);
    }

    public void removeSkinChangeObserver(StatusCallback callback) {
        engine().removeSkinChangeObserver(callback);
    }

    public SoundAttribute loadSound(String componentName) {
        return engine().loadSound(componentName);
    }

    public StyleAttribute loadStyle(String componentName) {
        return engine().loadStyle(componentName);
    }

    public AnimationAttribute loadAnimation(String componentName) {
        return engine().loadAnimation(componentName);
    }

    public CombinationStyle loadAllStyle(String componentName) {
        return engine().loadAllStyle(componentName);
    }

    /**
     * These aliases all resolve to loadAllStyle, so each one asks the engine again instead of
     * reusing an earlier result.
     */
    public CombinationStyle getCombination(String componentName) {
        return loadAllStyle(componentName);
    }

    public CombinationStyle getCombinationStyle(String componentName) {
        return loadAllStyle(componentName);
    }

    public CombinationStyle getAttribute(String componentName) {
        return loadAllStyle(componentName);
    }

    public StyleAttribute getStyleAttribute(String componentName) {
        return loadStyle(componentName);
    }

    /**
     * This returns the same StyleAttribute as getStyleAttribute; no stroke-specific part is picked
     * out here.
     */
    public StyleAttribute getStyleStrokeAttribute(String componentName) {
        return loadStyle(componentName);
    }

    public int readSoundVolume() {
        return sound().readSoundVolume();
    }

    public void saveSoundVolume(int volume, boolean enableSkin) {
        engine().saveSoundVolume(volume, enableSkin);
    }

    /**
     * The level comes from the vibrator controller, while saveVibrator below writes through the
     * engine.
     */
    public int readVibrator() {
        return vibrator().readVibrator();
    }

    public void saveVibrator(int level, boolean enableSkin) {
        engine().saveVibrator(level, enableSkin);
    }

    public void playDefaultSound() {
        sound().playDefaultSound();
    }

    public void playDefaultSound(int keyType) {
        sound().playDefaultSound(keyType);
    }

    public void playFastDefaultSound() {
        sound().playFastDefaultSound();
    }

    public void stopSound() {
        sound().stopSound();
    }

    public void playVibrator(int duration, boolean force) {
        vibrator().playVibrator(duration, force);
    }

    public void playMediumVibrator() {
        // This uses the fixed scale 3 with force true, whatever level the user has chosen.
        vibrator().playVibrator(MEDIUM_VIBRATOR, true);
    }

    public void playHeavyVibrator() {
        vibrator().playVibrator(HEAVY_VIBRATOR, true);
    }

    /** The key feedback: the default sound and a vibration at the user's level. */
    public void playDefaultSoundAndVibrator() {
        // The sound plays first, then the vibration. The level is read from the vibrator
        // controller on each press, so the next press picks up a level the controller now reports.
        playDefaultSound();
        playVibrator(readVibrator(), false);
    }

    public void performPressFeedback() {
        playDefaultSoundAndVibrator();
    }

    /** Blurs what the view draws, on systems that have render effects. */
    public void setSystemBlur(View view, float radius) {
        // setRenderEffect needs API 31. A null view, an older system, or a radius of zero or less
        // leaves the view untouched, so any earlier blur stays in place.
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && radius > 0f) {
            view.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP));
        }
    }

    public void clearSystemBlur(View view) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Setting null removes any render effect on the view, not only a blur set by
            // setSystemBlur; below API 31 nothing happens.
            view.setRenderEffect(null);
        }
    }
}
