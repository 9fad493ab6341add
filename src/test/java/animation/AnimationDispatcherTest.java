/*
 * Tests group dispatch of an AnimationGroupManager and the curve of a SpringInterpolator under
 * Robolectric. The first test adds one Observers entry under group id 3001 and builds a copy group
 * that shares the source's animations and points back at it. It hands the copy to the manager's
 * dispatcher, then runs the main looper on and checks the listener calls and that the dispatcher
 * let go of the group. The second test samples the spring across 0 to 1.
 */
package animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import motion.SpringInterpolator;

@RunWith(RobolectricTestRunner.class)
public class AnimationDispatcherTest {

    @Test
    public void playedGroupRunsItsListenersToTheEndAndStopsTheCopy() {
        List<String> calls = new ArrayList<>();
        // A one-element array, so the anonymous listener can write the last progress back into the
        // test.
        float[] last = {-1f};
        Observers.StartListener start = () -> calls.add("start");
        Observers.ProgressListener progress = new Observers.ProgressListener() {
            @Override
            public void onAnimationProgress(float p) {
                last[0] = p;
            }
        };
        Observers.EndListener end = () -> calls.add("end");
        AnimationGroupManager manager = new AnimationGroupManager();
        manager.add(3001, new Observers(0, 100, start, progress, end));

        AnimationGroup copy = new AnimationGroup(3001);
        copy.animations.addAll(manager.groups.get(3001).animations);
        copy.source = manager.groups.get(3001);
        manager.dispatcher.addAnimationGroup(copy);
        // A copy equals its source and shares the manager's hash, which is how stop requests find it.
        assertTrue(copy.equals(manager.groups.get(3001)));
        assertEquals(manager.hashCode(), copy.hashCode());

        // Advancing the main looper 400 ms runs the queued frames. The start and end listeners
        // must then have run once each, in that order, and progress must have ended at exactly 1.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(List.of("start", "end"), calls);
        assertEquals(1f, last[0], 0f);
        // Once its end is reached, the dispatcher no longer holds any group.
        assertTrue(manager.dispatcher.groups.isEmpty());
    }

    @Test
    public void springOvershootsThenSettlesAtOne() {
        SpringInterpolator spring = new SpringInterpolator(1.2f, 0.1f);
        assertEquals(0f, spring.getInterpolation(0f), 1e-6f);
        float max = 0f;
        // Samples the spring at 0.01 through 0.99. A maximum above 1 shows that it overshoots
        // before reaching 1 at the end.
        for (int i = 1; i < 100; i++) max = Math.max(max, spring.getInterpolation(i / 100f));
        assertTrue(max > 1f);
        assertEquals(1f, spring.getInterpolation(1f), 0f);
    }
}
