/*
 * Timeout listener that records its fixed mode in the host's tracker and lastValue, then cancels
 * and nulls the host's pendingTask, which must already be set. The timeout argument is ignored.
 */
package app.util2;

import app.threading.TimeoutListener;

public final class ModeCallback implements TimeoutListener {
    public final ScrollState host;
    public final int mode;

    public ModeCallback(ScrollState host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override // app.threading.TimeoutListener
    public final void onTimeout(int i) {
        ScrollState scrollState = this.host;
        ScrollState.Tracker tracker = scrollState.tracker;
        int ptr = this.mode;

        tracker.record(ptr);
        scrollState.lastValue = ptr;
        scrollState.pendingTask.cancel();
        scrollState.pendingTask = null;
    }
}
