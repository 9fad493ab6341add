// Stand-in for the system UI kit's switch (a widget library of the device maker that no registry
// serves): a plain Switch with the kit's listener and style calls that the program makes.
package com.torviria.widget.components.switches;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class VLoadingMoveBoolButton extends Switch {
    /** Told when the user turns the switch. */
    public interface d {
        void d(VLoadingMoveBoolButton view, boolean isOn);
    }

    /** Told when the switch's state changes. */
    public interface OnCheckedChangeListener {
        void onCheckedChange(VLoadingMoveBoolButton button, boolean isChecked);
    }

    private int nightMode;
    private int callbackType;
    private boolean adaptNightMode;
    private boolean followSystemColor;

    public VLoadingMoveBoolButton(Context context) {
        super(context);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCompatCheckedChangedListener(d listener) {
        setOnCheckedChangeListener((button, checked) -> listener.d(this, checked));
    }

    public void setOnBBKCheckedChangeListener(OnCheckedChangeListener listener) {
        setOnCheckedChangeListener((button, checked) -> listener.onCheckedChange(this, checked));
    }

    public void setNightMode(int mode) {
        nightMode = mode;
    }

    public void setCallbackType(int type) {
        callbackType = type;
    }

    public void setAdaptNightMode(boolean adapt) {
        adaptNightMode = adapt;
    }

    public void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
    }
}
