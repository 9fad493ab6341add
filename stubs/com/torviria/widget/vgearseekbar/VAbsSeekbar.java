// Stand-in for the base seek bar of the maker's widget kit (outside code that can't be had): a plain
// SeekBar whose level is its progress; a scene, when one is set, applies the level that an
// animation settles at, and the thumb shows pressed or not.
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.widget.SeekBar;

public class VAbsSeekbar extends SeekBar {
    /** Applies a level to what the seek bar controls. */
    public interface Controller {
        void applyLevel(int level);
    }

    /** What the seek bar controls, through its controller. */
    public static class Scene {
        public final Controller controller;

        public Scene(Controller controller) {
            this.controller = controller;
        }
    }

    public Scene scene;

    public VAbsSeekbar(Context context, int defStyleRes) {
        super(context, null, 0, defStyleRes);
    }

    public int getCurrentLevel() {
        return getProgress();
    }

    public Scene getScene() {
        return scene;
    }

    /** Shows the thumb pressed or not. */
    public void updateThumbState(boolean pressed) {
        setPressed(pressed);
        refreshDrawableState();
    }
}
