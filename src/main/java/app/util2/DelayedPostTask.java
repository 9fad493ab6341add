/*
 * A TimerTask that runs on the timer's thread. It posts a DeferredTask (built with 3, this task,
 * the event and the flag) to the owner's view, so the work runs on that view's UI thread.
 */
package app.util2;

import android.view.MotionEvent;
import android.view.View;

import app.voice.DeferredTask;

import java.util.TimerTask;

public final class DelayedPostTask extends TimerTask {
    public final ScrollState owner;
    public final boolean flag;
    public final MotionEvent event;

    public DelayedPostTask(ScrollState scrollState, boolean z, MotionEvent motionEvent) {
        this.owner = scrollState;
        this.flag = z;
        this.event = motionEvent;
    }

    @Override
    public final void run() {
        View view = this.owner.view;
        view.post(new DeferredTask(3, this, this.event, this.flag));
    }
}
