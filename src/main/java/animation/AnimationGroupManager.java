package animation;

import android.util.SparseArray;

/**
 * The animation groups of one effect by id, and the dispatcher that plays them. Its hash code is
 * that of each group it holds, so removing the manager from the dispatcher stops all of them.
 */
public class AnimationGroupManager extends AnimationGroup {
    public final SparseArray<AnimationGroup> groups = new SparseArray<>();
    public AnimationDispatcher dispatcher = new AnimationDispatcher();

    public AnimationGroupManager() {
        super(-1);
    }

    public void add(int groupId, Observers animation) {
        AnimationGroup group = groups.get(groupId);
        if (group == null) {
            group = new AnimationGroup(groupId);
            group.manager = this;
            groups.put(groupId, group);
        }
        group.animations.add(animation);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
