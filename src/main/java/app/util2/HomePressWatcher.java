/*
 * Turns the system broadcast that closes system dialogs into home-key and recent-apps callbacks
 * for registered listeners. The constructor builds one receiver and a filter for that action, and
 * it holds the context only weakly. registerReceiver2 and unregisterReceiver2 attach and detach
 * that receiver against the context, and isRegistered keeps each of them to one effective call.
 * Listeners can be added and removed at any time. On each broadcast the receiver walks the
 * listener list and reads the intent's reason extra to choose which callback to run.
 */
package app.util2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class HomePressWatcher {
    /**
     * One receiver instance is reused for every register and unregister call, so unregistering
     * passes the same object that was registered.
     */
    public final HomeKeyReceiver homeKeyReceiver;
    public final IntentFilter homeFilter;
    /**
     * Held weakly so this watcher does not keep the context alive; once the context is collected,
     * getContext returns null and register and unregister do nothing.
     */
    public final WeakReference<Context> contextRef;
    /**
     * True from a register call until the matching unregister; it prevents registering twice and
     * unregistering a receiver that was never registered.
     */
    public boolean isRegistered;
    public final ArrayList<OnHomePressedListener> listeners = new ArrayList<>();

    public final class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only the close-system-dialogs action is handled, and a broadcast without a reason
            // extra is ignored.
            if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    ArrayList records = LogUtil2.records;
                    if (!listeners.isEmpty()) {
                        // A reason of homekey calls onHomePressed on each non-null listener, and
                        // recentapps calls onRecentAppsPressed; any other reason, or an empty
                        // listener list, calls nothing.
                        if (reason.equals("homekey")) {
                            Iterator it = listeners.iterator();
                            while (it.hasNext()) {
                                OnHomePressedListener listener = (OnHomePressedListener) it.next();
                                if (listener != null) {
                                    listener.onHomePressed();
                                }
                            }
                        } else if (reason.equals("recentapps")) {
                            Iterator it = listeners.iterator();
                            while (it.hasNext()) {
                                OnHomePressedListener listener = (OnHomePressedListener) it.next();
                                if (listener != null) {
                                    listener.onRecentAppsPressed();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public interface OnHomePressedListener {
        void onHomePressed();

        void onRecentAppsPressed();
    }

    public HomePressWatcher(Context context) {
        this.isRegistered = false;
        this.contextRef = new WeakReference<>(context);
        this.homeFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        this.homeKeyReceiver = new HomeKeyReceiver();
    }

    /**
     * Returns null when either the reference or its referent is gone; callers check this before
     * touching the context.
     */
    public final Context getContext() {
        WeakReference<Context> weakReference = this.contextRef;
        if (weakReference == null || weakReference.get() == null) {
            return null;
        }
        return this.contextRef.get();
    }

    public void addOnHomePressedListener(OnHomePressedListener listener) {
        // Duplicates are kept, so a listener added twice is called twice per broadcast; null
        // entries are allowed and skipped when dispatching.
        this.listeners.add(listener);
    }

    public final void registerReceiver2() {
        // Registers only when the receiver exists, it is not already registered, and the context
        // is still alive; on Tiramisu and later the overload taking a flags argument is used.
        if (!(this.homeKeyReceiver == null || this.isRegistered || getContext() == null)) {
            this.isRegistered = true;
            if (DeviceUtils.isAtLeastTiramisu()) {
                // 2 = Context.RECEIVER_EXPORTED
                getContext().registerReceiver(this.homeKeyReceiver, this.homeFilter, 2);
            } else {
                getContext().registerReceiver(this.homeKeyReceiver, this.homeFilter);
            }
        }
    }

    /** Undoes registerReceiver2, for the owner to call when its context is destroyed. */
    public final void unregisterReceiver2() {
        // Does nothing if registration never happened or the context has been collected; in the
        // latter case isRegistered stays true.
        if (this.isRegistered && getContext() != null) {
            this.isRegistered = false;
            getContext().unregisterReceiver(this.homeKeyReceiver);
        }
    }

    public void removeOnHomePressedListener(OnHomePressedListener listener) {
        // ArrayList.remove drops only the first matching entry, so a listener added twice must be
        // removed twice.
        this.listeners.remove(listener);
    }
}
