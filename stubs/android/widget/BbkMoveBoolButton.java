// Stand-in for the device maker's framework switch that stock Android lacks (outside code that can't
// be had): a plain Switch whose check changes are told to the maker's listener form.
package android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class BbkMoveBoolButton extends Switch {
    /** Told when the switch is turned on or off. */
    public interface OnBBKCheckedChangeListener {
        void onCheckedChanged(BbkMoveBoolButton button, boolean isChecked);
    }

    public BbkMoveBoolButton(Context context) {
        super(context);
    }

    public BbkMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBBKCheckedChangeListener(OnBBKCheckedChangeListener listener) {
        setOnCheckedChangeListener(listener == null ? null
                : (button, isChecked) -> listener.onCheckedChanged(this, isChecked));
    }
}
