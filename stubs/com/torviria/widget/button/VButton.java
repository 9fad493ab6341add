// Stand-in for the maker's component library button (not served by any registry): a frame with an
// icon and a text, a fill colour and a stroke colour.
package com.torviria.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VButton extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;
    private final GradientDrawable shape = new GradientDrawable();
    private int fillColor;
    /** When true the colours follow the system theme and the set colours are not applied. */
    private boolean followColor = true;

    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        if (attrs != null) {
            textView.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        addView(iconView);
        addView(textView);
        shape.setCornerRadius(24f * context.getResources().getDisplayMetrics().density);
        setBackground(shape);
    }

    public TextView getButtonTextView() {
        return textView;
    }

    public ImageView getButtonIconView() {
        return iconView;
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        textView.setTextColor(colors);
    }

    public void setTextSize(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setButtonIconMargin(int margin) {
        LayoutParams params = (LayoutParams) iconView.getLayoutParams();
        params.setMarginEnd(margin);
        iconView.setLayoutParams(params);
    }

    /** Horizontal and vertical margin of the text inside the button. */
    public void setScaledMargin(int horizontal, int vertical) {
        LayoutParams params = (LayoutParams) textView.getLayoutParams();
        params.setMargins(horizontal, vertical, horizontal, vertical);
        textView.setLayoutParams(params);
    }

    public void setFollowColor(boolean followColor) {
        this.followColor = followColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
        if (!followColor) shape.setColor(color);
    }

    public void setStrokeColor(int color) {
        if (!followColor) shape.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
        iconView.setEnabled(enabled);
    }
}
