// Stand-in for the newer level seek bar of the maker's widget kit (outside code that can't be had):
// a plain SeekBar that keeps the kit's animation fields, with short member names as the program
// uses them. t3 is the animated progress, n3 the progress an animation settles at.
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.widget.SeekBar;

public class VAbsSeekbarNewStyle extends VAbsSeekbar {
    /** Animated progress while a level animation runs. */
    public float t3;
    /** Progress that the settle animation ends at. */
    public float n3;
    /** Whether the state was already applied when the animation started. */
    public boolean m3;
    /** A touch ended while the animation ran; y0 finishes it once. */
    public boolean X2;
    /** Whether the running change came from the user. */
    public boolean o0;

    public VAbsSeekbarNewStyle(Context context, int defStyleRes) {
        super(context, defStyleRes);
    }

    /** Sets the progress that the animation reached. */
    public static void x0(VAbsSeekbarNewStyle seekbar, int progress) {
        seekbar.setProgress(progress);
    }

    /** Applies the final progress of an animation. */
    public void F0(int progress) {
        setProgress(progress);
    }

    /** Settles at a progress; the flags are the kit's notify options. */
    public void A0(int progress, boolean notify, boolean animate, boolean fromAnimation, boolean refresh) {
        setProgress(progress);
        if (refresh) {
            invalidate();
        }
    }

    /** Marks whether the current change came from the user. */
    public void u0(boolean changed, boolean fromUser) {
        o0 = fromUser;
    }

    /** Redraws the thumb and track. */
    public void w0() {
        invalidate();
    }

    /** Finishes a touch that ended while an animation ran. */
    public void y0() {
        setPressed(false);
    }
}
