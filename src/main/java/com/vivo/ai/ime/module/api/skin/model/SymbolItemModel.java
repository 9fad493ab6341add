package com.vivo.ai.ime.module.api.skin.model;

import android.graphics.drawable.Drawable;

import keyboard.ButtonTooltipConfig;

/**
 * The icons by state and the skin key of a symbol bar button; the callers also name the selected
 * icon "active" and the disabled one "disable".
 */
public class SymbolItemModel extends ButtonTooltipConfig {
    public Drawable getActiveDrawable() { return getSelectedIcon(); }
    public void setActiveDrawable(Drawable icon) { setSelectedIcon(icon); }
    public Drawable getDisableIcon() { return getDisabledIcon(); }
    public void setDisableIcon(Drawable icon) { setDisabledIcon(icon); }
    public void setStyleKey(String key) { setKey(key); }
    public void setId(String key) { setKey(key); }
}
