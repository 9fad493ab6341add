// Stand-in for the base geared seek bar of the maker's widget kit (outside code that can't be had):
// a plain SeekBar that keeps the kit's animation fields, with short member names as the program
// uses them. i3 is the animated progress; f0 the popup that shows the value over the thumb.
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.widget.PopupWindow;
import android.widget.SeekBar;

public class BaseVigourSeekbar extends SeekBar {
    /** Animated progress while a level animation runs. */
    public float i3;
    /** Whether a level change is waiting to be reported once the animation ends. */
    public boolean H2;
    /** Whether the change came from the user. */
    public boolean G1;
    /** Popup that shows the value over the thumb. */
    public PopupWindow f0;

    public BaseVigourSeekbar(Context context) {
        super(context);
    }

    /** Settles at a progress; the flags are the kit's notify options. */
    public void B0(int progress, boolean notify, boolean fromAnimation) {
        setProgress(progress);
    }

    /** Reports the level change that waited for the animation. */
    public void b0() {
        H2 = false;
    }

    /** Redraws the thumb and track after an animation. */
    public void z0() {
        invalidate();
    }

    /** The animated progress (i3) under the name the program's listeners read. */
    public float getAnimatedProgress() {
        return i3;
    }

    /** Applies the progress an animation reached, without notifying. */
    public static void applyProgress(BaseVigourSeekbar seekbar, int progress) {
        seekbar.B0(progress, false, true);
    }

    /** Reports the progress change (b0). */
    public void dispatchProgressChanged() {
        b0();
    }

    /** Ends the progress animation (z0). */
    public void onProgressAnimationFinished() {
        z0();
    }
}
