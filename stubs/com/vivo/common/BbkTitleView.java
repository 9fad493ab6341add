// Stand-in for the system title bar view of the maker's ROM (outside code that can't be had): a row
// with a left button, a centre title and a right button; the side buttons stay hidden until shown.
package com.vivo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays out a horizontal bar of a left button, a centre title that takes the width the buttons
 * leave (weight 1), and a right button; both buttons start GONE, so their text, icon and listener
 * show only after showLeftButton or showRightButton.
 */
public class BbkTitleView extends LinearLayout {
    private final Button leftButton;
    private final TextView centerView;
    private final Button rightButton;

    public BbkTitleView(Context context) {
        this(context, null);
    }

    public BbkTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new Button(context);
        centerView = new TextView(context);
        centerView.setGravity(Gravity.CENTER);
        rightButton = new Button(context);
        leftButton.setVisibility(GONE);
        rightButton.setVisibility(GONE);
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(centerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public TextView getCenterView() {
        return centerView;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public void setCenterText(CharSequence text) {
        centerView.setText(text);
    }

    public void setLeftButtonText(CharSequence text) {
        leftButton.setText(text);
    }

    public void setRightButtonText(CharSequence text) {
        rightButton.setText(text);
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setLeftButtonIcon(int resId) {
        leftButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setRightButtonIcon(int resId) {
        rightButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void showLeftButton() {
        leftButton.setVisibility(VISIBLE);
    }

    public void showRightButton() {
        rightButton.setVisibility(VISIBLE);
    }
}
