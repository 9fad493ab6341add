// Stand-in for the maker's component library tab layout (not served by any registry): the tab strip
// with its colour, indicator, padding and mode settings.
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public class VTabLayout extends VTabLayoutInternal {
    /** 1 scrollable, 2 fixed. */
    private int tabMode = 1;
    private boolean followSystemColor = true;
    private int tabPaddingStart;
    private int tabPaddingEnd;

    public VTabLayout(Context context) {
        super(context);
    }

    public VTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabItemColors(ColorStateList colors) {
        tabTextColors = colors;
        applyTextColors();
    }

    /** Background and text colours of button-style tabs, normal and selected. */
    public void setTabItemColorsButtonStyle(int background, int selectedBackground, int text, int selectedText) {
        setTabTextColors(text, selectedText);
        for (int i = 0; i < getTabCount(); i++) {
            getTabAt(i).getView().setBackgroundColor(getTabAt(i).getView().isSelected() ? selectedBackground : background);
        }
    }

    public void setIndicatorColor(int color) {
        getTabSelectedIndicator().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setIndicatorOffsetY(int offsetY) {
        indicatorOffsetY = offsetY;
        invalidate();
    }

    public void setTabPaddingStart(int padding) {
        tabPaddingStart = padding;
        applyPadding();
    }

    public void setTabPaddingEnd(int padding) {
        tabPaddingEnd = padding;
        applyPadding();
    }

    private void applyPadding() {
        for (int i = 0; i < getTabCount(); i++) {
            getTabAt(i).getView().setPaddingRelative(tabPaddingStart, 0, tabPaddingEnd, 0);
        }
    }

    @Override
    public void addTab(Tab tab) {
        super.addTab(tab);
        tab.getView().setPaddingRelative(tabPaddingStart, 0, tabPaddingEnd, 0);
        if (tabMode == 1) tab.getView().setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /** Adds a tab that shows a text. */
    public void addCustomTabItem(CharSequence text, boolean selected) {
        Tab tab = newTab().setText(text).setContentDescription(text);
        addTab(tab);
        if (selected) selectTab(tab);
    }

    public void setTabItemSize(float textSize, float selectedTextSize) {
        for (int i = 0; i < getTabCount(); i++) {
            if (getTabAt(i).getView().getChildAt(0) instanceof android.widget.TextView) {
                ((android.widget.TextView) getTabAt(i).getView().getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }

    /** Selects a tab by position and tells the listeners. */
    public void setSelectTab(int position) {
        Tab tab = getTabAt(position);
        if (tab != null) selectTab(tab);
    }

    public void setTabMode(int mode) {
        tabMode = mode;
    }

    public boolean isFollowSystemColor() {
        return followSystemColor;
    }

    public void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
    }

    public void setTabFollowSystemColor(boolean follow) {
        followSystemColor = follow;
    }

    /** Kinds of the selection move and animation; the stand-in moves without animation. */
    public void setMoveType(int type) {
    }

    public void setAnimationType(int type) {
    }

    /** Visual effects of the maker's theme, which the stand-in does not draw. */
    public void setBlurEnable(boolean enable) {
    }

    public void setShowEffectBorder(boolean show) {
    }

    public void setSupportNewAmbientLight(boolean support) {
    }
}
