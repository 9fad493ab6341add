package com.vivo.ai.ime.module.api.layout.bean;

/**
 * The layout of the input view that the panels size themselves by (FaceLayoutConfig holds the one
 * instance): its size and content width, the keyboard's mode (compact, narrow, floating, moving,
 * one-handed, half screen), the device's form (tablet, foldable and its state), whether the
 * navigation bar shows, and the key-position name under which floating menus keep their place.
 * The layout sets the fields; the defaults are a phone's normal portrait keyboard.
 */
public class LayoutConfig {
    /** Margins of the classic (non-split) layout. */
    public static class ClassicLayout {
        public float leftMargin;
    }

    /** How the layout is shown: whether it is shifted by the left offset. */
    public static class DisplayState {
        public boolean hasLeftOffset;
    }

    public boolean enabled;
    public boolean compact;
    public boolean narrowMode;
    public boolean alternateLayout;
    public boolean floatMode;
    public boolean moveMode;
    public boolean oneHandMode;
    public boolean halfScreenPort;
    public boolean halfScreenLand;
    public boolean navBarShowing;
    public boolean tablet;
    public boolean foldable;
    public boolean folded;
    public boolean expanded;
    /** A wide screen (a pad or an unfolded foldable), and the wide keyboard mode that it can show. */
    public boolean wideScreen;
    public boolean wideMode;
    /** The split keyboard (its halves at the two sides). */
    public boolean splitMode;
    public int width;
    public int height;
    public int layoutWidth;
    public int contentWidth;
    public int itemPadding;
    public String keyPositionName = "";
    public final ClassicLayout classicLayout = new ClassicLayout();
    public final DisplayState displayState = new DisplayState();

    public boolean isCompact() { return compact; }
    public boolean isCompactMode() { return compact; }
    public boolean isNarrowMode() { return narrowMode; }
    public boolean isAlternateLayout() { return alternateLayout; }
    public boolean isFloatMode() { return floatMode; }
    public boolean isMoveMode() { return moveMode; }
    public boolean isOneHandMode() { return oneHandMode; }
    public boolean isHalfScreenPort() { return halfScreenPort; }
    public boolean isHalfScreenLand() { return halfScreenLand; }
    public boolean isNavBarShowing() { return navBarShowing; }
    public boolean isTablet() { return tablet; }
    public boolean isFoldable() { return foldable; }
    public boolean isFolded() { return folded; }
    /** An unfolded foldable. */
    public boolean isUnfolded() { return foldable && !folded; }
    public boolean isExpanded() { return expanded; }
    public boolean isWideMode() { return wideMode; }
    public boolean isSplitMode() { return splitMode; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getContentWidth() { return contentWidth; }

    /** The panels' item padding for this layout (as the layout sets it). */
    public int computeItemPadding() {
        return itemPadding;
    }
}
