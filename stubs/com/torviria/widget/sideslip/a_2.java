// Stand-in for the widget kit's side-slip item animation helper (outside code that can't be had):
// b() finishes the slide once its animation ends.
package com.torviria.widget.sideslip;

public class a_2 {
    /** Whether a slide animation is running. */
    public boolean running;

    /** Ends the slide that the animation ran. */
    public void b() {
        running = false;
    }
}
