package com.vivo.ai.ime.ui.panel.view.softkeyboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import keyboard.SoftKey;

/**
 * Tells accessibility services about the keys of a {@link SoftKeyboardView}: the text that a key
 * reads when it goes down or up.
 */
public class SoftKeyboardViewTouchHelper {
    public final View view;
    public final View hostView;
    public final AccessibilityManager accessibilityManager;

    public SoftKeyboardViewTouchHelper(View view) {
        this.view = view;
        this.hostView = view;
        this.accessibilityManager =
                (AccessibilityManager) view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /** The key's label (or its code where it has none), followed by the action when one is given. */
    public String describeKey(SoftKey key, String action) {
        String label = key.mPrimaryLabel;
        if (TextUtils.isEmpty(label)) {
            label = String.valueOf(key.keycode);
        }
        return TextUtils.isEmpty(action) ? label : label + " " + action;
    }
}
