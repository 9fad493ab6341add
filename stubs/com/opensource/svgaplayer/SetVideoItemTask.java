// Stand-in for the SVGA animation player library's hand-over of a parsed animation to its view,
// posted to the view's thread.
package com.opensource.svgaplayer;

public final class SetVideoItemTask implements Runnable {
    private final SVGAImageView view;
    private final SVGAVideoEntity videoItem;

    public SetVideoItemTask(SVGAImageView view, SVGAVideoEntity videoItem) {
        this.view = view;
        this.videoItem = videoItem;
    }

    @Override
    public void run() {
        view.setVideoItem(videoItem);
    }
}
