// Stand-in for the progress seek bar of the maker's widget kit (outside code that can't be had): a
// plain SeekBar in the given style.
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.widget.SeekBar;

public class VProgressSeekbar extends VAbsSeekbar {
    public VProgressSeekbar(Context context, int defStyleRes) {
        super(context, defStyleRes);
    }
}
