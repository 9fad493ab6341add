/*
 * Handwriting pen view that returns false from dispatchTouchEvent, so it and its children never
 * receive touches and it only displays.
 */
package com.vivo.ai.ime.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vivo.ai.ime.ui.panel.handwriting.SettingHwPenView.NewDrawPenView;

public class PreDrawPenView extends NewDrawPenView {

    public PreDrawPenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
