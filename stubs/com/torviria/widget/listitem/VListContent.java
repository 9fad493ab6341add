package com.torviria.widget.listitem;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the UI kit's list row: a title and a subtitle on the left, an optional custom
 * widget on the right, on a card whose rounded corners follow its place in the list
 * (1 alone, 2 first, 3 last, 4 in between).
 */
public class VListContent extends LinearLayout {
    private final TextView titleView;
    private final TextView subtitleView;
    private final LinearLayout texts;
    private View customWidget;

    public VListContent(Context context) {
        this(context, null);
    }

    public VListContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        subtitleView = new TextView(context);
        subtitleView.setTextSize(12);
        texts.addView(titleView);
        texts.addView(subtitleView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public void setCustomWidgetView(View view) {
        if (customWidget != null) {
            removeView(customWidget);
        }
        customWidget = view;
        if (view != null) {
            addView(view);
        }
    }

    public void setCardStyle(int style) {
        float r = 12 * getResources().getDisplayMetrics().density;
        float top = style == 1 || style == 2 ? r : 0;
        float bottom = style == 1 || style == 3 ? r : 0;
        GradientDrawable card = new GradientDrawable();
        card.setColor(0xFFFFFFFF);
        card.setCornerRadii(new float[] {top, top, top, top, bottom, bottom, bottom, bottom});
        setBackground(card);
    }
}
