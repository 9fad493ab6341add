/*
 * Reads one theme file in startParse and keeps the result: the theme info, the portrait and
 * landscape style maps keyed by style key, and the template styles by type. Each style's flat
 * values are copied into both a StyleAttribute and a ComponentAttribute, and its sound and main
 * label are split out. Its animation object is only stored by key; loadAnimations later turns
 * these into AnimationAttributes. loadSounds, preloadDrawable and release then walk both style
 * maps. No map is cleared here, so a second startParse on the same object adds entries to the
 * first parse's and overwrites any with the same key.
 */
package com.vivo.ai.ime.skin.skincore.dataparse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationAttribute;
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationItemAttribute;
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle;
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.ComponentAttribute;
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.SoundAttribute;
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute;
import com.vivo.ai.ime.module.api.skin.attribute.theme.ThemeInfo;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import appcontext.AppContextHolder;
import fileio.FileLoader;
import vivo.util.VLog;

/**
 * A theme read from its theme_info.json (in the assets or on storage):
 * <pre>
 * { "theme_info": { "theme_info": name, "theme_id": …, "which_version": …, … },
 *   "styles": { key: { property: value, …, "animation": { "down"|"up"|"bubble"|"bubble_bg"|"background":
 *               { "path": file, "x": …, "y": … } } }, … },
 *   "land_styles": { … }, "template_styles": { type: { property: value, … }, … } }
 * </pre>
 * A style key is a component name, or "&lt;SkinKeyType&gt;*&lt;component name&gt;" for one keyboard area.
 * The properties of a style are its style's and its key's values; file names in them are relative
 * to the theme's folder.
 */
public class ThemeParse implements ParseConfig {
    /** The template styles by type, which a theme's styles may take images from. */
    public static class TemplateStyle {
        /**
         * Filled only from template_styles; an unknown type gives null.
         */
        public final HashMap<String, StyleAttribute> styleMap = new HashMap<>();

        /** The template of the given type. */
        public StyleAttribute getAttribute(String type) {
            return styleMap.get(type);
        }

        /** The template that a key's main label names by its type. */
        public StyleAttribute getLabelPrimary(String type) {
            return styleMap.get(type);
        }
    }

    /**
     * The path given to startParse, set even when reading it fails.
     */
    private String mPath;
    /**
     * The theme file's folder; every attribute's mBasePath and each animation item's path are
     * built from it. It is set only after the bytes load, so a missing file leaves the previous
     * value.
     */
    private String mBasePath;
    private ThemeInfo mThemeInfo;
    private final HashMap<String, CombinationStyle> totalStyleMap = new HashMap<>();
    private final HashMap<String, CombinationStyle> totalLandStyleMap = new HashMap<>();
    private final TemplateStyle templateStyle = new TemplateStyle();
    /**
     * Raw animation objects by style key, kept until loadAnimations runs. Portrait and landscape
     * are held apart because the same key may appear in both.
     */
    private final HashMap<String, JSONObject> animations = new HashMap<>();
    private final HashMap<String, JSONObject> landAnimations = new HashMap<>();

    public String getPath() {
        return mPath;
    }

    public ThemeInfo getThemeInfo() {
        return mThemeInfo;
    }

    public HashMap<String, CombinationStyle> getTotalStyleMap() {
        return totalStyleMap;
    }

    public HashMap<String, CombinationStyle> getTotalLandStyleMap() {
        return totalLandStyleMap;
    }

    public TemplateStyle getTemplateStyle() {
        return templateStyle;
    }

    @Override
    public boolean checkData() {
        // True once a theme_info object was read; a parse that fails before reaching it leaves
        // whatever value was there before.
        return mThemeInfo != null;
    }

    @Override
    public void startParse(String jsonPath, ThemeSource sourceType, ParseCallback callback) {
        mPath = jsonPath;
        try {
            Context context = AppContextHolder.getAppContext();
            // SDCARD reads from storage; any other source reads from the assets.
            byte[] bytes = sourceType == ThemeSource.SDCARD
                    ? FileLoader.loadSdcardBytes(context, jsonPath) : FileLoader.loadAssetBytes(context, jsonPath);
            if (bytes == null) {
                // A missing file is turned into a JSONException, so the single catch reports it
                // through onFailure just as it reports malformed JSON.
                throw new JSONException("no theme file");
            }
            mBasePath = new File(jsonPath).getParent();
            // new String uses the platform default charset, which is UTF-8 on Android.
            JSONObject json = new JSONObject(new String(bytes));
            // getJSONObject throws when theme_info is missing, failing the whole parse; the style
            // sections below are optional.
            mThemeInfo = ThemeInfo.fromJson(json.getJSONObject("theme_info"));
            parseStyles(json.optJSONObject("styles"), totalStyleMap);
            parseStyles(json.optJSONObject("land_styles"), totalLandStyleMap);
            JSONObject templates = json.optJSONObject("template_styles");
            if (templates != null) {
                for (Iterator<String> keys = templates.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    StyleAttribute attribute = new StyleAttribute();
                    // An entry that is not an object throws here and fails the parse, with the
                    // maps already partly filled.
                    readValues(templates.getJSONObject(key), attribute.valuesMap);
                    attribute.mBasePath = mBasePath;
                    templateStyle.styleMap.put(key, attribute);
                }
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (JSONException e) {
            VLog.e("ThemeParse", "startParse " + jsonPath + " failed: " + e);
            if (callback != null) {
                callback.onFailure(jsonPath);
            }
        }
    }

    private void parseStyles(JSONObject styles, HashMap<String, CombinationStyle> target) throws JSONException {
        if (styles == null) {
            return;
        }
        for (Iterator<String> keys = styles.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every style entry must be an object, else the parse fails.
            JSONObject values = styles.getJSONObject(key);
            CombinationStyle style = new CombinationStyle();
            style.mBasePath = mBasePath;
            StyleAttribute attribute = new StyleAttribute();
            attribute.mBasePath = mBasePath;
            // The style and the key attribute get the same flat values; nested objects such as
            // label_primary and animation are left out of both by readValues.
            readValues(values, attribute.valuesMap);
            style.setmStyleAttribute(attribute);
            ComponentAttribute component = new ComponentAttribute();
            readValues(values, component.valuesMap);
            style.setmSoftKeyAttribute(component);
            // Null only when the key is absent.
            String sound = values.optString("sound", null);
            if (sound != null) {
                SoundAttribute soundAttribute = new SoundAttribute();
                soundAttribute.mBasePath = mBasePath;
                soundAttribute.valuesMap.put("sound", sound);
                style.setmSoundAttribute(soundAttribute);
            }
            JSONObject label = values.optJSONObject("label_primary");
            if (label != null) {
                style.labelPrimaryAttribute = new StyleAttribute();
                style.labelPrimaryAttribute.mBasePath = mBasePath;
                readValues(label, style.labelPrimaryAttribute.valuesMap);
            }
            JSONObject animation = values.optJSONObject("animation");
            if (animation != null) {
                (target == totalLandStyleMap ? landAnimations : animations).put(key, animation);
            }
            target.put(key, style);
        }
    }

    private static void readValues(JSONObject values, java.util.Map<String, String> target) {
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Only values that are not objects are copied, each as a string: 12 becomes "12", true
            // becomes "true".
            if (values.optJSONObject(key) == null) {
                target.put(key, values.optString(key));
            }
        }
    }

    /** Gives each style its animations from the theme. */
    public void loadAnimations() {
        // Must run after startParse; until it does, no style has an animation attribute.
        for (HashMap<String, JSONObject> source : java.util.Arrays.asList(animations, landAnimations)) {
            for (java.util.Map.Entry<String, JSONObject> entry : source.entrySet()) {
                JSONObject json = entry.getValue();
                AnimationAttribute attribute = new AnimationAttribute();
                // A missing sub-object leaves its slot null: a style giving only "down" has null
                // for up, bubble, bubble_bg and background.
                attribute.downAnimation = animationItem(entry.getKey(), json.optJSONObject("down"));
                attribute.upAnimation = animationItem(entry.getKey(), json.optJSONObject("up"));
                attribute.bubbleAnimation = animationItem(entry.getKey(), json.optJSONObject("bubble"));
                attribute.bubbleBgAnimation = animationItem(entry.getKey(), json.optJSONObject("bubble_bg"));
                attribute.backgroundAnimation = animationItem(entry.getKey(), json.optJSONObject("background"));
                for (HashMap<String, CombinationStyle> map : java.util.Arrays.asList(totalStyleMap, totalLandStyleMap)) {
                    CombinationStyle style = map.get(entry.getKey());
                    // Portrait animations go only to portrait styles and landscape ones only to
                    // landscape styles, even when a key exists in both maps.
                    if (style != null && (map == totalLandStyleMap) == (source == landAnimations)) {
                        style.setmAnimationAttribute(attribute);
                    }
                }
            }
        }
    }

    private AnimationItemAttribute animationItem(String styleId, JSONObject json) {
        if (json == null) {
            return null;
        }
        AnimationItemAttribute item = new AnimationItemAttribute();
        item.mStyleId = styleId;
        // Joined to the theme folder with "/": base "skin/default/normal" and path "key_down.webp"
        // give "skin/default/normal/key_down.webp". A missing path leaves the folder with a
        // trailing "/".
        item.path = mBasePath + "/" + json.optString("path");
        item.setX(json.optInt("x"));
        item.setY(json.optInt("y"));
        item.multi = json.optBoolean("multi");
        // Scale defaults to 1.0 and scale_type to FIT_CENTER's ordinal, 3. Width, height and
        // repeat default to 0, and the flags to false.
        item.scale = json.optDouble("scale", 1.0);
        item.scaleType = json.optInt("scale_type", ImageView.ScaleType.FIT_CENTER.ordinal());
        item.width = json.optInt("width");
        item.height = json.optInt("height");
        item.interrupt = json.optBoolean("interrupt");
        item.repeat = json.optInt("repeat");
        item.loop = json.optBoolean("loop");
        item.stay = json.optBoolean("stay");
        return item;
    }

    /** Hands the styles' key sounds to the sound player, which loads them now when forceLoad or a volume asks. */
    public void loadSounds(boolean forceLoad) {
        // ConcurrentHashMap rejects null values, which the check below rules out. Landscape styles
        // come second, so a key present in both maps ends up with the landscape sound.
        java.util.concurrent.ConcurrentHashMap<String, String> sounds = new java.util.concurrent.ConcurrentHashMap<>();
        for (HashMap<String, CombinationStyle> map : java.util.Arrays.asList(totalStyleMap, totalLandStyleMap)) {
            for (java.util.Map.Entry<String, CombinationStyle> entry : map.entrySet()) {
                SoundAttribute attribute = entry.getValue().getmSoundAttribute();
                if (attribute != null && attribute.getSoundPath() != null) {
                    sounds.put(entry.getKey(), attribute.getSoundPath());
                }
            }
        }
        // When no SoundController is registered, no sounds are handed over and nothing reports it.
        app.tasks.SoundController player = com.xiaojinzi.component.impl.service.ServiceManager.get(app.tasks.SoundController.class);
        if (player != null) {
            player.loadSoundNames(sounds, forceLoad);
        }
    }

    /** Lets go of the styles' images. */
    public void release() {
        // Only the style attributes' three images are dropped; label_primary and template
        // attributes are not touched here.
        for (HashMap<String, CombinationStyle> map : java.util.Arrays.asList(totalStyleMap, totalLandStyleMap)) {
            for (CombinationStyle style : map.values()) {
                StyleAttribute attribute = style.getmStyleAttribute();
                if (attribute != null) {
                    attribute.backgroundImage = null;
                    attribute.backgroundImagePress = null;
                    attribute.frontImage = null;
                }
            }
        }
    }

    /** Loads the styles' background and front images. */
    public void preloadDrawable() {
        // Loads every image synchronously for both maps; calling it again replaces each drawable.
        // A null or empty path leaves the slot null.
        for (HashMap<String, CombinationStyle> map : java.util.Arrays.asList(totalStyleMap, totalLandStyleMap)) {
            for (CombinationStyle style : map.values()) {
                StyleAttribute attribute = style.getmStyleAttribute();
                if (attribute != null) {
                    attribute.backgroundImage = loadDrawable(attribute.getBackgroundImagePath());
                    attribute.backgroundImagePress = loadDrawable(attribute.getBackgroundImagePressPath());
                    attribute.frontImage = loadDrawable(attribute.getFrontImagePath());
                }
            }
        }
    }

    private Drawable loadDrawable(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // A path beginning with "/" is read as a file; any other is opened from the app's assets.
        if (path.startsWith("/")) {
            return Drawable.createFromPath(path);
        }
        try (InputStream input = AppContextHolder.getAppContext().getAssets().open(path)) {
            return Drawable.createFromStream(input, path);
        } catch (java.io.IOException e) {
            // An asset that cannot be opened gives null, the same as an empty path.
            return null;
        }
    }
}
