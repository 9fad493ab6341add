/*
 * Color slider listener for the final skin screen: each progress change maps the slider position
 * to a color, stores it and its hex text on the activity, and hands the keyboard model to the font
 * view to redraw.
 */
package app.skin;

import android.widget.SeekBar;

import com.vivo.ai.ime.skin.skincreate.SkinCreateFinalActivity;
import com.vivo.ai.ime.skin.skincreate.customeview.SoftKeyboardFontView;

import skinedit.SkinUtils;
import keyboard.SoftKeyboardModel;

/**
 * 键盘颜色 SeekBar 滑动监听器（OnSeekBarChangeListener）
 *
 * <p>滑动时按进度比例取颜色，更新 SoftKeyboardModel 状态，
 * 并刷新 {@link com.vivo.ai.ime.skin.skincreate.customeview.SoftKeyboardFontView}。</p>
 */
public final class SkinSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SkinCreateFinalActivity activity;

    public SkinSeekBarListener(SkinCreateFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is taken as a fraction of the bar's max, e.g. 50 of 100 gives colorAt(0.5f).
        activity.selectedColor = SkinUtils.colorAt((float) progress / activity.colorSeekBar.getMax());
        activity.textColor = SkinCreateFinalActivity.colorToHex(activity.selectedColor);
        SoftKeyboardModel layout = activity.keyboardLayout;
        if (layout != null) {
            // The color goes into a static field of SoftKeyboardModel, so it is shared by every
            // model, and it is set only when the activity has a layout.
            SoftKeyboardModel.sLastTouchIndex = activity.selectedColor;
        }
        SoftKeyboardFontView fontView = activity.keyboardView;
        if (fontView != null) {
            // The font view gets the layout even when it is null, as long as the view itself
            // exists.
            fontView.setSoftKeyboard(layout);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        SoftKeyboardModel layout = activity.keyboardLayout;
        if (layout != null) layout.getClass();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SoftKeyboardModel layout = activity.keyboardLayout;
        if (layout != null) layout.getClass();
    }
}
