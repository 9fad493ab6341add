// Stand-in for the SVGA animation player library's hand-over of a parsed animation to its view,
// posted to the view's thread.
package com.opensource.svgaplayer;

public final class g_2 implements Runnable {
    private final SVGAImageView view;
    private final r_2 videoItem;

    public g_2(SVGAImageView view, r_2 videoItem) {
        this.view = view;
        this.videoItem = videoItem;
    }

    @Override
    public void run() {
        view.setVideoItem(videoItem);
    }
}
