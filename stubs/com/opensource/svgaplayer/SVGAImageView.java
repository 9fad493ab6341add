// Stand-in for the SVGA animation player library's view (not served by Maven Central): an
// ImageView that holds the parsed animation, its loop count and its playback callback.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    public SVGACallback callback;
    public int loops;
    private SVGAVideoEntity videoItem;

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(SVGAVideoEntity item) {
        videoItem = item;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    /** Whether stopping also clears the frame shown. */
    public boolean clearsAfterStop = true;

    /** Stops the animation; with clear, the frame shown is dropped too. */
    public void stopAnimation(boolean clear) {
        if (clear) {
            clear();
        }
    }

    /** Drops the frame shown. */
    public void clear() {
        setImageDrawable(null);
    }
}
