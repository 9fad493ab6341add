/*
 * Holds animation groups for a drawable effect and starts or stops them by posting tasks to the
 * group manager's dispatcher handler, so the work runs on that handler's thread rather than the
 * caller's. Effects are registered into numbered groups through the manager. Playing a group first
 * posts one task for the manager or the group, then a play task carrying a copy of the group whose
 * source points back to the original. Both go to the same handler in posting order, so the first
 * task runs before the play task.
 */
package graphics.effect;

import android.content.Context;

import animation.AnimationDispatcher;
import animation.AnimationGroup;
import animation.AnimationGroupManager;
import animation.Observers;
import app.dispatch.DispatchTask;
import app.sync.SyncRunnable;
import com.vivo.ai.gptagent.taskmanager.client.adapter.AdapterTaskRunnable;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import render.EffectRenderer;

public class BaseCanvasEffect extends EffectRenderer {
    public boolean active = false;
    public int currentGroupId = -1;
    /**
     * Set by ViewEffectBinder.attach to the slot, 0 to 3, that the drawable was placed in; detach
     * needs the same value to clear that slot.
     */
    public int attachPosition;

    /**
     * Shared by every play and stop call; ViewEffectBinder.attach replaces its dispatcher's
     * listener.
     */
    public final AnimationGroupManager groupManager = new AnimationGroupManager();

    public BaseCanvasEffect(Context context) {
        super(context);

    }

    public final void addEffectToGroup(int groupId, Observers effect) {
        groupManager.add(groupId, effect);
    }

    public final void addEffect(Observers effect) {
        // Ungrouped effects go to group 0, so playGroup(0) plays them.
        groupManager.add(0, effect);
    }

    /**
     * While this returns true, EffectDrawable.draw skips any canvas that is not hardware
     * accelerated; a subclass returning false draws on any canvas.
     */
    public boolean needsHardwareCanvas() {
        return true;
    }

    public final void playGroup(int groupId) {
        LogTools.logInfo("BaseCanvasEffect", "play groupId:" + groupId + " id:" + id);
        AnimationGroupManager manager = groupManager;
        // An unknown groupId gives null, and the call does nothing beyond the log line.
        AnimationGroup group = manager.groups.get(groupId);
        if (group != null) {
            AnimationDispatcher stopDispatcher = manager.dispatcher;
            stopDispatcher.handler.post(new AdapterTaskRunnable(stopDispatcher, manager));
            AnimationDispatcher playDispatcher = manager.dispatcher;
            // 播放分组的副本，并记录原分组
            AnimationGroup copy = new AnimationGroup(group.groupId);
            copy.animations.addAll(group.animations);
            copy.source = group;
            playDispatcher.handler.post(new DispatchTask(20, playDispatcher, copy));
        }
    }

    public final void playTogether(int groupId) {
        LogTools.logInfo("BaseCanvasEffect", "playTogether groupId:" + groupId + " id:" + id);
        AnimationGroupManager manager = this.groupManager;
        AnimationGroup group = manager.groups.get(groupId);
        if (group != null) {
            AnimationDispatcher stopDispatcher = manager.dispatcher;
            // Unlike playGroup, this queues a SyncRunnable for this one group before the play
            // task, rather than the AdapterTaskRunnable built from the whole manager.
            stopDispatcher.handler.post(new SyncRunnable(1, stopDispatcher, group));
            AnimationDispatcher playDispatcher = manager.dispatcher;
            // 播放分组的副本，并记录原分组
            AnimationGroup copy = new AnimationGroup(group.groupId);
            copy.animations.addAll(group.animations);
            copy.source = group;
            playDispatcher.handler.post(new DispatchTask(20, playDispatcher, copy));
        }
    }

    public final void stop() {
        LogTools.logInfo("BaseCanvasEffect", "stop id:" + id);
        AnimationGroupManager manager = this.groupManager;
        AnimationDispatcher dispatcher = manager.dispatcher;
        // Posts the same AdapterTaskRunnable that playGroup queues ahead of its play task, built
        // on the whole manager rather than on one group.
        dispatcher.handler.post(new AdapterTaskRunnable(dispatcher, manager));
    }

    public final void stopGroup(int groupId) {
        LogTools.logInfo("BaseCanvasEffect", "stop groupId:" + groupId + " id:" + id);
        AnimationGroupManager animationGroupList = this.groupManager;
        AnimationGroup group = animationGroupList.groups.get(groupId);
        if (group != null) {
            AnimationDispatcher dispatcher = animationGroupList.dispatcher;
            // This is the same SyncRunnable with code 1 that playTogether queues before playing;
            // unknown groups are ignored.
            dispatcher.handler.post(new SyncRunnable(1, dispatcher, group));
        }
    }
}
