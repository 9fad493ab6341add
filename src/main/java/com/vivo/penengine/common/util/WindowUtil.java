package com.vivo.penengine.common.util;

import android.view.Gravity;
import android.widget.PopupWindow;

/** Window settings of the pen engine's popups. */
public final class WindowUtil {
    private WindowUtil() {
    }

    /** A popup anchored at the centre opens and closes as a dialog does; others as a toast. */
    public static void setWindowAnimation(PopupWindow popupWindow, int gravity) {
        popupWindow.setAnimationStyle(gravity == Gravity.CENTER
                ? android.R.style.Animation_Dialog : android.R.style.Animation_Toast);
    }
}
