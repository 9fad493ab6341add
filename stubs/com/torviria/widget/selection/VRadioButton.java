// Stand-in for the radio button of the maker's widget kit (outside code that can't be had): a plain
// RadioButton; the theme code is kept.
package com.torviria.widget.selection;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class VRadioButton extends RadioButton {
    private final int theme;

    public VRadioButton(Context context, int theme) {
        super(context);
        this.theme = theme;
    }

    public VRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.theme = 0;
    }

    public int getThemeCode() {
        return theme;
    }
}
