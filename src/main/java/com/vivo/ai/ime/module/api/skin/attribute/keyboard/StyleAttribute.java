package com.vivo.ai.ime.module.api.skin.attribute.keyboard;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.ai.ime.module.api.layout.bean.LayoutConfig;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * The style of one skin component: its attributes as the skin file names them ("color",
 * "background-color", "background-image", "padding", ...) in valuesMap, read back typed.
 * Colours are kept as the skin's strings (#RRGGBB or #AARRGGBB) and parsed on read.
 */
public class StyleAttribute {
    /** Colour that a getter returns when the style sets none. */
    public static final int DEFAULT_COLOR = 1;
    /** Front image fix type: the image covers the key's rectangle less its padding. */
    public static final int FRONT_IMAGE_FIX_X_Y_TYPE = 1;

    public final Map<String, String> valuesMap = new HashMap<>();
    /** Folder of the skin that the image paths are relative to. */
    public String mBasePath;
    public boolean isCoverByTemplate;
    public Drawable backgroundImage;
    public Drawable backgroundImagePress;
    public Drawable frontImage;
    public Drawable icon;
    public float[] roundRadius;

    private static int parseColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return DEFAULT_COLOR;
        }
        try {
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return DEFAULT_COLOR;
        }
    }

    private String path(String key) {
        String name = valuesMap.get(key);
        if (TextUtils.isEmpty(name) || mBasePath == null || name.startsWith("/")) {
            return name;
        }
        return mBasePath.endsWith("/") ? mBasePath + name : mBasePath + "/" + name;
    }

    private void put(String key, String value) {
        if (value == null) {
            valuesMap.remove(key);
        } else {
            valuesMap.put(key, value);
        }
    }

    public String getTextColorString() { return valuesMap.get("color"); }
    public String getTextPressColorString() { return valuesMap.get("color-press"); }
    public String getColorFilterPressRGB() { return valuesMap.get("color-filter-press"); }
    public String getStrokeColorStr() { return valuesMap.get("stroke-color"); }
    public int getStrokeColor() { return parseColor(valuesMap.get("stroke-color")); }
    public boolean hasTextColor() { return valuesMap.containsKey("color"); }
    public boolean hasTextPressColor() { return valuesMap.containsKey("color-press"); }
    public boolean hasLabelPrimaryColor() { return valuesMap.containsKey("label_primary-color"); }
    public int getmTextColor() { return parseColor(valuesMap.get("color")); }
    public void setmTextColor(String color) { put("color", color); }
    public int getmTextColorPress() { return parseColor(valuesMap.get("color-press")); }
    public void setmTextColorPress(String color) { put("color-press", color); }
    public int getmTextColorSelected() { return parseColor(valuesMap.get("color-selected")); }
    public void setmTextColorSelected(String color) { put("color-selected", color); }
    public int getmHintTextColor() { return parseColor(valuesMap.get("hint-color")); }

    public String getBackgroundStringColor() { return valuesMap.get("background-color"); }
    public String getBackgroundStringColorPress() { return valuesMap.get("background-color-press"); }
    public int getBackgroundColor() { return parseColor(valuesMap.get("background-color")); }
    public void setBackgroundColor(String color) { put("background-color", color); }
    public int getBackgroundColorPress() { return parseColor(valuesMap.get("background-color-press")); }
    public void setBackgroundColorPress(String color) { put("background-color-press", color); }
    public int getBackgroundColorSelected() { return parseColor(valuesMap.get("background-color-selected")); }
    public void setBackgroundSelectedColor(String color) { put("background-color-selected", color); }
    public int getBackgroundDisableColor() { return parseColor(valuesMap.get("background-color-disable")); }

    public String getBackgroundImagePath() { return path("background-image"); }
    public void setBackgroundImagePath(String name) { put("background-image", name); }
    public String getBackgroundImagePressPath() { return path("background-image-press"); }
    public String getBackgroundImageSelectedPath() { return path("background-image-selected"); }
    public String getFrontImagePath() { return path("src"); }
    public void setSrcPath(String name) { put("src", name); }
    public String getFontFamilyPath() { return path("font-family"); }
    public void setFontFamilyPath(String name) { put("font-family", name); }

    public int getColorFilter() { return parseColor(valuesMap.get("color-filter")); }
    public String getColorFilterRGB() { return valuesMap.get("color-filter"); }
    public void setColorFilter(String color) { put("color-filter", color); }
    public void setColorFilterPress(String color) { put("color-filter-press", color); }
    public void setKeyBgShadowColor(String color) { put("key-shadow-color", color); }
    public int getIndicatorColor() { return parseColor(valuesMap.get("indicator-color")); }
    public void setIndicatorColor(String color) { put("indicator-color", color); }
    public void setStrokeColor(String color) { put("stroke-color", color); }
    public void setStrokeWidth(int width) { put("stroke-width", String.valueOf(width)); }
    public int getSeekBarProgressColor() { return parseColor(valuesMap.get("progress-color")); }

    public float[] getRoundRadius() { return roundRadius; }
    public void setRoundRadius(float[] radius) { roundRadius = radius; }

    /** Alpha from 0 to 255; the skin gives it from 0 to 1. */
    public int getAlpha() {
        try {
            return (int) (Float.parseFloat(valuesMap.get("alpha")) * 255);
        } catch (NullPointerException | NumberFormatException e) {
            return 255;
        }
    }

    /** Text size in the skin's pixels, 0 when the style sets none. */
    public float getTextSize() {
        try {
            return Float.parseFloat(valuesMap.get("font-size"));
        } catch (NullPointerException | NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * The icon's shift in pixels as the skin gives it ("icon-offset", a list [x, y] like
     * "padding"), written into offsets[0] and offsets[1]; without one, offsets stay as they are.
     * The shift is the same in every layout.
     */
    public void getIconOffset(int[] offsets, LayoutConfig config) {
        String value = valuesMap.get("icon-offset");
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < 2 && i < array.length(); i++) {
                offsets[i] = (int) array.getDouble(i);
            }
        } catch (JSONException e) {
            // An unreadable offset leaves the icon in its place.
        }
    }
}
