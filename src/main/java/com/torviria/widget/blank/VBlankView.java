package com.torviria.widget.blank;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

/**
 * The empty state of a page: an icon, a message and up to two operation buttons. Built through
 * Builder, shown with show() and hidden with hide().
 */
public class VBlankView extends FrameLayout {
    /** Builds the blank view's content: setIcon the icon, setText the message. */
    public static class Builder {
        public final VBlankView view;

        public Builder(VBlankView view) {
            this.view = view;
        }

        /** Starts a new content: clears icon and message. */
        public Builder clear() {
            if (view != null) {
                view.iconRes = 0;
                view.text = null;
            }
            return this;
        }

        public Builder setIcon(int iconRes) {
            if (view != null) {
                view.iconRes = iconRes;
            }
            return this;
        }

        public Builder setText(CharSequence text) {
            if (view != null) {
                view.text = text;
            }
            return this;
        }
    }

    /** Texts and listeners of the operation button and the bottom operation button. */
    public CharSequence operateText;
    public CharSequence bottomOperateText;
    public View.OnClickListener operateListener;
    public View.OnClickListener bottomOperateListener;
    private int iconRes;
    private CharSequence text;
    private final ImageView iconView;
    private final TextView textView;
    private final Button operateButton;
    private final Button bottomOperateButton;

    public VBlankView(Context context) {
        this(context, null);
    }

    public VBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.vigour_default_blank_layout, this, true);
        iconView = findViewById(R.id.blank_icon);
        textView = findViewById(R.id.blank_text);
        operateButton = findViewById(R.id.blank_operate);
        bottomOperateButton = findViewById(R.id.blank_bottom_operate);
        setVisibility(GONE);
    }

    /** Shows the built icon. */
    public void showIcon() {
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        } else {
            iconView.setImageDrawable(null);
        }
    }

    /** Shows the built message. */
    public void showText() {
        textView.setText(text);
    }

    /** Shows the operation buttons that have a text. */
    public void showOperateButtons() {
        bind(operateButton, operateText, operateListener);
        bind(bottomOperateButton, bottomOperateText, bottomOperateListener);
    }

    private static void bind(Button button, CharSequence label, View.OnClickListener listener) {
        button.setText(label);
        button.setOnClickListener(listener);
        button.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
    }

    /** Sets the listeners of the two operation buttons. */
    public void setOperateListeners(View.OnClickListener operate, View.OnClickListener bottomOperate) {
        operateListener = operate;
        bottomOperateListener = bottomOperate;
        showOperateButtons();
    }

    /** Shows the blank view. */
    public void show() {
        setVisibility(VISIBLE);
    }

    /** Hides the blank view. */
    public void hide() {
        setVisibility(GONE);
    }

    /** Shows the blank view (show() under the name the task dispatcher calls). */
    public void showBlankState() {
        show();
    }

    /** Hides the blank view (hide() under the name the task dispatcher calls). */
    public void hideBlankState() {
        hide();
    }

    /** Colours the icon's paths; the plain icon here takes the first colour given. */
    public void setSvgPathMap(Map<String, Integer> pathColors) {
        if (pathColors != null && !pathColors.isEmpty()) {
            iconView.setImageTintList(ColorStateList.valueOf(pathColors.values().iterator().next()));
        }
    }
}
