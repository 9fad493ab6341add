/*
 * Runs when the live-text service's binder dies: it sends a stop request through its
 * LiveTextHelper owner and then releases that helper's messenger and connection state.
 */
package app.util2;

import android.os.IBinder;

public final class ServiceDeathRecipient implements IBinder.DeathRecipient {
    public final LiveTextHelper owner;

    public ServiceDeathRecipient(LiveTextHelper helper) {
        this.owner = helper;
    }

    @Override
    public final void binderDied() {
        LiveTextHelper helper = this.owner;
        helper.stopInput();
        helper.releaseAll();
    }
}
