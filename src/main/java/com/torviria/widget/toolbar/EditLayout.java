/*
 * Builds an edit-mode toolbar row: a centered title TextView between a left and a right text
 * button, all created in code by the constructor. The constructor styles the three children from
 * theme attributes and resources, with different colour lookups for dark mode and for the normal
 * theme. onLayout measures and places the children itself: both buttons get the width of the wider
 * one, they swap sides in right-to-left layouts, and the title fills the gap between them. Most
 * public methods forward to one of the three children. The horizontal-line setters store state and
 * call invalidate only when a value actually changes.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import ui.toolbar.edit.accessibility.LeftButtonAccessibilityDelegate;
import ui.toolbar.edit.accessibility.RightButtonAccessibilityDelegate;

/**
 * A ViewGroup holding exactly three children, added in this order: the title, the left button, the
 * right button. The getters return these same instances.
 */
public class EditLayout extends ViewGroup {
    /**
     * State for the horizontal line under the title. Alpha is kept as an integer scaled by
     * mSecondTitleHorLineMaxAlpha, and the height is in pixels.
     */
    public int mSecondTitleHorLineAlpha;
    public int mSecondTitleHorLineColor;
    public int mSecondTitleHorLineHeight;
    public int mSecondTitleHorLineMaxAlpha;
    public boolean mSecondTitleHorLineVisible;
    public TextView mTextTitle;
    /**
     * Holds a colour resource id, not a colour value. It is resolved to a colour only when the
     * text colours are applied.
     */
    public int titleColor = 0;
    public boolean mDarkMode = false;
    public TextView mTwoButtonLeft = null;
    public TextView mTwoButtonRight = null;
    /**
     * Each button has its own state list, though both are built from the same base colour.
     */
    public ColorStateList mTwoButtonLeftTextColors = null;
    public ColorStateList mTwoButtonRightTextColors = null;
    public Context context = null;
    public Paint mPaint = null;

    /**
     * Equal values return early, so repeated calls with the same state cause no redraw.
     */
    public void setSecondTitleHorLineVisibility(boolean isVisible) {
        if (this.mSecondTitleHorLineVisible == isVisible) {
            return;
        }
        this.mSecondTitleHorLineVisible = isVisible;
        invalidate();
    }

    public void setSecondTitleHorLineColor(int color) {
        if (this.mSecondTitleHorLineColor == color) {
            return;
        }
        this.mSecondTitleHorLineColor = color;
        invalidate();
    }

    /**
     * Alpha outside 0..1 is ignored. Inside that range it is scaled and rounded: with a maximum of
     * 255, 0.5f gives Math.round(127.5f) = 128. A result equal to the stored alpha also returns
     * without invalidating.
     */
    public void setSecondTitleHorLineAlpha(float alpha) {
        int alphaProgress;
        if (alpha < 0.0f || alpha > 1.0f || (alphaProgress = Math.round(this.mSecondTitleHorLineMaxAlpha * alpha)) == this.mSecondTitleHorLineAlpha) {
            return;
        }
        this.mSecondTitleHorLineAlpha = alphaProgress;
        invalidate();
    }

    /**
     * The dark-mode flag must be stored before any colour lookup below, because both the title
     * colour and the button colour branch on it.
     */
    public EditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, boolean isDarkMode) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mDarkMode = isDarkMode;
        this.context = context;
        // The row stays hidden until shown.
        setVisibility(View.GONE);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The line's initial visibility and its thickness come from resources, not from the
        // attribute set.
        this.mSecondTitleHorLineVisible = getResources().getBoolean(R.bool.torviria_vtoolbar_drawInEdit_rom13_5);
        this.mSecondTitleHorLineHeight = context.getResources().getDimensionPixelOffset(R.dimen.torviria_vtoolbar_horizontal_line_height_rom13_5);
        this.mPaint = new Paint();
        this.mPaint.setDither(true);
        this.mPaint.setAntiAlias(true);
        // Without this a ViewGroup skips onDraw.
        setWillNotDraw(false);
        // -1 is View.NO_ID, so the row has no id of its own; only the children get ids.
        setId(-1);
        int titleStyleAttr = R.attr.vToolBarEditCenterTitleStyle;
        // Reads the title's textColor resource id from the attrs, falling back to the centre-title
        // style attribute as default style. The id is then passed through the global theme lookup
        // together with the dark-mode flag, and the returned id replaces it.
        TypedArray attributes = this.context.obtainStyledAttributes(attrs, R.styleable.VActionMenuItemView, titleStyleAttr, 0);
        this.titleColor = attributes.getResourceId(R.styleable.VActionMenuItemView_android_textColor, 0);
        this.titleColor = VGlobalThemeUtils.getGlobalIdentifier(this.context, this.titleColor, this.mDarkMode, "window_Title_Color_light", "color", "vivo");
        attributes.recycle();
        // The edit start padding is applied as horizontal padding on both buttons.
        int editStartPadding = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5);
        VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_edit_center_margin_startend_rom13_5);
        int buttonMinWidth = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_text_touch_area_min_width_rom13_5);
        int areaMinHeight = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_touch_area_min_height_rom13_5);
        // The title's minimum width uses the same dimension as the buttons' minimum touch width.
        // onLayout subtracts this minimum before splitting space between the buttons.
        int titleMinWidth = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_text_touch_area_min_width_rom13_5);
        this.mTextTitle = new AppCompatTextView(this.context, null, titleStyleAttr);
        this.mTextTitle.setId(R.id.torviria_vtoolbar_edit_center_title_rom14_0);
        this.mTextTitle.setGravity(Gravity.CENTER);
        this.mTextTitle.setMaxLines(VResUtils.getInteger(this.context, R.integer.torviria_vtoolbar_title_maxlines_rom13_5));
        this.mTextTitle.setEllipsize(TextUtils.TruncateAt.END);
        this.mTextTitle.setMinWidth(titleMinWidth);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(this.mTextTitle, params);
        int buttonStyleAttr = R.attr.vToolBarEditButtonStyle;
        this.mTwoButtonLeft = new AppCompatTextView(this.context, null, buttonStyleAttr);
        this.mTwoButtonLeft.setId(R.id.torviria_vtoolbar_edit_left_button_rom14_0);
        this.mTwoButtonLeft.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // The edit start padding sits on both sides of each button, so it counts inside the
        // measured button width used by onLayout.
        this.mTwoButtonLeft.setPadding(editStartPadding, 0, editStartPadding, 0);
        this.mTwoButtonLeft.setMaxLines(2);
        this.mTwoButtonLeft.setEllipsize(TextUtils.TruncateAt.END);
        this.mTwoButtonLeft.setMinHeight(areaMinHeight);
        this.mTwoButtonLeft.setMinWidth(buttonMinWidth);
        LayoutParams paramsLeft = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(this.mTwoButtonLeft, paramsLeft);
        this.mTwoButtonRight = new AppCompatTextView(this.context, null, buttonStyleAttr);
        this.mTwoButtonRight.setId(R.id.torviria_vtoolbar_edit_right_button_rom14_0);
        this.mTwoButtonRight.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        this.mTwoButtonRight.setPadding(editStartPadding, 0, editStartPadding, 0);
        this.mTwoButtonRight.setMaxLines(2);
        this.mTwoButtonRight.setEllipsize(TextUtils.TruncateAt.END);
        this.mTwoButtonRight.setMinHeight(areaMinHeight);
        this.mTwoButtonRight.setMinWidth(buttonMinWidth);
        LayoutParams paramsRight = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(this.mTwoButtonRight, paramsRight);
        VLogUtils.i("EditLayout", "ensureFinishedInflate: ");
        // The title colour is resolved from the id chosen above and applied as a single colour.
        int titleTextColor = VResUtils.getColor(this.context, this.titleColor);
        VViewUtils.setTextColor(this.mTextTitle, titleTextColor);
        int buttonTextColor;
        // In dark mode the button colour comes from the global lookup on the title's colour id.
        // Otherwise it comes from the theme colour key, with the theme main colour passed in as
        // well.
        if (this.mDarkMode) {
            int buttonColorRes = VGlobalThemeUtils.getGlobalIdentifier(this.context, this.titleColor, true, "window_Title_Color_light");
            buttonTextColor = VResUtils.getColor(this.context, buttonColorRes);
        } else {
            buttonTextColor = VThemeIconUtils.getThemeColor(this.context, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(this.context));
        }
        this.mTwoButtonLeftTextColors = VViewUtils.generateStateListColorsByColor(buttonTextColor);
        this.mTwoButtonRightTextColors = VViewUtils.generateStateListColorsByColor(buttonTextColor);
        VViewUtils.setTextColor(this.mTwoButtonLeft, this.mTwoButtonLeftTextColors);
        VViewUtils.setTextColor(this.mTwoButtonRight, this.mTwoButtonRightTextColors);
        VTextWeightUtils.setTextWeight75(this.mTwoButtonLeft);
        VTextWeightUtils.setTextWeight75(this.mTextTitle);
        VTextWeightUtils.setTextWeight75(this.mTwoButtonRight);
        VViewUtils.setClickAnimByTouchListener(this.mTwoButtonLeft);
        VViewUtils.setClickAnimByTouchListener(this.mTwoButtonRight);
        // This runs after the END ellipsize set earlier and replaces it: simplified Chinese keeps
        // END, and every other language gets MIDDLE.
        if (VResUtils.isLanguageChinaSimple(this.context)) {
            this.mTextTitle.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            this.mTextTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
        // The row itself can take focus, while the title is made neither focusable nor clickable.
        // The buttons keep whatever focus settings their style gives them.
        setFocusable(true);
        this.mTextTitle.setFocusable(false);
        this.mTextTitle.setClickable(false);
        // Each delegate is given this layout, so it can reach the row and its children.
        this.mTwoButtonLeft.setAccessibilityDelegate(new LeftButtonAccessibilityDelegate(this));
        this.mTwoButtonRight.setAccessibilityDelegate(new RightButtonAccessibilityDelegate(this));
    }

    /**
     * ViewGroup has no onMeasure of its own, so this sizes the row only from the incoming specs.
     * The children are measured in onLayout instead.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Re-applies the language-dependent ellipsize rule, so a locale change while the view exists
     * updates the title.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (VResUtils.isLanguageChinaSimple(this.context)) {
            this.mTextTitle.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            this.mTextTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
    }

    /**
     * Example with width 1080, no padding and a title minimum of 200: 880 px remain and each
     * button may take at most 440. If the left button measures 180 and the right 240, the left is
     * re-measured to exactly 240. The title then gets 1080 - 240 - 240 = 600 px and spans x = 240
     * to 840.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int height = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int right = width - paddingRight;
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // The padded height is the limit for each child's height, but the centring further down
        // uses the full height.
        int paddingHeight = (height - paddingTop) - paddingBottom;
        int remainingWidthSpace = ((width - paddingLeft) - paddingRight) - this.mTextTitle.getMinWidth();
        int maxButtonWidth = remainingWidthSpace / 2;
        ViewGroup.LayoutParams leftButtonParams = this.mTwoButtonLeft.getLayoutParams();
        // With a WRAP_CONTENT child this yields AT_MOST maxButtonWidth.
        int childLeftWidthMeasureSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(maxButtonWidth, View.MeasureSpec.EXACTLY), 0, leftButtonParams.width);
        // A WRAP_CONTENT height under an EXACTLY parent gives AT_MOST paddingHeight, so buttons
        // never measure taller than the padded area.
        int childLeftHeightMeasureSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(paddingHeight, View.MeasureSpec.EXACTLY), 0, leftButtonParams.height);
        this.mTwoButtonLeft.measure(childLeftWidthMeasureSpec, childLeftHeightMeasureSpec);
        // The right button reuses the left button's specs. This is valid only while both have the
        // same WRAP_CONTENT layout params, which the constructor gives them.
        this.mTwoButtonRight.measure(childLeftWidthMeasureSpec, childLeftHeightMeasureSpec);
        int leftButtonMeasuredWidth = this.mTwoButtonLeft.getMeasuredWidth();
        int rightButtonMeasuredWidth = this.mTwoButtonRight.getMeasuredWidth();
        // Give both buttons the width of the wider one
        if (leftButtonMeasuredWidth > rightButtonMeasuredWidth) {
            ViewGroup.LayoutParams rightButtonParams = this.mTwoButtonRight.getLayoutParams();
            int childRightWidthMeasureSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(leftButtonMeasuredWidth, View.MeasureSpec.EXACTLY), 0, leftButtonMeasuredWidth);
            int childRightHeightMeasureSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(paddingHeight, View.MeasureSpec.EXACTLY), 0, rightButtonParams.height);
            this.mTwoButtonRight.measure(childRightWidthMeasureSpec, childRightHeightMeasureSpec);
        } else if (leftButtonMeasuredWidth < rightButtonMeasuredWidth) {
            ViewGroup.LayoutParams widenedLeftButtonParams = this.mTwoButtonLeft.getLayoutParams();
            int widenedLeftWidthMeasureSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(rightButtonMeasuredWidth, View.MeasureSpec.EXACTLY), 0, rightButtonMeasuredWidth);
            int widenedLeftHeightMeasureSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(paddingHeight, View.MeasureSpec.EXACTLY), 0, widenedLeftButtonParams.height);
            this.mTwoButtonLeft.measure(widenedLeftWidthMeasureSpec, widenedLeftHeightMeasureSpec);
        }
        TextView leftView = this.mTwoButtonLeft;
        TextView rightView = this.mTwoButtonRight;
        // In RTL the right button is drawn at the left edge and the left button at the right edge.
        // Since the widths are now equal, the swap does not change where the title starts.
        boolean isRtlMode = VDisplayUtils.isRtl(this.context);
        if (isRtlMode) {
            TextView tmp = leftView;
            leftView = rightView;
            rightView = tmp;
        }
        int leftViewMeasuredHeight = leftView.getMeasuredHeight();
        int leftViewMeasuredWidth = leftView.getMeasuredWidth();
        // Centred vertically in the full height, so any difference between top and bottom padding
        // does not shift the button.
        int currentTop = (height - leftViewMeasuredHeight) / 2;
        int currentLeft = paddingLeft + leftViewMeasuredWidth + 0;
        leftView.layout(paddingLeft, currentTop, currentLeft, currentTop + leftViewMeasuredHeight);
        int rightViewMeasuredHeight = rightView.getMeasuredHeight();
        int rightViewMeasuredWidth = rightView.getMeasuredWidth();
        int rightViewCurrentTop = (height - rightViewMeasuredHeight) / 2;
        rightView.layout(right - rightViewMeasuredWidth, rightViewCurrentTop, right, rightViewCurrentTop + rightViewMeasuredHeight);
        // The title's available width is the full view width minus both button widths; horizontal
        // padding is not subtracted here.
        int widthLessLeftButton = getWidth() - this.mTwoButtonLeft.getMeasuredWidth();
        int spaceBetweenButtons = widthLessLeftButton - this.mTwoButtonRight.getMeasuredWidth();
        ViewGroup.LayoutParams titleParams = this.mTextTitle.getLayoutParams();
        // The title is measured at EXACTLY the gap width, whatever its text length. The ellipsize
        // and max-lines settings then decide how overflowing text is cut.
        int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(spaceBetweenButtons, View.MeasureSpec.EXACTLY), 0, spaceBetweenButtons);
        int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(paddingHeight, View.MeasureSpec.EXACTLY), 0, titleParams.height);
        this.mTextTitle.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        int titleMeasuredWidth = this.mTextTitle.getMeasuredWidth();
        int titleMeasuredHeight = this.mTextTitle.getMeasuredHeight();
        int titleCurrentTop = (height - titleMeasuredHeight) / 2;
        int miniTitleWidth = this.mTextTitle.getMinWidth();
        int titleWidthLessLeftButton = getWidth() - this.mTwoButtonLeft.getMeasuredWidth();
        int maxTitleWidth = titleWidthLessLeftButton - this.mTwoButtonRight.getMeasuredWidth();
        // A measured width above the gap is cut to the gap. A width below the title minimum is
        // raised to it; this happens when the gap is narrower than that minimum, and then the
        // title is wider than the gap.
        if (titleMeasuredWidth > maxTitleWidth) {
            titleMeasuredWidth = maxTitleWidth;
        } else if (titleMeasuredWidth < miniTitleWidth) {
            titleMeasuredWidth = miniTitleWidth;
        }
        // The title starts at the left-hand view's width, not at paddingLeft plus that width. With
        // the numbers above it spans 240 to 840.
        this.mTextTitle.layout(leftViewMeasuredWidth, titleCurrentTop, leftViewMeasuredWidth + titleMeasuredWidth, titleCurrentTop + titleMeasuredHeight);
    }

    /**
     * Each font-scale setter passes the level to VFontSizeLimitUtils for one child only. The other
     * two keep their current size.
     */
    public void setFontScaleLevel_LeftButton(int level) {
        VFontSizeLimitUtils.resetFontsizeIfneeded(this.context, this.mTwoButtonLeft, level);
    }

    public void setFontScaleLevel_RightButton(int level) {
        VFontSizeLimitUtils.resetFontsizeIfneeded(this.context, this.mTwoButtonRight, level);
    }

    public void setFontScaleLevel_CenterButton(int level) {
        VFontSizeLimitUtils.resetFontsizeIfneeded(this.context, this.mTextTitle, level);
    }

    public TextView getLeftButton() {
        return this.mTwoButtonLeft;
    }

    public TextView getCenterTitle() {
        return this.mTextTitle;
    }

    public TextView getRightButton() {
        return this.mTwoButtonRight;
    }

    public void setCenterTitleText(CharSequence text) {
        this.mTextTitle.setText(text);
    }

    public void setCenterTitleContentDescription(String newText) {
        this.mTextTitle.setContentDescription(newText);
    }

    /**
     * Both buttons share one new state list. The stored per-button colour fields are not updated,
     * so they still hold the colours from construction.
     */
    public void setTwoButtonsTextColorStateList(int color) {
        ColorStateList stateListColor = VViewUtils.generateStateListColorsByColor(color);
        VViewUtils.setTextColor(this.mTwoButtonLeft, stateListColor);
        VViewUtils.setTextColor(this.mTwoButtonRight, stateListColor);
    }

    /**
     * Sets the colour directly on the TextView instead of going through VViewUtils, and touches
     * only the left button.
     */
    public void setLeftButtonTextColor(int color) {
        ColorStateList buttonTextColor = VViewUtils.generateStateListColorsByColor(color);
        this.mTwoButtonLeft.setTextColor(buttonTextColor);
    }

    public void setRightButtonTextColor(int color) {
        ColorStateList buttonTextColor = VViewUtils.generateStateListColorsByColor(color);
        this.mTwoButtonRight.setTextColor(buttonTextColor);
    }

    public void setLeftButtonText(CharSequence text) {
        this.mTwoButtonLeft.setText(text);
    }

    public void setRightButtonText(CharSequence text) {
        this.mTwoButtonRight.setText(text);
    }

    /**
     * Text appearances are applied with the layout's stored context, not the child's own.
     */
    public void setLeftButtonTextAppearance(int resId) {
        this.mTwoButtonLeft.setTextAppearance(this.context, resId);
    }

    public void setRightButtonTextAppearance(int resId) {
        this.mTwoButtonRight.setTextAppearance(this.context, resId);
    }

    public void setCenterTitleTextAppearance(int resId) {
        this.mTextTitle.setTextAppearance(this.context, resId);
    }

    public CharSequence getLeftButtonText() {
        return this.mTwoButtonLeft.getText();
    }

    public CharSequence getCenterTitleViewText() {
        return this.mTextTitle.getText();
    }

    public CharSequence getRightButtonText() {
        return this.mTwoButtonRight.getText();
    }

    /**
     * Visibility is changed only on the child. onLayout still measures, equalizes and places both
     * buttons, whatever their visibility.
     */
    public void setLeftButtonVisibility(int visibility) {
        this.mTwoButtonLeft.setVisibility(visibility);
    }

    public void setLeftButtonAlpha(float alpha) {
        this.mTwoButtonLeft.setAlpha(alpha);
    }

    public void setRightButtonVisibility(int visibility) {
        this.mTwoButtonRight.setVisibility(visibility);
    }

    public void setRightButtonAlpha(float alpha) {
        this.mTwoButtonRight.setAlpha(alpha);
    }

    public void setLeftButtonEnable(boolean enable) {
        this.mTwoButtonLeft.setEnabled(enable);
    }

    public void setRightButtonEnable(boolean enable) {
        this.mTwoButtonRight.setEnabled(enable);
    }

    /**
     * Zero or negative values are ignored, so the resource-based maximum set in the constructor
     * stays.
     */
    public void setMaxLines(int maxLines) {
        if (maxLines > 0) {
            this.mTextTitle.setMaxLines(maxLines);
        }
    }

    /**
     * Limits only the title. Its width is still set by the EXACTLY spec in onLayout.
     */
    public void setMaxEms(int maxEms) {
        this.mTextTitle.setMaxEms(maxEms);
    }

    /**
     * Click listeners go straight to the child TextViews. The row's own focus does not forward
     * clicks to them.
     */
    public void setLeftButtonClickListener(View.OnClickListener listener) {
        this.mTwoButtonLeft.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        this.mTwoButtonRight.setOnClickListener(listener);
    }

    public void setLeftButtonContentDescription(String newText) {
        this.mTwoButtonLeft.setContentDescription(newText);
    }

    public void setRightButtonContentDescription(String newText) {
        this.mTwoButtonRight.setContentDescription(newText);
    }

    /**
     * Only the left button has a background setter here; the right button keeps its style
     * background.
     */
    public void setLeftButtonBackground(int resId) {
        this.mTwoButtonLeft.setBackgroundResource(resId);
    }

    /**
     * Calls only the default View drawing, so the row adds nothing of its own to the canvas.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
