// Stand-in for the system UI kit's geared progress seek bar (a widget library of the device maker
// that no registry serves): only its callback interface, which the program's helpers implement.
package com.torviria.widget.vgearseekbar;

public final class VProgressSeekbarCompat {
    private VProgressSeekbarCompat() {
    }

    /** The seek bar's callback; the program adds no calls to it. */
    public interface f_2 {
    }
}
