// Stand-in for the SVGA animation player library's view (not served by Maven Central): an
// ImageView that holds the parsed animation, its loop count and its playback callback.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    public c callback;
    public int loops;
    private r_2 videoItem;

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(r_2 item) {
        videoItem = item;
    }

    public r_2 getVideoItem() {
        return videoItem;
    }
}
