// Stand-in for the maker's component library tab strip (not served by any registry): a scrolling
// row of tabs, one selected at a time, with an indicator drawn under the selected tab.
package com.torviria.widget.tabs.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps an ordered list of tabs whose views sit with equal weight in one LinearLayout strip inside
 * the horizontal scroll view, and tracks the selected position, which starts at -1 and is reset to
 * -1 by removeAllTabs. Adding a tab while none is selected selects it through selectTab, so
 * listeners hear of it. selectTab notifies a copy of the listener list: a reselect if the position
 * is unchanged, otherwise unselected for the old tab and then selected for the new one. d with
 * notify false moves the selection silently. updateSelection flags each tab's view as selected or
 * not, which picks the colour from the text ColorStateList, and redraws so onDraw can paint the
 * indicator along the bottom of the selected tab, or of its first child when full width is off,
 * shifted by indicatorOffsetY.
 */
public class VTabLayoutInternal extends HorizontalScrollView {
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** One tab: its view in the strip, an optional custom view, a text and a description. */
    public static class Tab {
        private final VTabLayoutInternal parent;
        private final LinearLayout view;
        private final TextView textView;
        private View customView;
        private CharSequence contentDescription;

        Tab(VTabLayoutInternal parent) {
            this.parent = parent;
            // A click selects the tab after any click listener set on its view has run.
            view = new LinearLayout(parent.getContext()) {
                @Override
                public boolean performClick() {
                    super.performClick();
                    parent.selectTab(Tab.this);
                    return true;
                }
            };
            view.setGravity(Gravity.CENTER);
            textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            view.addView(textView);
            view.setClickable(true);
        }

        public VTabLayoutInternal getParent() {
            return parent;
        }

        public LinearLayout getView() {
            return view;
        }

        public int getPosition() {
            return parent.tabs.indexOf(this);
        }

        public CharSequence getText() {
            return customView instanceof TextView ? ((TextView) customView).getText() : textView.getText();
        }

        public Tab setText(CharSequence text) {
            textView.setText(text);
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setCustomView(View customView) {
            view.removeAllViews();
            this.customView = customView;
            view.addView(customView != null ? customView : textView);
            return this;
        }

        public CharSequence getContentDescription() {
            return contentDescription;
        }

        public Tab setContentDescription(CharSequence description) {
            contentDescription = description;
            view.setContentDescription(description);
            return this;
        }
    }

    protected final LinearLayout strip;
    protected final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;
    private Drawable tabSelectedIndicator = new ColorDrawable(0xFF3366FF);
    private boolean indicatorFullWidth = true;
    protected int indicatorHeight;
    protected int indicatorOffsetY;
    protected ColorStateList tabTextColors;

    public VTabLayoutInternal(Context context) {
        this(context, null);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        applyTextColors();
        if (selected < 0) selectTab(tab);
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    public void removeAllTabs() {
        tabs.clear();
        strip.removeAllViews();
        selected = -1;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /** Replaces every listener with this one. */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.clear();
        addOnTabSelectedListener(listener);
    }

    public void clearOnTabSelectedListeners() {
        listeners.clear();
    }

    /** Selects a tab and tells the listeners. */
    public void selectTab(Tab tab) {
        int position = tabs.indexOf(tab);
        if (position < 0) return;
        List<OnTabSelectedListener> current = new ArrayList<>(listeners);
        if (position == selected) {
            for (OnTabSelectedListener l : current) l.onTabReselected(tab);
            return;
        }
        Tab old = getTabAt(selected);
        selected = position;
        updateSelection();
        if (old != null) for (OnTabSelectedListener l : current) l.onTabUnselected(old);
        for (OnTabSelectedListener l : current) l.onTabSelected(tab);
    }

    /** Moves the selection to a position; with notify false the listeners are not told. */
    public void d(int position, boolean notify) {
        Tab tab = getTabAt(position);
        if (tab == null) return;
        if (notify) {
            selectTab(tab);
        } else {
            selected = position;
            updateSelection();
        }
    }

    public void setScrollPosition(int position, float offset, boolean updateSelected) {
        if (updateSelected) d(position, false);
        Tab tab = getTabAt(position);
        if (tab != null) scrollTo(tab.view.getLeft() + (int) (offset * tab.view.getWidth()), 0);
    }

    public Drawable getTabSelectedIndicator() {
        return tabSelectedIndicator;
    }

    public void setSelectedTabIndicator(Drawable drawable) {
        tabSelectedIndicator = drawable != null ? drawable.mutate() : new ColorDrawable(0);
        invalidate();
    }

    public void setTabIndicatorFullWidth(boolean fullWidth) {
        indicatorFullWidth = fullWidth;
        invalidate();
    }

    public void setTabTextColors(int normal, int selectedColor) {
        tabTextColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normal});
        applyTextColors();
    }

    protected void applyTextColors() {
        if (tabTextColors == null) return;
        for (Tab tab : tabs) {
            tab.textView.setTextColor(tabTextColors);
            if (tab.customView instanceof TextView) ((TextView) tab.customView).setTextColor(tabTextColors);
        }
    }

    private void updateSelection() {
        for (int i = 0; i < tabs.size(); i++) tabs.get(i).view.setSelected(i == selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Tab tab = getTabAt(selected);
        if (tab == null || indicatorHeight <= 0) return;
        View target = indicatorFullWidth || tab.view.getChildCount() == 0 ? tab.view : tab.view.getChildAt(0);
        int left = tab.view.getLeft() + (target == tab.view ? 0 : target.getLeft());
        int bottom = getHeight() + indicatorOffsetY;
        tabSelectedIndicator.setBounds(left, bottom - indicatorHeight, left + target.getWidth(), bottom);
        tabSelectedIndicator.draw(canvas);
    }
}
