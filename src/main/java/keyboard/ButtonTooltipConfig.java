/*
 * Holds one bar button's configuration in seven fields, each reached through several alias
 * accessors. A setter under any name overwrites what the others wrote, so the last write wins.
 * TooltipBinder reads title for the content description and tooltip text, and reads iconDrawable
 * for the icon view.
 */
package keyboard;

import android.graphics.drawable.Drawable;

/**
 * What a bar button shows: its icons by state, its background, the text that its tooltip and
 * accessibility read, and the skin key that styles it. The callers name the same values in
 * several ways; each pair of accessors below reads and writes one value.
 */
public class ButtonTooltipConfig {
    /**
     * Read and written through five accessor names (title, text, description, desc, hoverText);
     * TooltipBinder puts it on the view as both the spoken description and the tooltip.
     */
    private String title;
    /**
     * Reached as iconDrawable, icon, normalIcon and normalDrawable; when it is null, TooltipBinder
     * leaves the icon view unchanged.
     */
    private Drawable iconDrawable;
    private Drawable pressedIcon;
    private Drawable selectedIcon;
    private Drawable disabledIcon;
    private Drawable backgroundDrawable;
    /**
     * Written by seven setter names and read only by getKey and getTooltip.
     */
    private String key;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return title; }
    public void setText(String text) { title = text; }
    public String getDescription() { return title; }
    public void setDescription(String description) { title = description; }
    public String getDesc() { return title; }
    public void setDesc(String desc) { title = desc; }
    public String getHoverText() { return title; }
    public void setHoverText(String hoverText) { title = hoverText; }

    public Drawable getIconDrawable() { return iconDrawable; }
    public void setIconDrawable(Drawable icon) { iconDrawable = icon; }
    public Drawable getIcon() { return iconDrawable; }
    public void setIcon(Drawable icon) { iconDrawable = icon; }
    public Drawable getNormalIcon() { return iconDrawable; }
    public void setNormalIcon(Drawable icon) { iconDrawable = icon; }
    public Drawable getNormalDrawable() { return iconDrawable; }
    public void setNormalDrawable(Drawable icon) { iconDrawable = icon; }

    public Drawable getPressedIcon() { return pressedIcon; }
    public void setPressedIcon(Drawable icon) { pressedIcon = icon; }
    public Drawable getPressIcon() { return pressedIcon; }
    public void setPressIcon(Drawable icon) { pressedIcon = icon; }
    public Drawable getPressedDrawable() { return pressedIcon; }
    public void setPressedDrawable(Drawable icon) { pressedIcon = icon; }
    /**
     * The focus accessors share pressedIcon, so setting a focus icon replaces the pressed one.
     */
    public Drawable getFocusIcon() { return pressedIcon; }
    public void setFocusIcon(Drawable icon) { pressedIcon = icon; }

    public Drawable getSelectedIcon() { return selectedIcon; }
    public void setSelectedIcon(Drawable icon) { selectedIcon = icon; }
    public Drawable getSelectedDrawable() { return selectedIcon; }
    public void setSelectedDrawable(Drawable icon) { selectedIcon = icon; }

    public Drawable getDisabledIcon() { return disabledIcon; }
    public void setDisabledIcon(Drawable icon) { disabledIcon = icon; }
    public Drawable getDisabledDrawable() { return disabledIcon; }
    public void setDisabledDrawable(Drawable icon) { disabledIcon = icon; }

    public Drawable getBackgroundDrawable() { return backgroundDrawable; }
    public void setBackgroundDrawable(Drawable background) { backgroundDrawable = background; }

    /** The skin key (component name) that styles the button. */
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    /**
     * setFeature, setSkinLabel, setStyleName and setTag have no matching getters; what they write
     * comes back through getKey.
     */
    public void setFeature(String key) { this.key = key; }
    public void setSkinLabel(String key) { this.key = key; }
    public void setStyleName(String key) { this.key = key; }
    public void setTag(String key) { this.key = key; }
    /**
     * The tooltip accessors read and write the skin key, not title, so the text that TooltipBinder
     * shows as a tooltip is not affected by them.
     */
    public String getTooltip() { return key; }
    public void setTooltip(String key) { this.key = key; }
}
