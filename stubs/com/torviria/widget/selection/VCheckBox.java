// Stand-in for the maker's component library check box (not served by any registry): a plain
// CheckBox that also takes a three-state selection code.
package com.torviria.widget.selection;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class VCheckBox extends CheckBox {
    /** 10 selected, 20 partly selected, 30 unselected. */
    private int state = 30;

    public VCheckBox(Context context) {
        super(context);
    }

    public VCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the three-state code; selected and partly selected show checked. */
    public void o(int state) {
        this.state = state;
        setChecked(state == 10 || state == 20);
    }

    public int getState() {
        return state;
    }
}
