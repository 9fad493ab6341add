// Stand-in for the maker's ROM preference activity (outside code that can't be had): Android's
// PreferenceActivity with the ROM's title bar (BbkTitleView) laid over the top of its content; the
// side buttons stay hidden until shown, and the bar's title follows the activity's title.
package com.vivo.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.vivo.common.BbkTitleView;

public class VivoPreferenceActivity extends PreferenceActivity {
    private BbkTitleView titleView;

    private BbkTitleView titleView() {
        if (titleView == null) {
            titleView = new BbkTitleView(this);
        }
        return titleView;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ViewGroup content = findViewById(android.R.id.content);
        BbkTitleView bar = titleView();
        if (content != null && bar.getParent() == null) {
            content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        bar.setCenterText(getTitle());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        titleView().setCenterText(title);
    }

    public Button getTitleLeftButton() {
        return titleView().getLeftButton();
    }

    public Button getTitleRightButton() {
        return titleView().getRightButton();
    }

    public void showTitleLeftButton() {
        titleView().showLeftButton();
    }

    public void showTitleRightButton() {
        titleView().showRightButton();
    }

    public void setTitleLeftButtonText(CharSequence text) {
        titleView().setLeftButtonText(text);
    }

    public void setTitleRightButtonText(CharSequence text) {
        titleView().setRightButtonText(text);
    }

    /** The back icon of the left button: a drawable resource id (other values show no icon). */
    public void setTitleLeftButtonIcon(int resId) {
        try {
            getTitleLeftButton().setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        } catch (RuntimeException e) {
            getTitleLeftButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void setTitleLeftButtonClickListener(View.OnClickListener listener) {
        titleView().setLeftButtonClickListener(listener);
    }

    public void setTitleRightButtonClickListener(View.OnClickListener listener) {
        titleView().setRightButtonClickListener(listener);
    }

    /** The line under the title bar, shown once the list is scrolled away from its top. */
    private void showDivider(boolean show) {
        titleView().setElevation(show ? 2f : 0f);
    }
}
