package animation;

import java.util.ArrayList;
import java.util.List;

/**
 * The animations registered under one id of an effect. A group that is played is a copy whose
 * source is the registered group: it equals its source and shares its hash code, so that stopping
 * the source stops the copy.
 */
public class AnimationGroup {
    public final int groupId;
    public final List<Observers> animations = new ArrayList<>();
    public AnimationGroup source;
    /** The manager that holds the group; its hash code is the group's, so stop() finds every copy. */
    AnimationGroupManager manager;

    public AnimationGroup(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public boolean equals(Object other) {
        return other == this || (other != null && other == source);
    }

    @Override
    public int hashCode() {
        if (source != null) return source.hashCode();
        return manager != null ? System.identityHashCode(manager) : System.identityHashCode(this);
    }
}
