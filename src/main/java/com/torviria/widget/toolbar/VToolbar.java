package com.torviria.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.VToolBarTitleCallBack;

/**
 * The settings screens' title bar: a toolbar with a navigation button, a title and icon menu items,
 * which switches to an EditLayout (left button, centre title, right button) in edit mode. Icons are
 * named by the kit's icon codes (3859 is back); here each shows as a button with a word.
 */
public class VToolbar extends Toolbar {
    public static final int ICON_BACK = 3859;

    private EditLayout editLayout;
    private VToolBarTitleCallBack titleCallBack;
    private boolean editMode;
    private int titleStyle;
    private OnMenuItemClickListener menuListener;
    /** The kit's menu row holder. */
    public final VMenuHolder menuHolder = new VMenuHolder(this);
    private float blurAlpha;
    private boolean blurEnabled;
    private boolean useOSBackground = true;
    private boolean followSystemColor;
    private boolean titleDividerVisible;
    private int lastHeight;
    private boolean titleCenter;

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the title style level of the bar. */
    public void setTitleStyle(int style) {
        titleStyle = style;
    }

    private static String iconWord(int icon) {
        return icon == ICON_BACK ? "Back" : "Menu";
    }

    /** Shows the navigation button with the kit's icon code; the button shows a word. */
    @Override
    public void setNavigationIcon(int icon) {
        setNavigationContentDescription(iconWord(icon));
        setNavigationIcon(new android.graphics.drawable.ColorDrawable(0xFF3F51B5));
    }

    /** Adds a menu item that shows the given icon code, with the given item id. */
    public void addMenuItem(int icon, int itemId) {
        getMenu().add(Menu.NONE, itemId, Menu.NONE, iconWord(icon)).setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /** Sets the callback told the bar's height whenever it changes. */
    public void setTitleCallBack(VToolBarTitleCallBack callBack) {
        titleCallBack = callBack;
    }

    /** Removes every menu item. */
    public void clearMenu() {
        getMenu().clear();
    }

    public void setInEditMode(boolean edit) {
        setEditMode(edit);
    }

    public void setMenuItemClickListener(OnMenuItemClickListener listener) {
        menuListener = listener;
        setOnMenuItemClickListener(listener);
    }

    /** A click on an item of the menu row, told to the menu listener. */
    void onMenuItemClicked(android.view.MenuItem item) {
        if (menuListener != null) {
            menuListener.onMenuItemClick(item);
        }
    }

    /** The item with [itemId] in the menu row, or null. */
    public VMenuItem findMenuItem(int itemId) {
        return menuHolder.getMenuLayout().findItem(itemId);
    }

    /** Shows the edit/done text button as menu item [itemId]. */
    public void addEditMenuItem(int itemId) {
        if (findMenuItem(itemId) == null) {
            menuHolder.getMenuLayout().creatMenuItem(itemId, itemId, "Edit", 4);
        }
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    private EditLayout edit() {
        if (editLayout == null) {
            editLayout = new EditLayout(getContext(), null, 0, 0, false);
            // The bar's own height: the edit row measures to all the height it is offered.
            addView(editLayout, new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, getMinimumHeight()));
        }
        return editLayout;
    }

    /** In edit mode the edit row stands in place of the navigation button, title and menu. */
    public void setEditMode(boolean edit) {
        editMode = edit;
        if (edit || editLayout != null) {
            edit().setVisibility(edit ? VISIBLE : GONE);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != editLayout) {
                child.setVisibility(edit ? INVISIBLE : VISIBLE);
            }
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setCenterTitleText(CharSequence text) {
        edit().getCenterTitle().setText(text);
    }

    public void setCenterTitleClickListener(View.OnClickListener listener) {
        edit().getCenterTitle().setOnClickListener(listener);
    }

    public void setLeftButtonText(CharSequence text) {
        edit().getLeftButton().setText(text);
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        edit().getLeftButton().setOnClickListener(listener);
    }

    public void setRightButtonText(CharSequence text) {
        edit().getRightButton().setText(text);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        edit().getRightButton().setOnClickListener(listener);
    }

    public void setLeftButtonTextColor(android.content.res.ColorStateList colors) {
        edit().getLeftButton().setTextColor(colors);
    }

    public void setRightButtonTextColor(android.content.res.ColorStateList colors) {
        edit().getRightButton().setTextColor(colors);
    }

    public void setRightButtonEnable(boolean enable) {
        edit().getRightButton().setEnabled(enable);
    }

    public void setMaxLines(int lines) {
        edit().getCenterTitle().setMaxLines(lines);
    }

    public void setTitleDividerVisibility(boolean visible) {
        titleDividerVisible = visible;
        if (editLayout != null) {
            editLayout.setSecondTitleHorLineVisibility(visible);
        }
    }

    public void setVToolbarBlureAlpha(float alpha) {
        blurAlpha = alpha;
        if (blurEnabled && getBackground() != null) {
            getBackground().setAlpha((int) (alpha * 255));
        }
    }

    public void setViewBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
    }

    public void setUseVToolbarOSBackground(boolean use) {
        useOSBackground = use;
    }

    public void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
    }

    public void setTitleCenter(boolean center) {
        titleCenter = center;
    }

    /** Marks the title text as a heading for screen readers. */
    public void setTitleViewAccessibilityHeading(boolean heading) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof android.widget.TextView && ((android.widget.TextView) child).getText().equals(getTitle())) {
                androidx.core.view.ViewCompat.setAccessibilityHeading(child, heading);
            }
        }
    }

    /** Gives the navigation button the delegate that screen readers ask about it. */
    public void setNavigationAccessibilityDelegate(androidx.core.view.AccessibilityDelegateCompat delegate) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof android.widget.ImageButton) {
                androidx.core.view.ViewCompat.setAccessibilityDelegate(child, delegate);
            }
        }
    }

    public int getVToolbarMeasureHeight() {
        return getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (titleCallBack != null && h != lastHeight) {
            lastHeight = h;
            titleCallBack.callbackVToolbarHeightChange(h, h);
        }
    }
}
