// Stand-in for the SVGA animation player library's playback callback (not served by Maven
// Central): told when an animation is paused and when it has finished.
package com.opensource.svgaplayer;

public interface SVGACallback {
    /** The animation finished playing. */
    void a();

    void onPause();
}
