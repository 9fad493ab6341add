// Stand-in for the level seek bar of the maker's widget kit (outside code that can't be had): a
// plain SeekBar in the given style.
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.widget.SeekBar;

public class VGearSeekbar extends VAbsSeekbar {
    public VGearSeekbar(Context context, int defStyleRes) {
        super(context, defStyleRes);
    }
}
