package animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays animation groups on the main thread's handler at a frame rate: each frame advances every
 * animation of the playing groups and then runs the listener (which redraws the effect's view).
 */
public class AnimationDispatcher {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<AnimationGroup> groups = new CopyOnWriteArrayList<>();
    public Runnable listener;
    public int frameRate = 60;
    private boolean ticking;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            ticking = false;
            long now = SystemClock.uptimeMillis();
            for (AnimationGroup group : groups) {
                boolean running = false;
                for (Observers animation : group.animations) {
                    running |= animation.onFrame(now);
                }
                if (!running) groups.remove(group);
            }
            if (listener != null) listener.run();
            if (!groups.isEmpty()) schedule();
        }
    };

    public List<AnimationGroup> getAnimationGroups() {
        return groups;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate > 0 ? frameRate : 60;
    }

    /** Starts every animation of the group and plays it until all have ended. */
    public void addAnimationGroup(AnimationGroup group) {
        for (Observers animation : group.animations) animation.start();
        groups.add(group);
        schedule();
    }

    private void schedule() {
        if (!ticking) {
            ticking = true;
            handler.postDelayed(frame, 1000L / frameRate);
        }
    }
}
