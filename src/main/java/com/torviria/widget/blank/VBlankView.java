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
 * h_2, shown with n() and hidden with g().
 */
public class VBlankView extends FrameLayout {
    /** Builds the blank view's content: b the icon, c the message. */
    public static class h_2 {
        public final VBlankView a;

        public h_2(VBlankView view) {
            this.a = view;
        }

        /** Starts a new content: clears icon and message. */
        public h_2 a() {
            if (a != null) {
                a.iconRes = 0;
                a.text = null;
            }
            return this;
        }

        public h_2 b(int iconRes) {
            if (a != null) {
                a.iconRes = iconRes;
            }
            return this;
        }

        public h_2 c(CharSequence text) {
            if (a != null) {
                a.text = text;
            }
            return this;
        }
    }

    /** Texts and listeners of the operation button (o, s) and the bottom operation button (p, t). */
    public CharSequence o;
    public CharSequence p;
    public View.OnClickListener s;
    public View.OnClickListener t;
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
    public void i() {
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        } else {
            iconView.setImageDrawable(null);
        }
    }

    /** Shows the built message. */
    public void j() {
        textView.setText(text);
    }

    /** Shows the operation buttons that have a text. */
    public void l() {
        bind(operateButton, o, s);
        bind(bottomOperateButton, p, t);
    }

    private static void bind(Button button, CharSequence label, View.OnClickListener listener) {
        button.setText(label);
        button.setOnClickListener(listener);
        button.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
    }

    /** Sets the listeners of the two operation buttons. */
    public void k(View.OnClickListener operate, View.OnClickListener bottomOperate) {
        s = operate;
        t = bottomOperate;
        l();
    }

    /** Shows the blank view. */
    public void n() {
        setVisibility(VISIBLE);
    }

    /** Hides the blank view. */
    public void g() {
        setVisibility(GONE);
    }

    /** Shows the blank view (n() under the name the task dispatcher calls). */
    public void showBlankState() {
        n();
    }

    /** Hides the blank view (g() under the name the task dispatcher calls). */
    public void hideBlankState() {
        g();
    }

    /** Colours the icon's paths; the plain icon here takes the first colour given. */
    public void setSvgPathMap(Map<String, Integer> pathColors) {
        if (pathColors != null && !pathColors.isEmpty()) {
            iconView.setImageTintList(ColorStateList.valueOf(pathColors.values().iterator().next()));
        }
    }
}
